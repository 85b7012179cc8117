/*
 * Stand-in for the app's backend, which can't be had: cities, countries and flights. Flights
 * come from the schedules in data/flights.json (each route also flies back, one number up);
 * fares are computed per flight, date and cabin from the schedule's full fare, the cabin's
 * factor, the weekday and how far ahead the date is; seats come from a hash of the same. The
 * calendar prices, route deals and shopping carts are all built from those computed fares; a
 * fare that changed since the search showed it (e.g. a refiled schedule fare) is refused (33089).
 */
package stubserver;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Req;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.Json.list;
import static stubserver.Json.obj;

final class Flights {
    private Flights() {
    }

    static void register(Map<String, Handler> r) {
        r.put("base/city/list", Flights::cityList);
        r.put("base/country/list", Flights::countryList);
        Handler search = Flights::search;
        r.put("flight/search/oneway", search);
        r.put("flight/search/oneway/v2", search);
        r.put("flight/search/oneway/pinmoney", search);
        r.put("flight/search/oneway/pinmoney/v2", search);
        r.put("flight/search/goback", search);
        r.put("flight/search/hotel", search);
        r.put("flight/calendar/price", Flights::calendarPrice);
        r.put("flight/calendar/search", Flights::calendarSearch);
        r.put("flight/recommend", Flights::recommend);
        r.put("flight/rule/text", Flights::ruleText);
        r.put("flight/detail", Flights::detail);
        r.put("flight/detail/v2", Flights::detail);
        r.put("pinmoney/flight/list", Flights::pinMoneyList);
        r.put("pinmoney/flight/between", Flights::pinMoneyBetween);
        r.put("flight/discount/more", req -> obj("flights", Content.withHotels(req, from(req.str("beginCity"), deals(req, 30, "price")))));
        r.put("flight/hotel/dates", Flights::routeDates);
        r.put("activity/double11/calendar", Flights::saleCalendar);
        r.put("activity/double11/index", req -> obj("ACTIVITY_DEFAULT_CITYCODE", "CKG",
                "pinMoneys", obj("isEnd", false, "isStart", true, "flights", deals(req, 30, "price"),
                        "systemTime", String.valueOf(System.currentTimeMillis()), "mutlFlight", list(obj("title", "零花钱专区",
                                "userGroup", "", "systemTime", String.valueOf(System.currentTimeMillis()), "activityBegainTime", millis(LocalDate.now()),
                                "activityEndTime", millis(LocalDate.now().plusDays(30)), "data", from("CKG", deals(req, 30, "price")).subList(0, 2)),
                                // last month's activity, over: the sale tab recommends routes in its place
                                obj("title", "上期零花钱", "userGroup", "", "systemTime", String.valueOf(System.currentTimeMillis()),
                                        "activityBegainTime", millis(LocalDate.now().minusDays(31)),
                                        "activityEndTime", millis(LocalDate.now().minusDays(1)), "data", list()))),
                "airHotel", obj("flights", Content.withHotels(req, deals(req, 30, "price")))));
        r.put("hotel/list", Flights::hotelList);
        r.put("hotel/amount", Flights::hotelAmount);
    }

    // ------------------------------------------------------------------ schedules and fares

    /** All scheduled flights: the data's schedules plus each one's return flight. */
    static List<Map<String, Object>> schedules(Store st) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : Store.listOf(st.flightData.get("schedules"))) {
            out.add(f);
            String no = (String) f.get("flightNo");
            int digits = no.replaceAll("^[A-Z0-9]{2}", "").length();
            String back = no.substring(0, no.length() - digits)
                    + String.format("%0" + digits + "d", Integer.parseInt(no.substring(no.length() - digits)) + 1);
            LocalTime dep = LocalTime.parse((String) f.get("arr")).plusMinutes(70);
            long mins = minutes(f);
            out.add(obj("flightNo", back, "airline", f.get("airline"), "from", f.get("to"), "to", f.get("from"),
                    "dep", dep.toString(), "arr", dep.plusMinutes(mins).toString(), "aircraft", f.get("aircraft"),
                    "aircraftName", f.get("aircraftName"), "fare", f.get("fare"), "depTerminal", f.get("arrTerminal"),
                    "arrTerminal", f.get("depTerminal"), "days", f.get("days")));
        }
        return out;
    }

    static long minutes(Map<String, Object> f) {
        long m = ChronoUnit.MINUTES.between(LocalTime.parse((String) f.get("dep")), LocalTime.parse((String) f.get("arr")));
        return m <= 0 ? m + 24 * 60 : m;
    }

    static Map<String, Object> schedule(Store st, String flightNo) {
        for (Map<String, Object> f : schedules(st)) if (f.get("flightNo").equals(flightNo)) return f;
        return null;
    }

    static boolean flies(Map<String, Object> f, LocalDate d) {
        if (d.isBefore(LocalDate.now())) return false;
        if (d.isAfter(LocalDate.now().plusDays(365))) return false;
        Object days = f.get("days");
        if (!(days instanceof List)) return true;
        for (Object o : (List<?>) days) if (((Number) o).intValue() == d.getDayOfWeek().getValue()) return true;
        return false;
    }

    static List<Map<String, Object>> cabins(Store st) {
        return Store.listOf(st.flightData.get("cabins"));
    }

    static Map<String, Object> cabin(Store st, String code) {
        for (Map<String, Object> c : cabins(st)) if (c.get("code").equals(code)) return c;
        return null;
    }

    /** Adult fare of one cabin on one date: full fare x cabin factor x demand, to the nearest 10. */
    static double fare(Map<String, Object> f, Map<String, Object> cabin, LocalDate d) {
        double demand = 1.0;
        DayOfWeek w = d.getDayOfWeek();
        if (w == DayOfWeek.FRIDAY || w == DayOfWeek.SUNDAY) demand += 0.15;
        long ahead = ChronoUnit.DAYS.between(LocalDate.now(), d);
        if (ahead < 3) demand += 0.25;
        else if (ahead < 7) demand += 0.10;
        else if (ahead > 30) demand -= 0.10;
        double factor = Store.num(cabin.get("factor"));
        double price = Store.num(f.get("fare")) * factor * (factor >= 1 ? 1.0 : demand);
        return Math.max(100, Math.round(price / 10.0) * 10);
    }

    /** Seats left: 0..9 from a hash of flight, date and cabin (full-fare cabins always have some). */
    static int seats(Map<String, Object> f, Map<String, Object> cabin, LocalDate d) {
        int h = Math.abs((f.get("flightNo") + "|" + d + "|" + cabin.get("code")).hashCode());
        int max = ((Number) cabin.get("maxSeats")).intValue();
        int s = h % (max + 1);
        return Store.num(cabin.get("factor")) >= 1 ? Math.max(2, s) : s;
    }

    static double airportTax(Store st, String from, String to) {
        return isHome(st, from) && isHome(st, to) ? 50 : 90;
    }

    static double fuelTax(Store st, String from, String to) {
        return isHome(st, from) && isHome(st, to) ? 20 : 150;
    }

    static boolean isHome(Store st, String code3) {
        Map<String, Object> c = st.city(code3);
        return c == null || Boolean.TRUE.equals(c.get("isHome"));
    }

    /** Flights from -> to on a date (a city code may also be a comma list). */
    static List<Map<String, Object>> flightsOn(Store st, String from, String to, LocalDate d, String airline) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : schedules(st)) {
            if (f.get("from").equals(from) && f.get("to").equals(to) && flies(f, d)
                    && (airline == null || airline.equals(f.get("airline")))) {
                out.add(f);
            }
        }
        out.sort(Comparator.comparing(f -> (String) f.get("dep")));
        return out;
    }

    /** The lowest adult fare on a route and date, or -1 when nothing flies or all is sold out. */
    static double lowest(Store st, String from, String to, LocalDate d, String airline) {
        double min = -1;
        for (Map<String, Object> f : flightsOn(st, from, to, d, airline)) {
            for (Map<String, Object> c : cabins(st)) {
                if (seats(f, c, d) <= 0) continue;
                double p = fare(f, c, d);
                if (min < 0 || p < min) min = p;
            }
        }
        return min;
    }

    // ------------------------------------------------------------------ cities and countries

    static Object cityList(Req req) {
        Store st = req.store;
        String begin = req.str("beginCity");
        String end = req.str("endCity");
        String result = req.str("result");
        String iata = req.str("iata");
        boolean hotel = req.bool("isHotel");
        List<Map<String, Object>> all = schedules(st);
        Map<String, List<Object>> byLetter = new TreeMap<>();
        for (Map<String, Object> c : st.cities) {
            String code = (String) c.get("code3");
            boolean keep = false;
            for (Map<String, Object> f : all) {
                if (iata != null && !iata.equals(f.get("airline"))) continue;
                if ("END".equals(result)) {
                    keep |= f.get("to").equals(code) && (begin == null || f.get("from").equals(begin));
                } else if ("BEGIN".equals(result)) {
                    keep |= f.get("from").equals(code) && (end == null || f.get("to").equals(end));
                } else {
                    keep |= f.get("from").equals(code) || f.get("to").equals(code);
                }
            }
            if (hotel && !Boolean.TRUE.equals(c.get("hasHotel"))) keep = false;
            if (!keep) continue;
            Map<String, Object> item = new LinkedHashMap<>(c);
            item.remove("hasHotel");
            byLetter.computeIfAbsent((String) c.get("letter"), k -> new ArrayList<>()).add(item);
        }
        return obj("city_list", byLetter);
    }

    /** The content is the JSON text of {letter: [{name, code, spell}]}, as the app expects a String. */
    static Object countryList(Req req) {
        Map<String, List<Object>> byLetter = new TreeMap<>();
        for (Map<String, Object> c : req.store.countries) {
            String spell = (String) c.get("spell");
            byLetter.computeIfAbsent(spell.substring(0, 1).toUpperCase(), k -> new ArrayList<>()).add(c);
        }
        return Json.write(byLetter);
    }

    // ------------------------------------------------------------------ search

    static String offerId(Map<String, Object> f, LocalDate d, Map<String, Object> cabin) {
        return f.get("flightNo") + "_" + d + "_" + cabin.get("code");
    }

    /** The flights of one route and date in the app's list form (NewNetFlightContentValueBean). */
    static List<Object> flightList(Store st, String from, String to, LocalDate d, String airline) {
        List<Object> out = new ArrayList<>();
        int index = 0;
        for (Map<String, Object> f : flightsOn(st, from, to, d, airline)) {
            Map<String, Object> air = st.airline((String) f.get("airline"));
            List<Object> tags = new ArrayList<>();
            Map<String, Map<String, Object>> cates = new LinkedHashMap<>();
            double full = -1;
            for (Map<String, Object> c : cabins(st)) if ("Y".equals(c.get("code"))) full = fare(f, c, d);
            for (Map<String, Object> c : cabins(st)) {
                int seats = seats(f, c, d);
                if (seats <= 0) continue;
                double price = fare(f, c, d);
                st.quotes.put(offerId(f, d, c), price);
                double tax = airportTax(st, from, to) + fuelTax(st, from, to);
                String cate = (String) c.get("cabinClass");
                cates.putIfAbsent(cate, obj("carbin", cate, "code", cate, "index", cates.size(),
                        "name", c.get("cabinName"), "price", null, "select", cates.isEmpty(), "title", c.get("cabinName"), "ta1", list()));
                tags.add(obj("bookingClass", c.get("code"), "cabinClass", cate, "flightCateCode", cate,
                        "flightNumber", f.get("flightNo"), "flightPrice", Store.money(price), "flightPriceType", null,
                        "freeBage", c.get("baggage"), "offerItemId", offerId(f, d, c),
                        "originalPrice", Store.money(Math.max(full, price)), "price", Store.money(price),
                        "priceName", c.get("name"), "rule", c.get("ruleText"), "ruleId", c.get("code"),
                        "save", Store.money(Math.max(0, full - price)), "seat", seats > 9 ? "10" : String.valueOf(seats),
                        "taxFeeTotalOfADT", Store.money(tax), "totalPrice", Store.money(price + tax),
                        "uri", offerId(f, d, c), "whetherAuthInfo", false, "useInterest", null,
                        "tags", list(), "notShowTags", list(), "fullYFare", Store.money(full), "freeMeal", c.get("meal"),
                        "interest", obj("cardType", null, "coupon", null, "interestPrice", null, "interestTags", list(),
                                "interestUri", null, "lossPrice", null, "productShowName", null, "productShowTip", null)));
            }
            if (tags.isEmpty()) continue;
            long mins = minutes(f);
            boolean cross = LocalTime.parse((String) f.get("arr")).isBefore(LocalTime.parse((String) f.get("dep")));
            Map<String, Object> from3 = st.city(from);
            Map<String, Object> to3 = st.city(to);
            out.add(obj("index", index++, "beginDateTime", f.get("dep") + ":00", "endDateTime", f.get("arr") + ":00",
                    "beginCity", from, "beginCityName", from3 == null ? from : from3.get("airportShort"),
                    "endCity", to, "endCityName", to3 == null ? to : to3.get("airportShort"),
                    "flightId", f.get("flightNo") + "_" + d, "uri", null,
                    "airCompanyName", air.get("zhname"), "airCompanyIcon", air.get("logo"), "airCompanyId", air.get("id"),
                    "flightNum", f.get("flightNo"), "icaocode", air.get("icaocode"),
                    "durationTime", mins / 60 + "小时" + mins % 60 + "分钟", "beginDate", d.toString(),
                    "endDate", (cross ? d.plusDays(1) : d).toString(), "aircraftCode", f.get("aircraft"),
                    "aircraftName", f.get("aircraftName"), "stopCitys", list(), "stopOverFlag", false, "stopQuantity", "0",
                    "accrossDayFlag", cross, "arrivalTerminal", f.get("arrTerminal"), "departureTerminal", f.get("depTerminal"),
                    "ta1", tags, "flightCates", new ArrayList<>(cates.values()), "position", 0));
        }
        return out;
    }

    /** One-way, round-trip and flight+hotel searches: flights by date for the day and its neighbours. */
    static Object search(Req req) {
        Store st = req.store;
        String from = req.need("beginCity", "出发城市");
        String to = req.need("endCity", "到达城市");
        if (from.equals(to)) throw new ApiError("33085", "出发城市和到达城市不能相同");
        LocalDate go = Store.day(req.str("beginDate"), null);
        if (go == null) throw new ApiError("10004", "出发日期格式不正确");
        if (go.isBefore(LocalDate.now())) throw new ApiError("33086", "出发日期不能早于今天");
        int adt = req.integer("adt", 1), cnn = req.integer("cnn", 0), inf = req.integer("inf", 0);
        if (adt + cnn > 9) throw new ApiError("33087", "每单最多预订9位乘机人");
        if (inf > adt || cnn > adt * 2) throw new ApiError("33088", "每位成人最多携带2名儿童或1名婴儿");
        String airline = req.str("airline");
        Map<String, Object> goMap = new LinkedHashMap<>();
        for (int k = -1; k <= 1; k++) {
            LocalDate d = go.plusDays(k);
            if (!d.isBefore(LocalDate.now())) goMap.put(d.toString(), flightList(st, from, to, d, airline));
        }
        Map<String, Object> backMap = null;
        boolean roundTrip = req.path.endsWith("goback") || "RT".equals(req.str("flightType"));
        LocalDate back = Store.day(req.str("backDate"), null);
        if (roundTrip) {
            if (back == null) throw new ApiError("10004", "请选择返程日期");
            if (back.isBefore(go)) throw new ApiError("33086", "返程日期不能早于去程日期");
            backMap = new LinkedHashMap<>();
            for (int k = -1; k <= 1; k++) {
                LocalDate d = back.plusDays(k);
                if (!d.isBefore(go)) backMap.put(d.toString(), flightList(st, to, from, d, airline));
            }
        }
        if (req.path.endsWith("hotel")) {
            // flight+hotel: each fare carries the hotel at the destination, with its rooms
            Map<String, Object> h = null;
            for (Map<String, Object> x : Store.listOf(st.flightData.get("hotels"))) if (to.equals(x.get("city"))) h = withPolicy(req, x);
            for (Object day : goMap.values())
                for (Object f : (List<?>) day) for (Map<String, Object> tag : Store.listOf(((Map<?, ?>) f).get("ta1"))) tag.put("hotel", h);
        }
        return obj("go", goMap, "back", backMap);
    }

    // ------------------------------------------------------------------ calendars and deals

    static Object calendarPrice(Req req) {
        Store st = req.store;
        String from = req.need("beginCity", "出发城市");
        String to = req.need("endCity", "到达城市");
        LocalDate start = Store.day(req.str("beginDate"), LocalDate.now());
        if (start.isBefore(LocalDate.now())) start = LocalDate.now();
        LocalDate end = Store.day(req.str("endDate"), start.plusDays(30));
        if (end.isAfter(start.plusDays(180))) end = start.plusDays(180);
        String airline = req.str("airLine");
        List<Object> vo = new ArrayList<>();
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            double p = lowest(st, from, to, d, airline);
            if (p > 0) vo.add(obj("airline", airline, "amount", Store.money(p), "currency", "CNY", "date", d.toString()));
        }
        return obj("voList", vo);
    }

    static Object calendarSearch(Req req) {
        Map<String, Object> prices = new LinkedHashMap<>();
        for (Object o : req.list("targetInfos")) {
            Map<String, Object> t = Store.mapOf(o);
            String from = Store.s(t.get("beginCity"));
            String to = Store.s(t.get("endCity"));
            LocalDate d = Store.day(Store.s(t.get("beginDate")), null);
            if (from == null || to == null || d == null) continue;
            double p = lowest(req.store, from, to, d, null);
            prices.put(d + "_" + from + "_" + to + "_" + t.get("flightType"), p > 0 ? Store.money(p) : null);
        }
        return obj("priceCalender", prices);
    }

    /** Every route with its lowest fare over the next `days` days, cheapest first. */
    static List<Object> deals(Req req, int days, String priceKey) {
        Store st = req.store;
        Map<String, Map<String, Object>> best = new LinkedHashMap<>();
        for (Map<String, Object> f : schedules(st)) {
            String key = f.get("from") + "-" + f.get("to");
            if (best.containsKey(key)) continue;
            double min = -1;
            LocalDate at = null;
            for (int k = 1; k <= days; k++) {
                LocalDate d = LocalDate.now().plusDays(k);
                double p = lowest(st, (String) f.get("from"), (String) f.get("to"), d, null);
                if (p > 0 && (min < 0 || p < min)) {
                    min = p;
                    at = d;
                }
            }
            if (min < 0) continue;
            boolean home = isHome(st, (String) f.get("from")) && isHome(st, (String) f.get("to"));
            best.put(key, obj("beginCode", f.get("from"), "endCode", f.get("to"),
                    "beginCityName", st.cityName((String) f.get("from")), "endCityName", st.cityName((String) f.get("to")),
                    "beginCity", st.cityName((String) f.get("from")), "endCity", st.cityName((String) f.get("to")),
                    "beginCodeName", st.cityName((String) f.get("from")), "endCodeName", st.cityName((String) f.get("to")),
                    "title", st.cityName((String) f.get("from")) + "-" + st.cityName((String) f.get("to")),
                    "date", at.toString(), priceKey, Store.money(min), "canBuy", "Y", "isHome", home,
                    "home", home ? "1" : "0", "userTag", "", "userGroup", ""));
        }
        List<Object> out = new ArrayList<>(best.values());
        out.sort(Comparator.comparingDouble(o -> Store.num(((Map<?, ?>) o).get(priceKey))));
        return out;
    }

    /** The deals leaving the given city (all of them when none is given). */
    static List<Object> from(String city, List<Object> deals) {
        List<Object> out = new ArrayList<>();
        for (Object o : deals) if (city == null || city.equals(((Map<?, ?>) o).get("beginCode"))) out.add(o);
        return out;
    }

    static Object recommend(Req req) {
        int pageNo = Math.max(1, req.integer("pageNo", 1));
        int pageSize = Math.max(1, req.integer("pageSize", 10));
        List<Object> all = deals(req, 30, "price");
        List<Object> page = new ArrayList<>();
        LocalDate now = LocalDate.now();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            Map<?, ?> d = (Map<?, ?>) all.get(i);
            page.add(obj("monId", d.get("beginCode") + "-" + d.get("endCode"), "monSort", String.valueOf(i + 1),
                    "monStart", d.get("beginCityName"), "monEnd", d.get("endCityName"), "monPrice", d.get("price"),
                    "monManagerName", "", "monPublishDate", now.toString(), "monMangerId", "",
                    "monEndDate", millis(now.plusDays(30)), "monIsPublish", "1",
                    "monStartDate", millis(LocalDate.parse((String) d.get("date"))),
                    "monStartCode", d.get("beginCode"), "monEndCode", d.get("endCode"), "url", "", "status", "1",
                    "moneySources", "CASH", "mtime", now.toString(), "ctime", now.toString()));
        }
        return obj("totalNum", all.size(), "list", page);
    }

    static Object pinMoneyList(Req req) {
        LocalDate now = LocalDate.now();
        return obj("bgUrl", null, "flights", deals(req, 30, "price"), "tips", "价格为未来30天最低价",
                "mutlFlight", list(), "activityBegainTime", millis(now),
                "activityEndTime", millis(now.plusDays(30)), "systemTime", String.valueOf(System.currentTimeMillis()));
    }

    static Object pinMoneyBetween(Req req) {
        String from = req.str("beginCity", req.str("beginCode"));
        String to = req.str("endCity", req.str("endCode"));
        List<Object> flights = new ArrayList<>();
        for (Object o : deals(req, 30, "price")) {
            @SuppressWarnings("unchecked") Map<String, Object> d = (Map<String, Object>) o;
            if ((from == null || from.equals(d.get("beginCode"))) && (to == null || to.equals(d.get("endCode")))) {
                d.put("buyActivityId", "PM-" + d.get("beginCode") + "-" + d.get("endCode"));
                flights.add(d);
            }
        }
        LocalDate now = LocalDate.now();
        return obj("activityBegainTime", millis(now), "activityEndTime", millis(now.plusDays(30)),
                "activityList", list(obj("name", from == null ? "全部航线" : req.store.cityName(from), "flights", flights)),
                "systemTime", String.valueOf(System.currentTimeMillis()), "tips", "价格为未来30天最低价");
    }

    /** The app reads activity times as epoch milliseconds in a string. */
    static String millis(LocalDate d) {
        return String.valueOf(d.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    static Object routeDates(Req req) {
        String from = req.need("beginCity", "出发城市");
        String to = req.need("endCity", "到达城市");
        List<Object> out = new ArrayList<>();
        for (int k = 1; k <= 30; k++) {
            LocalDate d = LocalDate.now().plusDays(k);
            double p = lowest(req.store, from, to, d, null);
            out.add(obj("isHome", isHome(req.store, from) && isHome(req.store, to), "beginCode", from, "endCode", to,
                    "date", d.toString(), "price", p > 0 ? Store.money(p) : null, "canBuy", p > 0 ? "Y" : "N"));
        }
        return obj("flights", out);
    }

    static Object saleCalendar(Req req) {
        String from = req.str("beginCity");
        String to = req.str("endCity");
        List<Object> out = new ArrayList<>();
        for (int k = 1; k <= 30 && from != null && to != null; k++) {
            LocalDate d = LocalDate.now().plusDays(k);
            double p = lowest(req.store, from, to, d, null);
            out.add(obj("price", p > 0 ? Store.money(p) : null, "beginDate", d.toString(),
                    "id", from + "-" + to + "-" + d, "restStatus", p > 0 ? "1" : "0"));
        }
        return obj("setMeals", out);
    }

    static Object ruleText(Req req) {
        String offer = req.need("offerItemId", "offerItemId");
        Offer o = Offer.parse(req.store, offer);
        StringBuilder b = new StringBuilder();
        b.append(o.cabin.get("name")).append("（").append(o.cabin.get("code")).append("舱）退改规定：\n");
        for (Map<String, Object> rule : Store.listOf(req.store.flightData.get("refundRules"))) {
            double pct = Store.num(rule.get("rate")) * Store.num(o.cabin.get("refundFactor"));
            double fee = Math.round(o.fare * Math.min(1, pct) / 10.0) * 10;
            b.append(rule.get("label")).append("：退票费").append(Store.money(fee)).append("元；\n");
        }
        b.append("免费行李额：").append(o.cabin.get("baggage")).append("。");
        return b.toString();
    }

    // ------------------------------------------------------------------ offers and carts

    /** A priced choice from a search: flight, date and cabin, encoded in its uri/offerItemId. */
    static final class Offer {
        Map<String, Object> flight;
        LocalDate date;
        Map<String, Object> cabin;
        double fare;
        String id;

        static Offer parse(Store st, String id) {
            String[] p = id == null ? new String[0] : id.trim().split("_");
            Offer o = new Offer();
            if (p.length == 3) {
                o.flight = schedule(st, p[0]);
                o.date = Store.day(p[1], null);
                o.cabin = cabin(st, p[2]);
            }
            if (o.flight == null || o.date == null || o.cabin == null || !flies(o.flight, o.date)) {
                throw new ApiError("33084", "航班信息已失效，请重新查询");
            }
            o.fare = fare(o.flight, o.cabin, o.date);
            o.id = id.trim();
            return o;
        }
    }

    static Map<String, Object> airCompany(Store st, String code) {
        Map<String, Object> a = st.airline(code);
        Map<String, Object> m = new LinkedHashMap<>(a);
        for (String k : new String[]{"PAY_SUPPORT_ALI", "PAY_SUPPORT_WECHAT", "PAY_SUPPORT_YEE", "PAY_SUPPORT_HFPAY",
                "PAY_SUPPORT_CASHIER", "PAY_SUPPORT_CUP"}) {
            m.putIfAbsent(k, "0");
        }
        m.putIfAbsent("HAS_REFUND_RIGHTS", "1");
        m.putIfAbsent("IS_SALE_AUXILIARY", "1");
        m.putIfAbsent("MAX_NO_PAY_ORDER_COUNT", "5");
        m.putIfAbsent("MAX_PAYED_ORDER_COUNT", "50");
        m.putIfAbsent("PAY_HANDLE", "0");
        m.putIfAbsent("PAY_SUPPORT_YEE_RULETIP", ""); // the pay screen's Yee row takes a text, never null
        m.putIfAbsent("PAY_SUPPORT_YEE_RULETIP_PATH", "");
        // the app tests these switches against "true"
        for (String k : new String[]{"PAY_SUPPORT_ALI", "PAY_SUPPORT_WECHAT", "PAY_SUPPORT_YEE", "PAY_SUPPORT_HFPAY",
                "PAY_SUPPORT_CASHIER", "PAY_SUPPORT_CUP", "HAS_REFUND_RIGHTS", "IS_SALE_AUXILIARY"}) {
            m.put(k, String.valueOf("1".equals(m.get(k)) || "true".equals(m.get(k))));
        }
        return m;
    }

    static Map<String, Object> segment(Store st, Offer o, int index) {
        Map<String, Object> f = o.flight;
        Map<String, Object> air = st.airline((String) f.get("airline"));
        boolean cross = LocalTime.parse((String) f.get("arr")).isBefore(LocalTime.parse((String) f.get("dep")));
        long mins = minutes(f);
        Map<String, Object> from = st.city((String) f.get("from"));
        Map<String, Object> to = st.city((String) f.get("to"));
        return obj("id", "SEG" + index, "originDestinationId", "OD" + index,
                "departureAirportCode", f.get("from"), "departureAirportName", from == null ? null : from.get("name"),
                "departureTerminal", f.get("depTerminal"), "arrivalAirportCode", f.get("to"),
                "arrivalAirportName", to == null ? null : to.get("name"), "arrivalTerminal", f.get("arrTerminal"),
                "departureDate", o.date.toString(), "arrivalDate", (cross ? o.date.plusDays(1) : o.date).toString(),
                "aircraftCode", f.get("aircraft"), "aircraftName", f.get("aircraftName"),
                "departureTime", f.get("dep"), "arrivalTime", f.get("arr"),
                "departureCityName", st.cityName((String) f.get("from")), "arrivalCityName", st.cityName((String) f.get("to")),
                "marketingAirlineName", air.get("zhname"), "marketingAirlineCode", air.get("iatacode"),
                "operatingAirlineName", air.get("zhname"), "operatingAirlineCode", air.get("iatacode"),
                "flightNumber", f.get("flightNo"), "beginDateWeek", "周一二三四五六日".substring(
                        o.date.getDayOfWeek().getValue(), o.date.getDayOfWeek().getValue() + 1),
                "baggageAllowance", o.cabin.get("baggage"), "cabinClass", o.cabin.get("cabinClass"),
                "bookingClass", o.cabin.get("code"), "durationTime", mins / 60 + "小时" + mins % 60 + "分钟",
                "isAccrossDayFlag", cross, "mealServiceTip", o.cabin.get("meal"), "mealService", o.cabin.get("meal"),
                "stopCitys", list(), "fareFamilyCode", o.cabin.get("code"), "fareFamilyName", o.cabin.get("name"),
                "stopQuantity", 0);
    }

    /** Per-type prices of a cart: adult fare, child half of full fare, infant a tenth; taxes per type. */
    static Map<String, double[]> typePrices(Store st, List<Offer> offers) {
        double adtBase = 0, cnnBase = 0, infBase = 0, adtTax = 0, cnnTax = 0;
        for (Offer o : offers) {
            double full = fare(o.flight, cabin(st, "Y"), o.date);
            String from = (String) o.flight.get("from"), to = (String) o.flight.get("to");
            adtBase += o.fare;
            cnnBase += Math.min(o.fare, Math.round(full * 0.5 / 10.0) * 10);
            infBase += Math.round(full * 0.1 / 10.0) * 10;
            adtTax += airportTax(st, from, to) + fuelTax(st, from, to);
            cnnTax += fuelTax(st, from, to) / 2;
        }
        Map<String, double[]> m = new LinkedHashMap<>();
        m.put("ADT", new double[]{adtBase, adtTax});
        m.put("CNN", new double[]{cnnBase, cnnTax});
        m.put("INF", new double[]{infBase, 0});
        return m;
    }

    static Object detail(Req req) {
        Store st = req.store;
        Map<String, Object> u = req.user();
        String searchId = req.need("searchId", "航班");
        List<Offer> offers = new ArrayList<>();
        for (String id : searchId.split(",")) if (!id.isBlank()) offers.add(Offer.parse(st, id));
        if (offers.isEmpty() || offers.size() > 2) throw new ApiError("33084", "航班信息已失效，请重新查询");
        for (Offer o : offers) {
            Double quoted = st.quotes.get(o.id);
            if (quoted != null && quoted != o.fare) {
                throw new ApiError("33089", o.flight.get("flightNo") + "航班票价已由￥" + Store.money(quoted) + "变为￥"
                        + Store.money(o.fare) + "，请重新查询");
            }
        }
        String airline = (String) offers.get(0).flight.get("airline");
        String cartId = "SC" + st.nextId();
        List<Object> segs = new ArrayList<>();
        for (int i = 0; i < offers.size(); i++) segs.add(obj("flightSegments", list(segment(st, offers.get(i), i + 1))));
        Map<String, double[]> prices = typePrices(st, offers);
        List<Object> travelerPrices = new ArrayList<>();
        for (Map.Entry<String, double[]> e : prices.entrySet()) {
            double[] p = e.getValue();
            travelerPrices.add(obj("travelerType", e.getKey(), "baseFare", Store.money(p[0]),
                    "totalFare", Store.money(p[0] + p[1]), "originBaseFare", Store.money(p[0]),
                    "originTotalFare", Store.money(p[0] + p[1]), "totalFareCurrency", "CNY", "baseFareCurrency", "CNY",
                    "quantity", 1, "taxs", list(obj("name", "机建燃油", "code", "YQCN", "currency", "CNY",
                            "amount", Store.money(p[1]), "description", "机场建设费及燃油附加费"))));
        }
        double[] adt = prices.get("ADT");
        List<String> ids = new ArrayList<>();
        for (Offer o : offers) ids.add(o.id);
        Map<String, Object> cart = obj("id", cartId, "airline", airline, "offerItemId", String.join(",", ids),
                "currency", "CNY", "baseFare", Store.money(adt[0]), "totalFare", Store.money(adt[0] + adt[1]),
                "originBaseFare", Store.money(adt[0]), "originTotalFare", (int) (adt[0] + adt[1]),
                "substractTotalFare", 0, "taxs", list(obj("name", "机建燃油", "code", "YQCN", "currency", "CNY",
                        "amount", Store.money(adt[1]))), "travelers", list(), "originDestinationOptions", segs,
                "travelerPrices", travelerPrices, "preferentialInfos", list(),
                "items", list(obj("type", "FLIGHT", "code", airline, "id", ids, "name", "机票", "currency", "CNY",
                        "baseFare", Store.money(adt[0]), "totalFare", Store.money(adt[0] + adt[1]),
                        "passengerAssociations", list())));
        // insurance sold with the ticket: the home detail lists the items, V2 wraps them in one item
        List<Object> insurance = new ArrayList<>();
        for (Map<String, Object> g : Store.listOf(st.valueAdd.get("insurance"))) {
            insurance.add(obj("offerItemId", g.get("belleTraGoodsid"), "offerItemType", "INSURANCE", "count", 1,
                    "fareDetails", list(obj("fares", list(obj("amount", Store.num(g.get("goodsPrice")), "currency", "CNY")))),
                    "serviceDTOs", list(obj("serviceType", "INSURANCE", "insurances", list(obj("productId", g.get("belleTraGoodsid"),
                            "productName", g.get("goodsChName"), "productDesc", g.get("goodsChDesc")))))));
        }
        cart.put("auxiliaryOfEAir", obj("auxiliaryOfEAir", list(obj("INSURANCE",
                req.path.endsWith("v2") ? obj("offerItems", insurance) : insurance))));
        Map<String, Object> internal = new LinkedHashMap<>(cart);
        internal.put("offers", ids);
        List<Object> fares = new ArrayList<>();
        for (Offer o : offers) fares.add(o.fare);
        internal.put("fares", fares);
        internal.put("userId", u.get("userId"));
        internal.put("hotelId", req.str("hotelId"));
        internal.put("roomId", req.str("roomId"));
        internal.put("roomNum", req.str("roomNum"));
        internal.put("beginDay", req.str("beginDay"));
        internal.put("endDay", req.str("endDay"));
        st.carts.put(cartId, internal);
        Map<String, Object> hotel = hotel(st, req.str("hotelId"));
        double room = hotel == null ? 0 : roomTotal(hotel, req.str("roomId"), req.str("beginDay"), req.str("endDay"),
                req.integer("roomNum", 1));
        List<Object> passengers = new ArrayList<>();
        for (Map<String, Object> c : st.crewsOf((String) u.get("userId"))) passengers.add(Accounts.view(c, null));
        return obj("id", cartId, "roomTotalPrice", room, "payHandle", "0", "isCouponView", false,
                "flightDesciption", offers.get(0).cabin.get("ruleText"), "productShowTip", null, "productShowName", null,
                "user", Accounts.userInfo(u, req), "passenger", passengers, "recomHotel", null,
                "companyAir", airCompany(st, airline),
                // the app reads this tip as the JSON text of {ruleTip, headerTip, termsinfo, ...}
                "flightDetailpageTip", Json.write(obj("ruleTip", offers.get(0).cabin.get("ruleText"),
                        "headerTip", "请核对航班信息后填写乘机人")),
                "hotel", withPolicy(req, hotel), "useInterest", req.str("useInterest"), "shoppingCartInfo", cart,
                "verified_passengerIds", list(), "verified_passenger", list());
    }

    // ------------------------------------------------------------------ hotels

    static Map<String, Object> hotel(Store st, String id) {
        if (id == null) return null;
        for (Map<String, Object> h : Store.listOf(st.flightData.get("hotels"))) if (id.equals(h.get("id"))) return h;
        return null;
    }

    /**
     * The hotel as the app gets it: its userules and refundrules together are the address of the
     * hotel's policy PDF, which Content serves from the data's rule texts.
     */
    static Map<String, Object> withPolicy(Req req, Map<String, Object> h) {
        if (h == null) return null;
        Map<String, Object> v = new LinkedHashMap<>(h);
        v.put("userules", req.origin() + "/flyplus/static/hotel/");
        v.put("refundrules", h.get("id") + "/policy.pdf");
        return v;
    }

    static double roomTotal(Map<String, Object> hotel, String roomId, String beginDay, String endDay, int rooms) {
        LocalDate in = Store.day(beginDay, LocalDate.now().plusDays(1));
        LocalDate out = Store.day(endDay, in.plusDays(1));
        long nights = Math.max(1, ChronoUnit.DAYS.between(in, out));
        for (Map<String, Object> r : Store.listOf(hotel.get("room"))) {
            if (roomId == null || roomId.equals(r.get("id"))) {
                double total = 0;
                for (long n = 0; n < nights; n++) {
                    DayOfWeek w = in.plusDays(n).getDayOfWeek();
                    boolean weekend = w == DayOfWeek.FRIDAY || w == DayOfWeek.SATURDAY;
                    total += Store.num(r.get("price")) * (weekend ? 1.2 : 1.0);
                }
                return Math.round(total * Math.max(1, rooms));
            }
        }
        throw new ApiError("34001", "房型不存在");
    }

    static Object hotelList(Req req) {
        String city = req.any("cityCode", "loca", "endCity");
        Map<String, Object> cart = req.store.carts.get(req.str("shoppingCartId"));
        if (city == null && cart != null) {
            // the hotels at the destination of the cart's first flight
            city = (String) Offer.parse(req.store, Store.s(((List<?>) cart.get("offers")).get(0))).flight.get("to");
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> h : Store.listOf(req.store.flightData.get("hotels"))) {
            if (city == null || city.equals(h.get("city"))) out.add(withPolicy(req, h));
        }
        return out;
    }

    static Object hotelAmount(Req req) {
        Map<String, Object> h = hotel(req.store, req.need("hotelId", "酒店"));
        if (h == null) throw new ApiError("34002", "酒店不存在");
        String cartId = req.str("shoppingCartId");
        if (cartId != null && !req.store.carts.containsKey(cartId)) throw new ApiError("33084", "购物车已失效，请重新查询");
        double total = roomTotal(h, req.str("roomId"), req.str("beginDay"), req.str("endDay"), req.integer("roomNum", 1));
        if (cartId != null) {
            Map<String, Object> cart = req.store.carts.get(cartId);
            for (String k : new String[]{"hotelId", "roomId", "roomNum", "beginDay", "endDay"}) cart.put(k, req.str(k));
        }
        return obj("hotel", withPolicy(req, h), "roomTotalPrice", total, "recomHotel", null);
    }
}
