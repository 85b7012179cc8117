/*
 * Stand-in for the app's backend, which can't be had: orders. Ticket orders made from the
 * shopping carts of Flights.detail (with passengers, value-added goods and insurance), their
 * list, detail and cancellation; pre-pay answers that leave every order unpaid (no payment can
 * complete here; tests may mark an order paid through __stub/pay); refund detail, fees computed
 * by the rule in data/flights.json and applied refunds; value-added goods bought by ticket
 * number; invoices; and itinerary (receipt) print orders.
 */
package stubserver;

import stubserver.Flights.Offer;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Req;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Json.list;
import static stubserver.Json.obj;

final class Orders {
    private Orders() {
    }

    static final String CREATED = "已预订", TICKETED = "已出票", CANCELED = "已取消", REFUNDED = "已退订",
            PART_REFUNDED = "部分退订";
    static final long PAY_MINUTES = 30;

    static void register(Map<String, Handler> r) {
        r.put("valueadd/service/list", Orders::serviceList);
        r.put("valueadd/service/list/v2", Orders::serviceList);
        r.put("insurance/confirm", Orders::insuranceConfirm);
        r.put("insurance/confirm/v2", Orders::insuranceConfirm);
        r.put("order/create", req -> create(req, false));
        r.put("order/create/v2", req -> create(req, true));
        r.put("order/list", Orders::orderList);
        r.put("order/dc/list", Orders::orderList);
        r.put("activity/double11/orders", Orders::orderList);
        r.put("order/detail", Orders::detail);
        r.put("order/cancel", Orders::cancel);
        r.put("invoice/print", Orders::invoice);
        for (String p : new String[]{"pay/wechat/prepay", "pay/wechat/prepay/v2", "pay/alipay/prepay", "pay/alipay/prepay/v2",
                "pay/alipay/prepay/wip", "pay/yee/prepay", "pay/yee/prepay/v2", "pay/cashier/prepay", "pay/hf/prepay"}) {
            r.put(p, Orders::prepay);
        }
        r.put("pay/alipay/itinerary/prepay", Orders::tripPrepay);
        r.put("refund/ticket/detail", Orders::refundDetail);
        r.put("refund/ticket/calculate", req -> refund(req, false));
        r.put("refund/ticket/apply", req -> refund(req, true));
        r.put("valueadd/single", Orders::orderGoods);
        r.put("refund/valueadd/apply", Orders::refundGoods);
        r.put("valueadd/ticket/query", Orders::goodsByTicket);
        r.put("valueadd/find", Orders::findTickets);
        r.put("valueadd/order/create", req -> createAux(req, false));
        r.put("valueadd/order/create/separate", req -> createAux(req, true));
        r.put("itinerary/params", Orders::tripParams);
        r.put("itinerary/ticket/validate", Orders::tripValidate);
        r.put("itinerary/order/create", Orders::tripCreate);
        r.put("itinerary/order/list", Orders::tripList);
        r.put("itinerary/order/detail", req -> obj("appOrder", appOrder(trip(req)), "isCanPreen", true));
        r.put("itinerary/order/cancel", Orders::tripCancel);
        r.put("__stub/pay", Orders::markPaid);
    }

    // ------------------------------------------------------------------ lookups

    static Map<String, Object> order(Req req, String idOrNo) {
        Map<String, Object> u = req.user();
        for (Map<String, Object> o : req.store.orders.values()) {
            if ((o.get("orderId").equals(idOrNo) || o.get("orderNo").equals(idOrNo)) && o.get("userId").equals(u.get("userId"))) {
                expire(o);
                return o;
            }
        }
        throw new ApiError("33404", "订单不存在");
    }

    /** An unpaid order past its payment deadline is cancelled. */
    static void expire(Map<String, Object> o) {
        if (CREATED.equals(o.get("status")) && System.currentTimeMillis() > (Long) o.get("payEndTime")) {
            o.put("status", CANCELED);
            o.put("cancelReason", "超时未支付");
        }
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> lst(Map<String, Object> m, String key) {
        return (List<Map<String, Object>>) m.get(key);
    }

    static Map<String, Object> goodsItem(Store st, String id) {
        for (Map<String, Object> g : Store.listOf(st.valueAdd.get("goods"))) if (g.get("belleTraGoodsid").equals(id)) return g;
        for (Map<String, Object> g : Store.listOf(st.valueAdd.get("insurance"))) if (g.get("belleTraGoodsid").equals(id)) return g;
        return null;
    }

    // ------------------------------------------------------------------ goods and insurance

    static Map<String, Object> goodsBean(Map<String, Object> g) {
        Map<String, Object> m = new LinkedHashMap<>(g);
        m.putIfAbsent("goodsPriceCurrency", "CNY");
        m.putIfAbsent("belleTraGoodsRealid", g.get("belleTraGoodsid"));
        m.put("num", "lounge".equals(g.get("goodsType")) ? 1 : 0); // one lounge pass per passenger: the app never sets its number
        m.put("isChecked", false);
        return m;
    }

    /** {type: [ValueAddContentBean per segment]} for the goods that fit a passenger type. */
    static Map<String, Object> goodsByType(Store st, String paxType, int segments, boolean withInsurance) {
        Map<String, Object> out = new LinkedHashMap<>();
        Map<String, String> names = Store.mapOf(st.valueAdd.get("typeNames")) instanceof Map
                ? castNames(st.valueAdd.get("typeNames")) : new LinkedHashMap<>();
        for (String type : names.keySet()) {
            if ("insurance".equals(type) && !withInsurance) continue;
            List<Object> perSegment = new ArrayList<>();
            for (int s = 0; s < segments; s++) {
                List<Object> data = new ArrayList<>();
                List<Map<String, Object>> src = Store.listOf(st.valueAdd.get("insurance".equals(type) ? "insurance" : "goods"));
                for (Map<String, Object> g : src) {
                    Object only = g.get("paxTypes");
                    if (type.equals(g.get("goodsType")) && (only == null || ((List<?>) only).contains(paxType))) data.add(goodsBean(g));
                }
                if (data.isEmpty()) continue;
                perSegment.add(obj("typeCode", type, "typeName", names.get(type), "empty", "不需要",
                        "defaultItem", null, "data", data));
            }
            if (!perSegment.isEmpty()) out.put(type, perSegment);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> castNames(Object o) {
        return (Map<String, String>) o;
    }

    static Map<String, Object> cart(Req req, String id) {
        Map<String, Object> c = id == null ? null : req.store.carts.get(id);
        if (c == null || !c.get("userId").equals(req.user().get("userId"))) throw new ApiError("33084", "购物车已失效，请重新查询");
        return c;
    }

    /** Goods on sale for a cart's segments (one segment when no cart is named). */
    static Object serviceList(Req req) {
        String cartId = req.any("shoppingCartId", "cartId");
        int segs = cartId == null ? 1 : ((List<?>) cart(req, cartId).get("offers")).size();
        return obj("adtGoodsList", goodsByType(req.store, "ADT", segs, true),
                "cnnGoodsList", goodsByType(req.store, "CNN", segs, true),
                "infGoodsList", goodsByType(req.store, "INF", segs, false),
                "selectedTips", "增值服务随机票一同支付", "hasFreeBaggage", !"0".equals(req.str("haveFreeLuggage")),
                "hasRefundRights", true, "adtBagage", true, "cnnBaggage", true, "infBaggage", false);
    }

    static Object insuranceConfirm(Req req) {
        Map<String, Object> cart = cart(req, req.need("shoppingCartId", "购物车"));
        List<Object> chosen = new ArrayList<>();
        for (Object o : req.list("insuranceIdWithPassengerIds")) {
            Map<String, Object> i = Store.mapOf(o);
            Map<String, Object> g = goodsItem(req.store, Store.s(i.get("offerItemId")));
            if (g == null || !"insurance".equals(g.get("goodsType"))) throw new ApiError("33501", "保险产品不存在");
            chosen.add(obj("goodsId", g.get("belleTraGoodsid"), "passengerIdList", i.get("passengerIdList")));
        }
        cart.put("insurance", chosen);
        String url = req.origin() + "/flyplus/static/insurance/confirm.html?shoppingCartId=" + cart.get("id");
        Map<String, Object> data = obj("status", "CONFIRMED", "insuranceConfirmUrl", url);
        return obj("code", "00000", "status", "CONFIRMED", "data", data);
    }

    // ------------------------------------------------------------------ create

    static Object create(Req req, boolean v2) {
        Store st = req.store;
        Map<String, Object> u = req.user();
        Map<String, Object> cart = cart(req, req.need("shoppingCartId", "购物车"));
        List<Offer> offers = new ArrayList<>();
        for (Object id : (List<?>) cart.get("offers")) offers.add(Offer.parse(st, (String) id));
        // passengers: V1 sends ids, V2 sends [{passengerId, carrierList}]
        List<Map<String, Object>> pax = new ArrayList<>();
        for (Object t : req.list("traveler")) {
            String id = t instanceof Map ? Store.s(((Map<?, ?>) t).get("passengerId")) : Store.s(t);
            Map<String, Object> c = Accounts.crew(st.crewsOf((String) u.get("userId")), id);
            if (c == null) throw new ApiError("30001", "乘机人不存在: " + id);
            pax.add(c);
        }
        if (pax.isEmpty()) throw new ApiError("10002", "请选择乘机人");
        if (pax.size() > 9) throw new ApiError("33087", "每单最多预订9位乘机人");
        int adults = 0, infants = 0, children = 0;
        for (Map<String, Object> c : pax) {
            String t = Store.s(c.get("passType"));
            if ("ADT".equals(t)) adults++;
            else if ("INF".equals(t)) infants++;
            else children++;
        }
        if (adults == 0) throw new ApiError("33088", "儿童和婴儿须由成人陪同乘机");
        if (infants > adults || children > adults * 2) throw new ApiError("33088", "每位成人最多携带2名儿童或1名婴儿");
        String countryType = Flights.isHome(st, (String) offers.get(0).flight.get("from"))
                && Flights.isHome(st, (String) offers.get(0).flight.get("to")) ? "0" : "1";
        for (Map<String, Object> c : pax) {
            if (!Accounts.complete(c, countryType)) {
                throw new ApiError("33110", c.get("lastName") + "" + c.get("firstName") + "的证件信息不完整，请先完善并实名认证");
            }
        }
        List<?> formFares = cart.get("fares") instanceof List ? (List<?>) cart.get("fares") : List.of();
        for (int i = 0; i < Math.min(formFares.size(), offers.size()); i++) {
            if (Store.num(formFares.get(i)) != offers.get(i).fare) {
                throw new ApiError("33089", offers.get(i).flight.get("flightNo") + "航班票价已变化，请重新查询");
            }
        }
        for (Offer o : offers) {
            if (Flights.seats(o.flight, o.cabin, o.date) < adults + children) {
                throw new ApiError("33089", o.flight.get("flightNo") + "航班" + o.cabin.get("name") + "余座不足，请重新选择");
            }
        }
        String man = req.need("userLinkMan", "联系人");
        String phone = req.need("userLinkPhone", "联系电话");
        if (!phone.matches(Accounts.MOBILE)) throw new ApiError("10004", "联系电话格式不正确");
        Map<String, double[]> prices = Flights.typePrices(st, offers);
        long id = st.nextId();
        String orderNo = "BT" + LocalDate.now().toString().replace("-", "") + id;
        List<Map<String, Object>> segments = new ArrayList<>();
        for (int i = 0; i < offers.size(); i++) {
            Offer o = offers.get(i);
            Map<String, Object> seg = Flights.segment(st, o, i + 1);
            seg.put("offerId", o.id);
            seg.put("fare", o.fare);
            seg.put("refundFactor", o.cabin.get("refundFactor"));
            seg.put("cabinName", o.cabin.get("name"));
            segments.add(seg);
        }
        double total = 0;
        List<Map<String, Object>> passengers = new ArrayList<>();
        for (Map<String, Object> c : pax) {
            String type = "INF".equals(c.get("passType")) ? "INF" : "ADT".equals(c.get("passType")) ? "ADT" : "CNN";
            double[] p = prices.get(type);
            List<Map<String, Object>> tickets = new ArrayList<>();
            for (int i = 0; i < offers.size(); i++) {
                double[] one = Flights.typePrices(st, List.of(offers.get(i))).get(type);
                tickets.add(obj("segIndex", i + 1, "price", one[0], "tax", one[1], "ticketNo", null, "status", "BOOKED"));
            }
            total += p[0] + p[1];
            passengers.add(obj("piId", c.get("id"), "type", type, "firstName", c.get("firstName"), "lastName", c.get("lastName"),
                    "name", Store.s(c.get("lastName")) + Store.s(c.get("firstName")), "idType", c.get("idType"),
                    "idNo", c.get("idNo"), "mobile", c.get("mobile"), "email", c.get("email"), "birthday", c.get("birthday"),
                    "country", c.get("country"), "cardValidDate", c.get("cardValidDate"), "tickets", tickets));
        }
        List<Map<String, Object>> goods = new ArrayList<>();
        total += addGoods(st, req.list("auxiliarygo"), 1, goods, passengers);
        total += addGoods(st, req.list("auxiliaryback"), 2, goods, passengers);
        for (Object o : cart.get("insurance") instanceof List ? (List<?>) cart.get("insurance") : List.of()) {
            Map<String, Object> ins = Store.mapOf(o);
            Map<String, Object> g = goodsItem(st, Store.s(ins.get("goodsId")));
            List<?> ids = ins.get("passengerIdList") instanceof List ? (List<?>) ins.get("passengerIdList") : List.of();
            for (Object pid : ids) {
                goods.add(goodsRecord(st, g, Store.s(pid), 1, 1, passengers));
                total += Store.num(g.get("goodsPrice"));
            }
        }
        double hotel = 0;
        Map<String, Object> h = Flights.hotel(st, (String) cart.get("hotelId"));
        if (h != null) {
            hotel = Flights.roomTotal(h, (String) cart.get("roomId"), (String) cart.get("beginDay"), (String) cart.get("endDay"),
                    (int) Store.num(cart.get("roomNum") == null ? 1 : cart.get("roomNum")));
            total += hotel;
        }
        long now = System.currentTimeMillis();
        String pnr = pnr(st, id);
        Map<String, Object> order = obj("orderId", String.valueOf(id), "orderNo", orderNo, "userId", u.get("userId"),
                "status", CREATED, "createTime", now, "payEndTime", now + PAY_MINUTES * 60 * 1000,
                "airline", cart.get("airline"), "orderTypeCode", "TICKET", "orderType", "1", "segments", segments,
                "passengers", passengers, "goods", goods, "hotelTotal", hotel, "total", total, "pnr", pnr,
                "hotel", h == null ? null : obj("id", h.get("id"), "roomId", cart.get("roomId"), "roomNum", cart.get("roomNum"),
                        "beginDay", cart.get("beginDay"), "endDay", cart.get("endDay")),
                "userLinkMan", man, "userLinkPhone", phone, "userLinkEmail", req.str("userLinkEmail"),
                "isMailTrip", req.str("IsMailTrip", "0"), "useInterest", req.str("useInterest"), "refunds", new ArrayList<>());
        st.orders.put(String.valueOf(id), order);
        st.carts.remove(cart.get("id"));
        Map<String, Object> air = Flights.airCompany(st, (String) cart.get("airline"));
        Map<String, Object> payInfo = obj("PAY_SUPPORT_ALI", air.get("PAY_SUPPORT_ALI"), "PAY_SUPPORT_HFPAY", air.get("PAY_SUPPORT_HFPAY"),
                "PAY_SUPPORT_WECHAT", air.get("PAY_SUPPORT_WECHAT"), "PAY_SUPPORT_YEE", air.get("PAY_SUPPORT_YEE"),
                "PAY_SUPPORT_YEE_RULETIP", "", "PAY_SUPPORT_YEE_RULETIP_PATH", "");
        return obj("reservationInfo", obj("pnr", pnr, "reservationCode", pnr),
                "orderInfo", obj("orderNo", orderNo, "orderStatus", CREATED, "orderTotalSum", total, "orderTypeCode", "TICKET",
                        "orderPayHandle", 0),
                "airCompany", air, "order", orderBean(st, order), "payInfo", payInfo,
                "systemTime", String.valueOf(now), "totalPrice", Store.money(total), "payEndTime", String.valueOf(order.get("payEndTime")));
    }

    static String pnr(Store st, long id) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ";
        StringBuilder b = new StringBuilder();
        long v = id * 7919 + 104729;
        for (int i = 0; i < 6; i++) {
            b.append(letters.charAt((int) (v % letters.length())));
            v /= letters.length();
        }
        return b.toString();
    }

    static double addGoods(Store st, List<Object> aux, int segIndex, List<Map<String, Object>> goods,
                           List<Map<String, Object>> passengers) {
        double sum = 0;
        for (Object o : aux) {
            Map<String, Object> a = Store.mapOf(o);
            Map<String, Object> g = goodsItem(st, Store.s(a.get("auxId")));
            if (g == null) throw new ApiError("33502", "增值服务不存在: " + a.get("auxId"));
            int num = Math.max(1, (int) Store.num(a.get("num")));
            goods.add(goodsRecord(st, g, Store.s(a.get("pid")), segIndex, num, passengers));
            sum += Store.num(g.get("goodsPrice")) * num;
        }
        return sum;
    }

    static Map<String, Object> goodsRecord(Store st, Map<String, Object> g, String pid, int segIndex, int num,
                                           List<Map<String, Object>> passengers) {
        boolean known = false;
        for (Map<String, Object> p : passengers) known |= p.get("piId").equals(pid);
        if (!known) throw new ApiError("30001", "增值服务的乘机人不在订单中: " + pid);
        return obj("goodsId", st.nextId(), "belleTraGoodsid", g.get("belleTraGoodsid"), "goodsType", g.get("goodsType"),
                "goodsChName", g.get("goodsChName"), "goodsPrice", Store.num(g.get("goodsPrice")), "goodsWeight", g.get("goodsWeight"),
                "num", num, "pid", pid, "segIndex", segIndex, "status", "BOOKED");
    }

    // ------------------------------------------------------------------ views

    static Map<String, Object> seg(Map<String, Object> o, int index) {
        List<Map<String, Object>> s = lst(o, "segments");
        return index <= s.size() ? s.get(index - 1) : null;
    }

    static String ticketNos(Map<String, Object> o) {
        List<String> t = new ArrayList<>();
        for (Map<String, Object> p : lst(o, "passengers")) {
            for (Map<String, Object> k : lst(p, "tickets")) if (k.get("ticketNo") != null) t.add((String) k.get("ticketNo"));
        }
        return String.join(",", t);
    }

    /** The order's hotel as the app reads it (HotelReserveInfo), or null for a flight-only order. */
    static Map<String, Object> hotelInfo(Req req, Map<String, Object> o) {
        Map<String, Object> b = Store.mapOf(o.get("hotel"));
        Map<String, Object> h = Flights.withPolicy(req, Flights.hotel(req.store, (String) b.get("id")));
        if (h == null) return null;
        Map<String, Object> room = Store.listOf(h.get("room")).get(0);
        for (Map<String, Object> r : Store.listOf(h.get("room"))) if (r.get("id").equals(b.get("roomId"))) room = r;
        return obj("id", h.get("id"), "hotelName", h.get("fullname"), "star", h.get("star"), "stardesc", h.get("stardesc"),
                "ardkeyWord", h.get("ardkeyword"), "roomId", room.get("id"), "roomName", room.get("name"), "type", room.get("type"),
                "breakfastType", room.get("breakfastType"), "roomDes", room.get("roomdes"), "servicedes", room.get("servicedes"),
                "beginday", b.get("beginDay"), "endday", b.get("endDay"), "num", b.get("roomNum") == null ? "1" : b.get("roomNum"),
                "userules", h.get("userules"), "refundrules", h.get("refundrules"),
                "attach", obj("totalprice", Store.money(Store.num(o.get("hotelTotal")))));
    }

    static Map<String, Object> orderBean(Store st, Map<String, Object> o) {
        Map<String, Object> go = seg(o, 1), back = seg(o, 2);
        Map<String, Object> first = lst(o, "passengers").get(0);
        Map<String, Object> air = st.airline((String) o.get("airline"));
        return obj("orderId", o.get("orderId"), "orderNo", o.get("orderNo"), "userId", o.get("userId"),
                "orderCreateTime", o.get("createTime"), "ctime", o.get("createTime"), "mtime", System.currentTimeMillis(),
                "orderSource", "1", "orderType", o.get("orderType"), "orderTypeCode", o.get("orderTypeCode"),
                "orderStatus", o.get("status"), "orderTotalSum", Store.money((Double) o.get("total")),
                "orderPaySum", o.get("paidAt") == null ? "0" : Store.money((Double) o.get("total")),
                "orderPayTime", o.get("paidAt"), "orderPayType", o.get("payType"), "orderPayHandle", "0",
                "airCompanyId", air.get("id"), "orderPnr", o.get("pnr"), "ticketNumber", ticketNos(o),
                "userLinkMan", o.get("userLinkMan"), "userLinkPhone", o.get("userLinkPhone"), "userLinkEmail", o.get("userLinkEmail"),
                "piType", first.get("type"), "piName", first.get("name"), "piNumber", first.get("idNo"),
                "orderBeginCity", go.get("departureAirportCode"), "orderEndCity", go.get("arrivalAirportCode"),
                "orderBeginCityDetails", go.get("departureAirportCode") + "_" + go.get("departureAirportName"), // code_airport, as the app splits it
                "orderEndCityDetails", go.get("arrivalAirportCode") + "_" + go.get("arrivalAirportName"),
                "orderGoFlightNum", go.get("flightNumber"), "orderGoFlightAirLine", air.get("zhname"),
                "orderGoBeginDate", go.get("departureDate"), "orderGoBeginTime", go.get("departureTime"),
                "orderGoEndDate", go.get("arrivalDate"), "orderGoEndTime", go.get("arrivalTime"),
                "orderBackFlightNum", back == null ? null : back.get("flightNumber"),
                "orderBackFlightAirLine", back == null ? null : air.get("zhname"),
                "orderBackDate", back == null ? null : back.get("departureDate"),
                "orderBackBeginTime", back == null ? null : back.get("departureTime"),
                "orderBackEndDate", back == null ? null : back.get("arrivalDate"),
                "orderBackEndTime", back == null ? null : back.get("arrivalTime"),
                "isTicket", o.get("paidAt") == null ? "0" : "1", "isMailTrip", o.get("isMailTrip"), "relationOrderId", o.get("relationOrderId"),
                "useInterest", o.get("useInterest"), "refundOrderState", refunded(o) ? "1" : "0", "rulesId", go.get("bookingClass"));
    }

    /** The passenger type as the app shows and compares it on tickets ("成人" finds the adult, "婴儿" the infant). */
    static String paxLabel(Map<String, Object> p) {
        return "INF".equals(p.get("type")) ? "婴儿" : "CNN".equals(p.get("type")) ? "儿童" : "成人";
    }

    /** The app reads piLname as the name in Chinese characters and piFname as the name in Latin letters. */
    static boolean han(Map<String, Object> p) {
        return String.valueOf(p.get("name")).matches("\\p{IsHan}+");
    }

    /** Document names by idType code, as the app's passenger rows name them; unknown codes are 其它. */
    static final String[] DOC_NAMES = {"", "身份证", "护照", "军官证", "港澳台居民居住证", "", "", "", "", "", "文职干部证",
            "义务兵证", "士官证", "文职人员证", "军方职工证", "武警警官证", "武警士兵证", "海员证", "港澳居民来往内地通行证",
            "台湾居民来往大陆通行证", "驻华外交人员证", "外国人永久居留身份证", "出生证明", "户口本", "学生证", "公安机关出具的身份证明",
            "外国人出入境证", "电子护照"};

    static String docName(Object code) {
        int i = String.valueOf(code).matches("\\d{1,2}") ? Integer.parseInt(String.valueOf(code)) : 0;
        return i < DOC_NAMES.length && !DOC_NAMES[i].isEmpty() ? DOC_NAMES[i] : "其它";
    }

    static boolean refunded(Map<String, Object> o) {
        return REFUNDED.equals(o.get("status")) || PART_REFUNDED.equals(o.get("status"));
    }

    static boolean canInvoice(Map<String, Object> o) {
        return TICKETED.equals(o.get("status")) || PART_REFUNDED.equals(o.get("status"));
    }

    static Map<String, Object> listItem(Store st, Map<String, Object> o) {
        Map<String, Object> go = seg(o, 1), back = seg(o, 2);
        List<Object> tickets = new ArrayList<>();
        for (Map<String, Object> p : lst(o, "passengers")) {
            for (Map<String, Object> k : lst(p, "tickets")) {
                Map<String, Object> s = seg(o, ((Number) k.get("segIndex")).intValue());
                tickets.add(obj("detailFlightNo", s.get("flightNumber"), "detailBeginDate", s.get("departureDate"),
                        "arrivalTerminal", s.get("arrivalTerminal"), "departureTerminal", s.get("departureTerminal"),
                        "detailBeginCity", s.get("departureAirportCode"), "detailEndCity", s.get("arrivalAirportCode"),
                        "piName", p.get("name"), "piType", paxLabel(p), "detailTicketNumber", k.get("ticketNo"),
                        "isCanPrintInvoice", k.get("ticketNo") != null && !"REFUNDED".equals(k.get("status"))));
            }
        }
        Map<String, Object> air = st.airline((String) o.get("airline"));
        return obj("orderCreateTime", o.get("createTime"), "orderTotalSum", Store.money((Double) o.get("total")),
                "serviceVersion", "2", "orderStatus", o.get("status"), "orderId", o.get("orderId"),
                "orderGoBeginTime", go.get("departureTime"), "beginCity", go.get("departureAirportCode"),
                "airCompanyId", air.get("id"), "orderSet", null, "orderGoBeginDate", go.get("departureDate"),
                "orderGoFlightNum", go.get("flightNumber"), "useInterest", o.get("useInterest"),
                "endCity", go.get("arrivalAirportCode"), "orderIsFly", flown(o) ? "1" : "0",
                // the app reads the cities from "name_code" (its beginCity/endCity can't be set)
                "orderBeginCityDetails", go.get("departureCityName") + "_" + go.get("departureAirportCode"),
                "orderEndCityDetails", go.get("arrivalCityName") + "_" + go.get("arrivalAirportCode"),
                "orderGoFlightAirLine", "", "orderBackFlightNum", back == null ? null : back.get("flightNumber"),
                "orderBackDate", back == null ? null : back.get("departureDate"),
                "piType", lst(o, "passengers").get(0).get("type"), "isCanPrintInvoice", canInvoice(o),
                "orderBackBeginTime", back == null ? null : back.get("departureTime"), "ticketProductType", "COMMON",
                "ticketList", tickets, "orderType", o.get("orderType"), "orderTypeCode", o.get("orderTypeCode"),
                "orderPayHandle", "0", "orderNo", o.get("orderNo"), "hotel", null, "isMergeBooking", "0");
    }

    static boolean flown(Map<String, Object> o) {
        Map<String, Object> go = seg(o, 1);
        return departure(go).isBefore(LocalDateTime.now());
    }

    static LocalDateTime departure(Map<String, Object> seg) {
        return LocalDateTime.of(LocalDate.parse((String) seg.get("departureDate")), LocalTime.parse((String) seg.get("departureTime")));
    }

    static boolean matchesType(Map<String, Object> o, int type) {
        String s = (String) o.get("status");
        switch (type) {
            case 1: return CREATED.equals(s);
            case 2: return TICKETED.equals(s) && !flown(o);
            case 3: return TICKETED.equals(s) && flown(o);
            case 4: return refunded(o);
            case 5: return CANCELED.equals(s);
            default: return true;
        }
    }

    static Object orderList(Req req) {
        Store st = req.store;
        Map<String, Object> u = req.user();
        String searchType = req.str("searchType", "ALL");
        int type = req.integer("type", 0);
        int page = Math.max(1, req.integer("page", 1));
        int rows = Math.max(1, req.integer("rows", 40));
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> o : st.orders.values()) {
            expire(o);
            if (!o.get("userId").equals(u.get("userId"))) continue;
            if ("TRAVEL".equals(searchType)) continue; // no travel products here
            if (matchesType(o, type)) mine.add(o);
        }
        mine.sort((a, b) -> Long.compare((Long) b.get("createTime"), (Long) a.get("createTime")));
        List<Object> items = new ArrayList<>();
        Map<String, Object> companies = new LinkedHashMap<>();
        for (int i = (page - 1) * rows; i < Math.min(mine.size(), page * rows); i++) {
            Map<String, Object> o = mine.get(i);
            items.add(listItem(st, o));
            Map<String, Object> air = Flights.airCompany(st, (String) o.get("airline"));
            companies.put(Store.s(air.get("id")), air);
        }
        return obj("systemTime", String.valueOf(System.currentTimeMillis()), "airCompanyMap", companies,
                "total", String.valueOf(mine.size()), "list", items);
    }

    static Map<String, Object> extension(Store st, Map<String, Object> o, String piName) {
        Map<String, Object> b = orderBean(st, o);
        b.put("piName", piName);
        return obj("auxZhStatus", null, "isCanPrintInvoice", canInvoice(o), "orders", b);
    }

    static Map<String, Object> goodsView(Store st, Map<String, Object> o, Map<String, Object> g, String piName) {
        Map<String, Object> s = seg(o, ((Number) g.get("segIndex")).intValue());
        boolean refunded = "REFUNDED".equals(g.get("status"));
        return obj("goodsId", g.get("goodsId"), "belleTraGoodsid", g.get("belleTraGoodsid"), "goodsChName", g.get("goodsChName"),
                "goodsEnName", goodsItem(st, (String) g.get("belleTraGoodsid")).get("goodsEnName"),
                "goodsPrice", Store.money(Store.num(g.get("goodsPrice")) * ((Number) g.get("num")).intValue()),
                "goodsPriceCurrency", "CNY", "goodsWeight", g.get("goodsWeight"), "goodsBak1", g.get("goodsType"),
                "goodsBak2", "baggage".equals(g.get("goodsType")) ? "BAGS" : Store.s(g.get("goodsType")).toUpperCase(),
                "beginCity", s.get("departureAirportCode"), "endCity", s.get("arrivalAirportCode"),
                "goodsRefundStatus", refunded ? "已退款" : "0", "goodsRefundMoney", refunded ? Store.money(Store.num(g.get("refundMoney"))) : null, // status shown as the refund state
                "goodsRefundNum", g.get("refundNo"), "goodsRefundTime", g.get("refundTime"), "ticketNumber", goodsTicket(o, g),
                "goodsIsOut", 0, "orderId", Integer.parseInt((String) o.get("orderId")), "orderId1", Integer.parseInt((String) o.get("orderId")),
                "ctime", o.get("createTime"),
                "mtime", System.currentTimeMillis(), "auxEnStatus", refunded ? "REFUNDED" : o.get("paidAt") == null ? "BOOKED" : "PAID",
                "extensionParameters", goodsExtension(st, o, piName, refunded));
    }

    /** The ticket number of the passenger and leg the goods were bought for. */
    static Object goodsTicket(Map<String, Object> o, Map<String, Object> g) {
        for (Map<String, Object> p : lst(o, "passengers")) {
            if (p.get("piId").equals(g.get("pid"))) return lst(p, "tickets").get(((Number) g.get("segIndex")).intValue() - 1).get("ticketNo");
        }
        return null;
    }

    /** The goods' extension: bought together with the ticket (merged booking), with its status as the app shows it. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> goodsExtension(Store st, Map<String, Object> o, String piName, boolean refunded) {
        Map<String, Object> e = extension(st, o, piName);
        e.put("auxZhStatus", refunded ? "已退订" : o.get("paidAt") == null ? "待支付" : "预订成功");
        ((Map<String, Object>) e.get("orders")).put("isMergeBooking", 1);
        return e;
    }

    static Object detail(Req req) {
        Store st = req.store;
        String id = req.any("orderId", "OrderId", "orderNo");
        if (id == null) throw new ApiError("10002", "请提供订单号");
        Map<String, Object> o = order(req, id);
        List<Object> goodsList = new ArrayList<>();
        List<Object> list2 = new ArrayList<>();
        for (Map<String, Object> p : lst(o, "passengers")) {
            List<Object> paxGoods = new ArrayList<>();
            for (Map<String, Object> g : lst(o, "goods")) {
                if (g.get("pid").equals(p.get("piId"))) {
                    Map<String, Object> v = goodsView(st, o, g, (String) p.get("name"));
                    paxGoods.add(v);
                    goodsList.add(v);
                }
            }
            for (Map<String, Object> k : lst(p, "tickets")) {
                int idx = ((Number) k.get("segIndex")).intValue();
                Map<String, Object> s = seg(o, idx);
                boolean ref = "REFUNDED".equals(k.get("status"));
                list2.add(noNulls(obj("segIndex", idx, "orderId", o.get("orderId"), "userId", o.get("userId"),
                        "piId", p.get("piId"), "piName", p.get("name"), "piFname", han(p) ? "" : p.get("name"), "piLname", han(p) ? p.get("name") : "",
                        "piType", paxLabel(p), "piNumberType", docName(p.get("idType")), "piNumber", p.get("idNo"),
                        "piMobile", p.get("mobile"), "piEmail", p.get("email"), "piBirthDay", p.get("birthday"),
                        "piCountry", p.get("country"), "piExpirationDate", p.get("cardValidDate"),
                        "detailId", o.get("orderId") + "-" + p.get("piId") + "-" + idx, "detailPnr", o.get("pnr"),
                        "detailFlightNo", s.get("flightNumber"), "detailBeginCity", s.get("departureAirportCode"),
                        "detailEndCity", s.get("arrivalAirportCode"), "detailBeginDate", s.get("departureDate"),
                        "detailBeginTime", s.get("departureTime"), "detailEndDate", s.get("arrivalDate"),
                        "detailEndTime", s.get("arrivalTime"), "departureTerminal", s.get("departureTerminal"),
                        "arrivalTerminal", s.get("arrivalTerminal"), "aircraftGo", s.get("aircraftName"),
                        "durationTime", s.get("durationTime"), "isAccrossDayFlag", s.get("isAccrossDayFlag"),
                        "detailPriceName", s.get("cabinName"), "detailBookingClass", s.get("bookingClass"),
                        "fareFamilyId", s.get("bookingClass"), "freeBaggage", s.get("baggageAllowance"),
                        "freeFood", s.get("mealService"), "detailTicketPrice", Store.money(Store.num(k.get("price"))),
                        "originDetailTicketPrice", Store.money(Store.num(k.get("price"))),
                        // taxes split by kind (T airport fee, F fuel...): the app adds them up beside the fare
                        "detailTicketTPrice", Store.money(Store.num(k.get("tax"))),
                        "detailTicketFPrice", "0", "detailTicketHkPrice", "0",
                        "detailTicketFwPrice", "0", "detailTicketAbPrice", "0", "detailFare", Store.money(Store.num(k.get("price"))),
                        "detailTicketStatus", ref ? "REFUNDED" : k.get("ticketNo") == null ? "BOOKED" : "OPEN_FOR_USE",
                        "detailTicketNumber", k.get("ticketNo"), "isCanPrintInvoice", k.get("ticketNo") != null && !ref,
                        "ctime", String.valueOf(o.get("createTime")),
                        idx == 1 ? "refundTicketGoState" : "refundTicketBackState", ref ? "已退款" : "0", // shown as the refund state
                        idx == 1 ? "refundTicketGoMoney" : "refundTicketBackMoney", ref ? Store.money(Store.num(k.get("refundMoney"))) : null,
                        idx == 1 ? "refundTicketGoPoundage" : "refundTicketBackPoundage", ref ? Store.money(Store.num(k.get("fee"))) : null,
                        idx == 1 ? "refundTicketGoNum" : "refundTicketBackNum", k.get("refundNo"),
                        idx == 1 ? "refundTicketGoTime" : "refundTicketBackTime", k.get("refundTime"),
                        "useInterest", o.get("useInterest"), "tags", list(), "notShowTags", list(), "ruleList", list(),
                        "goodsList", paxGoods)));
            }
        }
        return obj("airCompany", Flights.airCompany(st, (String) o.get("airline")), "hotel", hotelInfo(req, o),
                "isCanPrintInvoice", canInvoice(o), "list", goodsList, "list2", list2, "mealSetDesc", null,
                "orders", orderBean(st, o), "payEndTime", o.get("payEndTime"), "systemTime", System.currentTimeMillis(),
                "isGoBackOrder", lst(o, "segments").size() > 1, "preferentialInfos", list(),
                "isHasRefundRights", TICKETED.equals(o.get("status")) || PART_REFUNDED.equals(o.get("status")));
    }

    /** Absent rather than null: the app's passenger rows hold non-null texts that a null can't be set into. */
    static Map<String, Object> noNulls(Map<String, Object> m) {
        m.values().removeIf(v -> v == null);
        return m;
    }

    static Object cancel(Req req) {
        Map<String, Object> o = order(req, req.any("orderId", "orderNo"));
        if (!CREATED.equals(o.get("status"))) throw new ApiError("33201", "订单状态为" + o.get("status") + "，不能取消");
        o.put("status", CANCELED);
        o.put("cancelReason", "用户取消");
        if (req.store.auxOrders.containsKey(o.get("orderNo"))) req.store.auxOrders.get(o.get("orderNo")).put("status", "CANCELED");
        return null;
    }

    static Object invoice(Req req) {
        Map<String, Object> o = order(req, req.need("orderId", "订单号"));
        if (!canInvoice(o)) throw new ApiError("33401", "订单未出票，暂不能开具发票");
        String ticket = req.str("ticketNum");
        if (ticket != null && !ticketNos(o).contains(ticket)) throw new ApiError("33402", "客票号不属于该订单");
        String url = req.origin() + "/flyplus/static/invoice/index.html?orderNo=" + o.get("orderNo")
                + "&ticketNum=" + (ticket == null ? "" : ticket) + "&type=" + req.str("type", "1");
        o.put("invoiceUrl", url);
        return obj("url", url);
    }

    // ------------------------------------------------------------------ payment (never completes here)

    static Object prepay(Req req) {
        Store st = req.store;
        String no = req.need("orderNo", "订单号");
        double amount;
        Map<String, Object> aux = st.auxOrders.get(no);
        if (aux != null) {
            if (!"CREATED".equals(aux.get("status"))) throw new ApiError("33301", "订单不是待支付状态");
            amount = (Double) aux.get("total");
        } else {
            Map<String, Object> o = order(req, no);
            if (!CREATED.equals(o.get("status"))) throw new ApiError("33301", "订单状态为" + o.get("status") + "，不能支付");
            amount = (Double) o.get("total");
            no = (String) o.get("orderNo");
        }
        String nonce = req.store.token().substring(0, 16);
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String channel = req.path.replaceAll("^pay/|/prepay.*$", "");
        String sign = "stand-in-unsigned;order=" + no + ";amount=" + Store.money(amount) + ";nonce=" + nonce;
        StubServer.log("pre-pay " + channel + " for " + no + " amount " + Store.money(amount) + " (order stays unpaid)");
        switch (channel) {
            case "wechat":
                return obj("payInfo", obj("sign", obj("appid", "placeholder-wechat-app-id", "partnerid", "placeholder-partner",
                        "prepayid", "prepay-" + nonce, "packageValue", "Sign=WXPay", "package", "Sign=WXPay",
                        "noncestr", nonce, "timestamp", ts, "sign", sign)));
            case "yee":
                return obj("payInfo", obj("cashierUrl", req.origin() + "/flyplus/static/cashierDesk/unpaid.html?orderNo=" + no,
                        "retCode", "0000", "retMsg", "stand-in", "customerNo", "placeholder", "customerRequestNo", nonce));
            case "cashier":
                return obj("payInfo", obj("payUrl", req.origin() + "/flyplus/static/cashierDesk/unpaid.html?orderNo=" + no
                        + "&payType=" + req.str("assignPayType", "")));
            case "hf":
                return obj("payH5Url", req.origin() + "/flyplus/static/cashierDesk/hfpay.html",
                        "payInfo", obj("ordAmt", amount, "chkValue", sign, "pid", "placeholder", "bgRetUrl", null,
                                "cmdId", "Buy", "retUrl", null, "version", 10, "ordId", no, "merUsrId", 0, "merId", "placeholder"));
            default:
                return obj("payInfo", obj("sign", "app_id=placeholder-alipay-app-id&biz_content={\"out_trade_no\":\"" + no
                        + "\",\"total_amount\":\"" + Store.money(amount) + "\"}&" + sign));
        }
    }

    /** Test hook, not used by the app: marks an order paid and issues its tickets. */
    static Object markPaid(Req req) {
        String no = req.need("orderNo", "订单号");
        for (Map<String, Object> o : req.store.orders.values()) {
            if (o.get("orderNo").equals(no) || o.get("orderId").equals(no)) {
                if (!CREATED.equals(o.get("status"))) throw new ApiError("33301", "订单不是待支付状态");
                o.put("status", TICKETED);
                o.put("paidAt", System.currentTimeMillis());
                o.put("payType", req.str("payType", "TEST"));
                for (Map<String, Object> p : lst(o, "passengers")) {
                    for (Map<String, Object> k : lst(p, "tickets")) {
                        if (k.get("ticketNo") == null) k.put("ticketNo", "847-" + String.format("%010d", req.store.nextId() * 37 % 10_000_000_000L));
                        k.put("status", "OPEN");
                    }
                }
                for (Map<String, Object> g : lst(o, "goods")) g.put("status", "PAID");
                if (req.store.auxOrders.containsKey(o.get("orderNo"))) req.store.auxOrders.get(o.get("orderNo")).put("status", "PAID");
                return obj("orderNo", o.get("orderNo"), "status", o.get("status"), "tickets", ticketNos(o));
            }
        }
        Map<String, Object> aux = req.store.auxOrders.get(no);
        if (aux != null) {
            aux.put("status", "PAID");
            return obj("orderNo", no, "status", "PAID");
        }
        throw new ApiError("33404", "订单不存在");
    }

    // ------------------------------------------------------------------ refunds

    static Object refundDetail(Req req) {
        Store st = req.store;
        Map<String, Object> o = order(req, req.need2("orderNo", "orderId"));
        Map<String, Object> air = st.airline((String) o.get("airline"));
        List<Object> segments = new ArrayList<>();
        for (Map<String, Object> s : lst(o, "segments")) {
            List<Object> rules = new ArrayList<>();
            for (Map<String, Object> rule : Store.listOf(st.flightData.get("refundRules"))) {
                double pct = Math.min(1, Store.num(rule.get("rate")) * Store.num(s.get("refundFactor")));
                rules.add(obj("ruleType", "REFUND", "text", rule.get("label") + "收取票面价" + Math.round(pct * 100) + "%"));
            }
            segments.add(obj("flightNo", s.get("flightNumber"), "depCity", s.get("departureCityName"), "arrCity", s.get("arrivalCityName"),
                    "depAirport", s.get("departureAirportCode"), "arrAirport", s.get("arrivalAirportCode"),
                    "depDate", s.get("departureDate"), "depTime", s.get("departureTime"), "arrDate", s.get("arrivalDate"),
                    "arrTime", s.get("arrivalTime"), "totalFare", Store.money(Store.num(s.get("fare"))), "cabin", s.get("bookingClass"),
                    "fareFamilyName", s.get("cabinName"), "fareFamilyCode", s.get("bookingClass"),
                    "isGo", "SEG1".equals(s.get("id")), "ruleList", list(obj("travelerType", "ADT", "ruleTypeList", rules)),
                    "tags", list(), "notShowTags", list()));
        }
        List<Object> guests = new ArrayList<>();
        int seq = 1;
        for (Map<String, Object> p : lst(o, "passengers")) {
            List<Object> paxs = new ArrayList<>();
            for (Map<String, Object> k : lst(p, "tickets")) {
                int idx = ((Number) k.get("segIndex")).intValue();
                paxs.add(obj("id", p.get("piId") + "-" + idx, "guestSeq", String.valueOf(seq), "name", p.get("name"),
                        "type", p.get("type"), "ticketNo", k.get("ticketNo"), "ticketStatus", k.get("status"),
                        "frontTicketStatus", k.get("status"), "resStatus", "HK", "cabin", seg(o, idx).get("bookingClass"),
                        "refundRule", null, "taxFees", Store.money(Store.num(k.get("tax"))), "interTicket", "0", "flightSegmentTag", idx));
            }
            guests.add(obj("guestFirstName", p.get("firstName"), "guestLastName", p.get("lastName"), "docType", p.get("idType"),
                    "docNumber", p.get("idNo"), "name", p.get("name"), "type", p.get("type"), "phone", p.get("mobile"),
                    "paxs", paxs, "sequence", String.valueOf(seq++)));
        }
        return obj("hotelGoods", list(), "privateGoods", list(), "orderInfo", obj("orderId", o.get("orderId"), "orderNo", o.get("orderNo"),
                "orderTypeCode", o.get("orderTypeCode"), "status", o.get("status"), "airline", o.get("airline"),
                "airName", air.get("zhname"), "rulesId", seg(o, 1).get("bookingClass"),
                "customer", obj("firstName", null, "lastName", o.get("userLinkMan"), "phone", o.get("userLinkPhone"), "email", o.get("userLinkEmail")),
                "isHasRefundRights", TICKETED.equals(o.get("status")) || PART_REFUNDED.equals(o.get("status")),
                "segments", segments, "guests", guests));
    }

    /** Refund fee of one ticket: a share of the fare by hours before departure x the cabin's factor. */
    static double fee(Store st, Map<String, Object> seg, double price, boolean voluntary) {
        if (!voluntary) return 0;
        long hours = ChronoUnit.HOURS.between(LocalDateTime.now(), departure(seg));
        double rate = 1;
        for (Map<String, Object> rule : Store.listOf(st.flightData.get("refundRules"))) {
            if (hours >= Store.num(rule.get("hoursBefore"))) {
                rate = Store.num(rule.get("rate"));
                break;
            }
        }
        return Math.min(price, Math.round(price * rate * Store.num(seg.get("refundFactor")) / 10.0) * 10);
    }

    /** Which tickets: paxIds "piId-seg,..." or paxIdsInfos [{paxId}], else every open ticket. */
    static List<Map<String, Object>[]> chosen(Req req, Map<String, Object> o) {
        List<String> ids = new ArrayList<>();
        String paxIds = req.str("paxIds");
        if (paxIds != null) for (String s : paxIds.split(",")) if (!s.isBlank()) ids.add(s.trim());
        for (Object x : req.list("paxIdsInfos")) ids.add(Store.s(Store.mapOf(x).get("paxId")));
        List<Map<String, Object>[]> out = new ArrayList<>();
        for (Map<String, Object> p : lst(o, "passengers")) {
            for (Map<String, Object> k : lst(p, "tickets")) {
                String id = p.get("piId") + "-" + k.get("segIndex");
                if ((ids.isEmpty() || ids.contains(id) || ids.contains(Store.s(p.get("piId")))) && "OPEN".equals(k.get("status"))) {
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    Map<String, Object>[] pair = new Map[]{p, k};
                    out.add(pair);
                }
            }
        }
        return out;
    }

    static Object refund(Req req, boolean apply) {
        Store st = req.store;
        Map<String, Object> o = order(req, req.need2("orderNo", "orderId"));
        if (!TICKETED.equals(o.get("status")) && !PART_REFUNDED.equals(o.get("status"))) {
            throw new ApiError("33202", CREATED.equals(o.get("status")) ? "订单未出票，请直接取消订单" : "订单状态为" + o.get("status") + "，不能退票");
        }
        String type = req.any("refundType", "type");
        boolean voluntary = !"INVOLUNTARY".equalsIgnoreCase(type);
        List<Map<String, Object>[]> picks = chosen(req, o);
        if (picks.isEmpty()) throw new ApiError("33203", "没有可退的客票");
        double fare = 0, tax = 0, fees = 0, goodsBack = 0;
        List<Object> taxVos = new ArrayList<>();
        List<Object> goodsInfo = new ArrayList<>();
        for (Map<String, Object>[] pk : picks) {
            Map<String, Object> k = pk[1];
            Map<String, Object> s = seg(o, ((Number) k.get("segIndex")).intValue());
            double price = Store.num(k.get("price"));
            double f = fee(st, s, price, voluntary);
            fare += price;
            tax += Store.num(k.get("tax"));
            fees += f;
            taxVos.add(obj("currencyCode", "CNY", "taxFeeAmount", Store.money(Store.num(k.get("tax"))), "taxFeeCode", "YQCN",
                    "taxFeeDesc", "机建燃油", "totalAmount", Store.money(Store.num(k.get("tax")))));
            List<Object> gl = new ArrayList<>();
            for (Map<String, Object> g : lst(o, "goods")) {
                if (g.get("pid").equals(pk[0].get("piId")) && g.get("segIndex").equals(k.get("segIndex")) && !"REFUNDED".equals(g.get("status"))) {
                    goodsBack += Store.num(g.get("goodsPrice")) * ((Number) g.get("num")).intValue();
                    gl.add(goodsView(st, o, g, (String) pk[0].get("name")));
                }
            }
            if (!gl.isEmpty()) goodsInfo.add(obj("goodsList", gl, "beginCity", s.get("departureAirportCode"), "beginCityName", s.get("departureCityName"),
                    "endCity", s.get("arrivalAirportCode"), "endCityName", s.get("arrivalCityName"),
                    "ticketNum", k.get("ticketNo"), "flightNum", s.get("flightNumber")));
            if (apply) {
                k.put("status", "REFUNDED");
                k.put("fee", f);
                k.put("refundMoney", price + Store.num(k.get("tax")) - f);
                for (Map<String, Object> g : lst(o, "goods")) {
                    if (g.get("pid").equals(pk[0].get("piId")) && g.get("segIndex").equals(k.get("segIndex"))) {
                        g.put("status", "REFUNDED");
                        g.put("refundMoney", Store.num(g.get("goodsPrice")) * ((Number) g.get("num")).intValue());
                    }
                }
            }
        }
        double total = fare + tax - fees + goodsBack;
        Map<String, Object> result = obj("poundage", Store.money(fees), "ticketPoundage", Store.money(fees),
                "totalPrice", Store.money(fare + tax), "totalMarketPrice", Store.money(fare), "totalTaxFee", Store.money(tax),
                "ticketRefundMoney", Store.money(fare - fees), // the fare part; the app adds totalTaxFee to it
                "originTcketRefundMoney", Store.money(fare - fees), "needRefundTicketFee", Store.money(fees),
                "totalRefundMoney", Store.money(total), "needRefundAncillaryMoney", Store.money(goodsBack),
                "totalOtherRefundMoney", Store.money(goodsBack), "ancillaryPoundage", "0", "refundType", voluntary ? "VOLUNTARY" : "INVOLUNTARY",
                "msg", voluntary ? "自愿退票按退票规定收取手续费" : "非自愿退票免收手续费", "paxSegTaxFeeVos", taxVos,
                "preferentialInfos", list(), "originTotalPrice", Store.money(fare + tax), "packageAncillaries", list());
        if (!apply) return obj("result", result, "ticketGoodsList", goodsInfo);
        boolean allRefunded = true;
        for (Map<String, Object> p : lst(o, "passengers")) {
            for (Map<String, Object> k : lst(p, "tickets")) allRefunded &= "REFUNDED".equals(k.get("status"));
        }
        o.put("status", allRefunded ? REFUNDED : PART_REFUNDED);
        String refundNo = "RF" + st.nextId();
        String at = LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        for (Map<String, Object>[] pk : picks) pk[1].putAll(obj("refundNo", refundNo, "refundTime", at));
        for (Map<String, Object> g : lst(o, "goods")) {
            if ("REFUNDED".equals(g.get("status")) && g.get("refundNo") == null) g.putAll(obj("refundNo", refundNo, "refundTime", at));
        }
        lst(o, "refunds").add(obj("refundNo", refundNo, "money", total, "fee", fees, "type", result.get("refundType"),
                "reason", req.any("reason", "areatext", "refundReason"), "time", System.currentTimeMillis()));
        return obj("refundNo", refundNo, "refundMoney", Store.money(total), "poundage", Store.money(fees), "orderStatus", o.get("status"),
                "result", result);
    }

    static Object orderGoods(Req req) {
        Store st = req.store;
        Map<String, Object> o = order(req, req.need2("orderId", "orderNo"));
        List<Object> goods = new ArrayList<>();
        double total = 0;
        for (Map<String, Object> g : lst(o, "goods")) {
            Map<String, Object> s = seg(o, ((Number) g.get("segIndex")).intValue());
            String ticket = null;
            for (Map<String, Object> p : lst(o, "passengers")) {
                if (p.get("piId").equals(g.get("pid"))) ticket = Store.s(lst(p, "tickets").get(((Number) g.get("segIndex")).intValue() - 1).get("ticketNo"));
            }
            double price = Store.num(g.get("goodsPrice")) * ((Number) g.get("num")).intValue();
            total += price;
            goods.add(obj("productTypeCode", g.get("goodsType"), "goodsEnName", g.get("goodsType"), "productid", g.get("belleTraGoodsid"),
                    "refundId", String.valueOf(g.get("goodsId")), "goodsName", g.get("goodsChName"), "sequencenum", String.valueOf(g.get("num")),
                    "isMealResvRefund", !"REFUNDED".equals(g.get("status")) && !departure(s).isBefore(LocalDateTime.now().plusHours(2)), "saleprice", Store.money(price), "baseprice", Store.money(price),
                    "bookstatus", g.get("status"), "beginCity", s.get("departureAirportCode"), "endCity", s.get("arrivalAirportCode"),
                    "ticketNo", ticket, "flightNum", s.get("flightNumber"), "flightDate", s.get("departureDate")));
        }
        boolean canRefund = TICKETED.equals(o.get("status")) || PART_REFUNDED.equals(o.get("status"));
        return obj("orders", obj("status", o.get("status"), "totalfare", Store.money(total), "code", o.get("orderNo"), "goods", goods),
                "eAIRAUX", null, "isCanResvRefund", canRefund, "isTicketNotRefund", true, "PRINT_INVOICE_INSURANCE_SWITCH", false);
    }

    static Object refundGoods(Req req) {
        Map<String, Object> o = order(req, req.need2("orderId", "orderNo"));
        if (!TICKETED.equals(o.get("status")) && !PART_REFUNDED.equals(o.get("status"))) throw new ApiError("33202", "订单未支付，不能退增值服务");
        List<String> ids = new ArrayList<>();
        for (Object x : req.list("refundIds")) ids.add(Store.s(x));
        if (ids.isEmpty() && req.str("refundIds") != null) for (String s : req.str("refundIds").split(",")) ids.add(s.trim());
        if (ids.isEmpty()) throw new ApiError("10002", "请选择要退的增值服务");
        // asked again for goods refunded together (the result screen's query): that refund's result
        for (Map<String, Object> r : lst(o, "refunds")) {
            if (r.get("ids") instanceof List && ((List<?>) r.get("ids")).containsAll(ids)) {
                return obj("isSuccess", true, "msg", "退订申请已提交", "refundcode", r.get("refundNo"), "refundAmount", Store.money(Store.num(r.get("money"))));
            }
        }
        double back = 0;
        String code = "RG" + req.store.nextId(), at = LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        for (Map<String, Object> g : lst(o, "goods")) {
            if (ids.contains(String.valueOf(g.get("goodsId")))) {
                if ("REFUNDED".equals(g.get("status"))) throw new ApiError("33204", g.get("goodsChName") + "已退订");
                if (departure(seg(o, ((Number) g.get("segIndex")).intValue())).isBefore(LocalDateTime.now().plusHours(2))) {
                    throw new ApiError("33205", g.get("goodsChName") + "已过退订时限（起飞前2小时）");
                }
                double m = Store.num(g.get("goodsPrice")) * ((Number) g.get("num")).intValue();
                g.put("status", "REFUNDED");
                g.put("refundMoney", m);
                g.putAll(obj("refundNo", code, "refundTime", at));
                back += m;
            }
        }
        if (back == 0) throw new ApiError("33203", "没有可退的增值服务");
        lst(o, "refunds").add(obj("refundNo", code, "money", back, "fee", 0, "type", "GOODS", "ids", ids, "reason", req.str("reason"),
                "time", System.currentTimeMillis()));
        return obj("isSuccess", true, "msg", "退订申请已提交", "refundcode", code, "refundAmount", Store.money(back));
    }

    // ------------------------------------------------------------------ value-added goods by ticket

    /** [order, passenger, ticket] for an issued ticket number. */
    static Object[] ticket(Store st, String ticketNo) {
        String t = ticketNo == null ? "" : ticketNo.trim();
        for (Map<String, Object> o : st.orders.values()) {
            if ("2".equals(o.get("orderType"))) continue; // an add-on order holds a copy of the ticket
            for (Map<String, Object> p : lst(o, "passengers")) {
                for (Map<String, Object> k : lst(p, "tickets")) {
                    String no = Store.s(k.get("ticketNo"));
                    if (no != null && (no.equals(t) || no.replace("-", "").equals(t.replace("-", "")))) return new Object[]{o, p, k};
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> goBean(Store st, Map<String, Object> o, Map<String, Object> p, int segIndex) {
        Map<String, Object> s = seg(o, segIndex);
        if (s == null) return null;
        return obj("arrTime", s.get("arrivalDate") + " " + s.get("arrivalTime"), "beginCity", s.get("departureAirportCode"),
                "beginCityName", s.get("departureCityName") + "_" + s.get("departureAirportCode"),
                "depTime", s.get("departureDate") + " " + s.get("departureTime"), "endCity", s.get("arrivalAirportCode"),
                "endCityName", s.get("arrivalCityName") + "_" + s.get("arrivalAirportCode"), "flightNo", s.get("flightNumber"),
                "freeBaggageInfo", s.get("baggageAllowance"), "ruleIds", s.get("bookingClass"),
                "goodsdetails1", goodsByType(st, (String) p.get("type"), 1, false));
    }

    static Object goodsByTicket(Req req) {
        Store st = req.store;
        String no = req.need("ticketNO", "客票号");
        Object[] t = ticket(st, no);
        if (t == null) throw new ApiError("35001", "未查询到该客票");
        Map<String, Object> o = Store.mapOf(t[0]), p = Store.mapOf(t[1]);
        String name = req.str("passengerName");
        if (name != null && !name.equals(p.get("name"))) throw new ApiError("35002", "乘机人姓名与客票不符");
        if (!"OPEN".equals(Store.mapOf(t[2]).get("status"))) throw new ApiError("35003", "客票状态不可购买增值服务");
        return obj("passengerName", p.get("name"), "passengerType", p.get("type"), "piNumber", p.get("idNo"),
                "piType", p.get("idType"), "ticketNum", Store.mapOf(t[2]).get("ticketNo"),
                "go", goBean(st, o, p, 1), "back", goBean(st, o, p, 2));
    }

    static Object findTickets(Req req) {
        Store st = req.store;
        String idNo = req.need("idCardNum", "证件号");
        String name = req.need("userName", "姓名");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> o : st.orders.values()) {
            if ("2".equals(o.get("orderType"))) continue;
            for (Map<String, Object> p : lst(o, "passengers")) {
                if (!idNo.equalsIgnoreCase(Store.s(p.get("idNo"))) || !name.equals(p.get("name"))) continue;
                for (Map<String, Object> k : lst(p, "tickets")) {
                    if (k.get("ticketNo") == null || !"OPEN".equals(k.get("status"))) continue;
                    Map<String, Object> s = seg(o, ((Number) k.get("segIndex")).intValue());
                    out.add(obj("passengerName", p.get("name"), "ticketNo", k.get("ticketNo"), "flightInfos", list(obj(
                            "marketingAirline", o.get("airline"), "airline", o.get("airline"), "operationAirline", o.get("airline"),
                            "depAirportCode", s.get("departureAirportCode"), "arrAirportCode", s.get("arrivalAirportCode"),
                            "segmentIndex", String.valueOf(k.get("segIndex")), "flightNo", s.get("flightNumber"),
                            "depTime", s.get("departureDate") + " " + s.get("departureTime"),
                            "arrTime", s.get("arrivalDate") + " " + s.get("arrivalTime"), "pnrNo", o.get("pnr"),
                            "cabin", s.get("bookingClass"), "ticketStatus", "OPEN FOR USE", "segmentStatus", "HK",
                            "baggageWeight", "20", "baggageWeightUnit", "KG", "baggagePiece", "1", "fltTyp", "D", "type", "1"))));
                }
            }
        }
        if (out.isEmpty()) throw new ApiError("35001", "未查询到可购买增值服务的客票");
        return out;
    }

    static Object createAux(Req req, boolean separate) {
        Store st = req.store;
        String no = req.need("ticketno", "客票号");
        Object[] t = ticket(st, no);
        if (t == null) throw new ApiError("35001", "未查询到该客票");
        // pasname is the contact the form asks for (the order's link man), not the passenger
        String phone = req.need("phonenum", "手机号");
        if (!phone.matches(Accounts.MOBILE)) throw new ApiError("10004", "手机号格式不正确");
        List<String> codes = new ArrayList<>();
        double grand = 0;
        Map<String, Object> last = null;
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Object pi : req.list("pay_info")) {
            Map<String, Object> info = Store.mapOf(pi);
            for (Object a : info.get("ancillaryReqs") instanceof List ? (List<?>) info.get("ancillaryReqs") : List.of()) {
                Map<String, Object> r = Store.mapOf(a);
                Map<String, Object> g = goodsItem(st, Store.s(r.get("ancillaryReq_id")));
                if (g == null) throw new ApiError("33502", "增值服务不存在: " + r.get("ancillaryReq_id"));
                if (r.get("ancillaryReq_price") != null && Store.num(r.get("ancillaryReq_price")) != Store.num(g.get("goodsPrice"))) {
                    throw new ApiError("33089", g.get("goodsChName") + "价格已变化，请重新选择");
                }
                int num = Math.max(1, (int) Store.num(r.get("num")));
                lines.add(obj("segment", info.get("segment_id"), "goodsId", g.get("belleTraGoodsid"), "name", g.get("goodsChName"),
                        "price", Store.num(g.get("goodsPrice")), "num", num));
            }
        }
        if (lines.isEmpty()) throw new ApiError("10002", "请选择增值服务");
        List<List<Map<String, Object>>> groups = new ArrayList<>();
        if (separate) for (Map<String, Object> l : lines) groups.add(List.of(l));
        else groups.add(lines);
        for (List<Map<String, Object>> group : groups) {
            double total = 0;
            for (Map<String, Object> l : group) total += (Double) l.get("price") * (Integer) l.get("num");
            String code = "AUX" + st.nextId();
            last = obj("resvCode", code, "ticketNo", Store.mapOf(t[2]).get("ticketNo"), "lines", group, "total", total,
                    "status", "CREATED", "email", req.str("email"), "phone", phone, "time", System.currentTimeMillis());
            st.auxOrders.put(code, last);
            last.put("orderId", auxAsOrder(st, t, code, group, total, req.str("pasname"), phone, req.str("email")));
            codes.add(code);
            grand += total;
        }
        if (separate) return codes;
        return obj("resvCode", last.get("resvCode"), "totalPrice", Store.money(grand), "success", "true",
                "systemTime", String.valueOf(System.currentTimeMillis()), "status", "CREATED", "orderSet", "SINGLE");
    }

    /** The add-on order also as a value-add order (type "2") of the ticket's owner: listed, shown, cancelled, paid like the others. */
    static String auxAsOrder(Store st, Object[] t, String code, List<Map<String, Object>> lines, double total,
                             String man, String phone, String email) {
        Map<String, Object> o = Store.mapOf(t[0]);
        Map<String, Object> ticket = new LinkedHashMap<>(Store.mapOf(t[2]));
        Map<String, Object> seg = new LinkedHashMap<>(seg(o, ((Number) ticket.get("segIndex")).intValue()));
        ticket.put("segIndex", 1);
        Map<String, Object> pax = new LinkedHashMap<>(Store.mapOf(t[1]));
        pax.put("tickets", new ArrayList<>(List.of(ticket)));
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Map<String, Object> l : lines) {
            goods.add(goodsRecord(st, goodsItem(st, (String) l.get("goodsId")), (String) pax.get("piId"), 1, (Integer) l.get("num"), List.of(pax)));
        }
        long id = st.nextId();
        long now = System.currentTimeMillis();
        st.orders.put(String.valueOf(id), obj("orderId", String.valueOf(id), "orderNo", code, "userId", o.get("userId"),
                "status", CREATED, "createTime", now, "payEndTime", now + PAY_MINUTES * 60 * 1000, "airline", o.get("airline"),
                "orderTypeCode", "AUX", "orderType", "2", "segments", new ArrayList<>(List.of(seg)),
                "passengers", new ArrayList<>(List.of(pax)), "goods", goods, "hotelTotal", 0.0, "total", total, "pnr", o.get("pnr"),
                "userLinkMan", man, "userLinkPhone", phone, "userLinkEmail", email, "isMailTrip", "0", "useInterest", null,
                "relationOrderId", o.get("orderId"),
                "refunds", new ArrayList<>()));
        return String.valueOf(id);
    }

    // ------------------------------------------------------------------ itinerary print orders

    static Object tripParams(Req req) {
        req.user();
        Map<String, Object> it = Store.mapOf(req.store.app.get("itinerary"));
        return obj("fp_count", Store.s(it.get("maxTickets")), "fp_price", Store.s(it.get("postage")));
    }

    static Object[] printable(Req req, String ticketNum, String userName) {
        Object[] t = ticket(req.store, ticketNum);
        if (t == null) throw new ApiError("36001", "客票号" + ticketNum + "不存在");
        Map<String, Object> p = Store.mapOf(t[1]);
        if (userName != null && !userName.equals(p.get("name"))) throw new ApiError("36002", "乘机人姓名与客票号不符");
        if ("REFUNDED".equals(Store.mapOf(t[2]).get("status"))) throw new ApiError("36003", "已退票的客票不能打印行程单");
        for (Map<String, Object> a : req.store.tripOrders.values()) {
            if (!"CANCELED".equals(a.get("apporderstatus"))) {
                for (Map<String, Object> d : lst(a, "tickets")) {
                    if (Store.mapOf(t[2]).get("ticketNo").equals(d.get("ticketNum"))) throw new ApiError("36004", "该客票已申请过行程单");
                }
            }
        }
        return t;
    }

    static Object tripValidate(Req req) {
        req.user();
        String ticketNum = req.need("ticketNum", "客票号");
        String userName = req.need("userName", "乘机人姓名");
        printable(req, ticketNum, userName);
        return obj("ticketNum", ticketNum, "userName", userName,
                "fp_price", Store.s(Store.mapOf(req.store.app.get("itinerary")).get("postage")));
    }

    static Object tripCreate(Req req) {
        Map<String, Object> u = req.user();
        Store st = req.store;
        String phone = req.need("phone", "收件人电话");
        if (!phone.matches(Accounts.MOBILE)) throw new ApiError("10004", "手机号格式不正确");
        if (!st.useCode(phone, req.str("checkCode"))) throw new ApiError("20002", "验证码错误或已过期");
        List<Object> infos = req.list("ticketInfos");
        Map<String, Object> it = Store.mapOf(st.app.get("itinerary"));
        if (infos.isEmpty()) throw new ApiError("10002", "请添加客票");
        if (infos.size() > Store.num(it.get("maxTickets"))) throw new ApiError("36005", "每单最多" + Store.s(it.get("maxTickets")) + "张客票");
        List<Map<String, Object>> tickets = new ArrayList<>();
        for (Object x : infos) {
            Map<String, Object> i = Store.mapOf(x);
            Object[] t = printable(req, Store.s(i.get("ticketNum")), Store.s(i.get("userName")));
            tickets.add(obj("ticketNum", Store.mapOf(t[2]).get("ticketNo"), "order", t[0], "passenger", t[1], "segIndex", Store.mapOf(t[2]).get("segIndex")));
        }
        long id = st.nextId();
        Map<String, Object> a = obj("apporderid", String.valueOf(id), "apporderno", "IT" + LocalDate.now().toString().replace("-", "") + id,
                "userid", u.get("userId"), "ctime", String.valueOf(System.currentTimeMillis()),
                "apporderprice", Store.money(Store.num(it.get("postage"))), "apporderstatus", "CREATED",
                "apporderlinkname", req.need("linkName", "收件人"), "apporderlinkphone", phone,
                "apporderlinkaddress", req.need("address", "收件地址"), "apporderposttype", Store.s(it.get("postType")), "tickets", tickets);
        st.tripOrders.put(String.valueOf(id), a);
        return obj("appOrder", appOrder(a), "isCanPreen", true);
    }

    static Map<String, Object> trip(Req req) {
        Map<String, Object> u = req.user();
        Map<String, Object> a = req.store.tripOrders.get(req.need("appOrderId", "行程单订单号"));
        if (a == null || !a.get("userid").equals(u.get("userId"))) throw new ApiError("33404", "订单不存在");
        return a;
    }

    static Map<String, Object> appOrder(Map<String, Object> a) {
        Map<String, Object> v = new LinkedHashMap<>(a);
        v.remove("tickets");
        List<Object> details = new ArrayList<>();
        for (Map<String, Object> t : lst(a, "tickets")) {
            Map<String, Object> o = Store.mapOf(t.get("order")), p = Store.mapOf(t.get("passenger"));
            Map<String, Object> s = seg(o, ((Number) t.get("segIndex")).intValue());
            details.add(obj("apporderdetailid", a.get("apporderid") + "-" + details.size(), "ctime", a.get("ctime"),
                    "apporderticketnumber", t.get("ticketNum"), "apporderbegindate", s.get("departureDate"),
                    "apporderbegintime", s.get("departureTime"), "apporderbegincity", s.get("departureAirportCode"),
                    "apporderendcity", s.get("arrivalAirportCode"), "apporderflightnum", s.get("flightNumber"),
                    "pitype", p.get("type"), "piname", p.get("name"), "pinumber", p.get("idNo")));
        }
        v.put("orderDetail", details);
        String st = Store.s(a.get("apporderstatus"));
        String label = "CREATED".equals(st) ? "待支付" : "CANCELED".equals(st) ? "已取消" : "PAYED".equals(st) ? "已支付" : st;
        v.put("statusDescription", label + "_" + a.get("apporderprice")); // the app shows "<state>_<price>" split
        return v;
    }

    static Object tripList(Req req) {
        Map<String, Object> u = req.user();
        int page = Math.max(1, req.integer("pageNum", 1));
        int size = Math.max(1, req.integer("pageSize", 40));
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> a : req.store.tripOrders.values()) if (a.get("userid").equals(u.get("userId"))) mine.add(a);
        java.util.Collections.reverse(mine);
        List<Object> out = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) out.add(appOrder(mine.get(i)));
        return obj("appOrders", out);
    }

    static Object tripCancel(Req req) {
        Map<String, Object> a = trip(req);
        if (!"CREATED".equals(a.get("apporderstatus"))) throw new ApiError("33201", "行程单订单不能取消");
        a.put("apporderstatus", "CANCELED");
        return null;
    }

    static Object tripPrepay(Req req) {
        Map<String, Object> a = trip(req);
        if (!"CREATED".equals(a.get("apporderstatus"))) throw new ApiError("33301", "订单不是待支付状态");
        StubServer.log("pre-pay alipay for itinerary order " + a.get("apporderno") + " (stays unpaid)");
        return obj("payParam", "app_id=placeholder-alipay-app-id&out_trade_no=" + a.get("apporderno")
                + "&total_amount=" + a.get("apporderprice") + "&stand_in=unsigned");
    }

}
