/*
 * Stand-in for the app's backend, which can't be had: content and small services. News columns
 * and articles from data/news.json, the home banner, the version check against the caller's
 * appVersion, messages built from the caller's orders (as a paged news list), the product and pick-up lists, the H5
 * redirect, plain stand-in web pages for the app's web screens, the security check (sta 10000) with its
 * sign-code page, placeholder pictures, uploaded avatars, and the
 * __stub/ inspection endpoints for tests.
 */
package stubserver;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Raw;
import stubserver.StubServer.Req;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;

import static stubserver.Json.obj;

final class Content {
    private Content() {
    }

    static void register(Map<String, Handler> r) {
        r.put("news/list", Content::newsList);
        r.put("news/detail", Content::newsDetail);
        r.put("news/column/children", Content::children);
        r.put("index/banner", req -> column(req, "COLUMN_INDEX_BANNER", 1, 10));
        r.put("index/products", req -> Store.listOf(req.store.app.get("products")));
        r.put("app/version/check", Content::version);
        r.put("message/center", req -> guarded(req, Content::messages));
        r.put("message/index", req -> guarded(req, Content::messages));
        r.put("bus/pickup/list", Content::pickups);
        r.put("h5/redirect", Content::redirect);
        r.put("__stub/sms", req -> {
            String target = req.need("target", "target");
            String code = req.store.lastCode(target);
            if (code == null) throw new ApiError("40401", "no code issued to " + target);
            return obj("target", target, "code", code);
        });
        r.put("__stub/state", req -> obj("users", req.store.users.size(), "orders", req.store.orders.size(),
                "itineraryOrders", req.store.tripOrders.size(), "valueAddOrders", req.store.auxOrders.size(),
                "codesSent", req.store.sentCodes.size(), "carts", req.store.carts.size()));
    }

    /** Web pages, avatars: anything under static/, example/, api/usercenter/ or files/. */
    static Handler fallback(String path) {
        if (path.startsWith("files/avatar/")) {
            return req -> {
                byte[] data = Accounts.AVATARS.get(path.substring("files/avatar/".length()));
                if (data == null) return new Raw(404, "text/plain", "not found", null);
                return new Raw(200, path.endsWith(".png") ? "image/png" : "image/jpeg", data, null);
            };
        }
        if (path.startsWith("static/download/") && path.endsWith(".apk")) {
            // the update package: a stand-in body (no real build of the app is served)
            return req -> new Raw(200, "application/vnd.android.package-archive",
                    ("stand-in package " + path).getBytes(StandardCharsets.UTF_8), null);
        }
        if (path.startsWith("static/images/")) {
            // pictures the CMS links to (ads): a plain solid placeholder image
            return req -> new Raw(200, "image/png", placeholderPng(), null);
        }
        if (path.startsWith("static/hotel/") && path.endsWith("/policy.pdf")) {
            // a hotel's policy (the address that its userules + refundrules make): a PDF of its rule texts
            return req -> {
                Map<String, Object> h = Flights.hotel(req.store, path.substring(13, path.length() - 11));
                if (h == null) return new Raw(404, "text/plain", "not found", null);
                return new Raw(200, "application/pdf", pdf(h.get("fullname") + " 酒店政策", "入住须知：" + h.get("userules"),
                        "退订规则：" + h.get("refundrules")), null);
            };
        }
        if (path.equals("example/signcodeApp.html")) {
            return Content::signCodePage;
        }
        if (path.startsWith("static/") || path.startsWith("example/") || path.startsWith("api/usercenter/")) {
            return Content::page;
        }
        return null;
    }

    /** A one-page PDF of the lines, in the viewers' built-in Chinese font (STSong-Light). */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 780 Td 24 TL\n");
        for (String line : lines) {
            text.append('<');
            for (byte b : line.getBytes(StandardCharsets.UTF_16BE)) text.append(String.format("%02X", b));
            text.append("> Tj T*\n");
        }
        text.append("ET");
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [<< /Type /Font"
                        + " /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1)"
                        + " /Supplement 2 >> >>] >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    static byte[] placeholderPng() throws java.io.IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(300, 400, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, 0xE8554E);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Guarded requests of each device (its ekingCode header) in the last minute. */
    static final Map<String, List<Long>> CALLS = new HashMap<>();
    /** One-time codes handed out by the sign-code page. */
    static final Set<String> SIGN_CODES = new HashSet<>();
    static final int CALLS_PER_MINUTE = 10;

    /**
     * The security check: a device asking more than CALLS_PER_MINUTE times a minute gets sta "10000"
     * until it sends back, as its signCode cookie, a code the sign-code page handed out.
     */
    static Object guarded(Req req, Handler h) throws Exception {
        String device = req.headers == null ? null : req.headers.getFirst("ekingCode");
        if (device != null) {
            List<Long> calls = CALLS.computeIfAbsent(device, k -> new ArrayList<>());
            String cookie = String.valueOf(req.headers.getFirst("Cookie"));
            for (String c : cookie.split(";\\s*")) {
                if (c.startsWith("signCode=") && SIGN_CODES.remove(c.substring(9))) calls.clear();
            }
            long now = System.currentTimeMillis();
            calls.removeIf(t -> t < now - 60_000);
            calls.add(now);
            if (calls.size() > CALLS_PER_MINUTE) {
                StubServer.log("POST /" + req.path + " -> sta 10000");
                return new Raw(200, "application/json;charset=UTF-8", Json.write(obj("code", "10000",
                        "message", "需要进行安全验证，才可操作", "sta", "10000", "isSuccess", false, "content", null)), null);
            }
        }
        return h.handle(req);
    }

    /** The sign-code page: issues a one-time code and hands it to the app's jsBridge as its cookie. */
    static Object signCodePage(Req req) {
        String code = req.store.token();
        SIGN_CODES.add(code);
        String result = Json.write(obj("result", "0", "params", "signCode=" + code));
        return new Raw(200, "text/html;charset=UTF-8", "<!doctype html><html><head><meta charset=\"utf-8\"><title>安全验证</title></head>"
                + "<body><h3>安全验证</h3><script>var result = " + result + ";\n"
                + "if (window.jsBridge) jsBridge.getData(JSON.stringify(result));</script></body></html>", null);
    }

    /** A plain stand-in page naming the screen it stands for and the parameters it received. */
    static Object page(Req req) {
        StringBuilder b = new StringBuilder("<!doctype html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(req.path)).append("</title></head><body><h3>Stand-in page</h3><p>")
                .append(esc(req.path)).append("</p><ul>");
        for (Map.Entry<String, Object> e : req.params.entrySet()) {
            b.append("<li>").append(esc(e.getKey())).append(" = ").append(esc(String.valueOf(e.getValue()))).append("</li>");
        }
        b.append("</ul></body></html>");
        return new Raw(200, "text/html;charset=UTF-8", b.toString(), null);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ------------------------------------------------------------------ news

    static List<Map<String, Object>> columns(Store st) {
        return Store.listOf(st.news.get("columns"));
    }

    static Map<String, Object> columnBy(Store st, String key, String value) {
        for (Map<String, Object> c : columns(st)) if (value != null && value.equals(Store.s(c.get(key)))) return c;
        return null;
    }

    static Map<String, Object> detail(Req req, Map<String, Object> n, Map<String, Object> col) {
        Object summary = n.get("summary");
        // the app's NewsInfoDetail holds no nulls: an absent summary or picture is an empty string;
        // links to the server's own pages are written "{origin}/..." in news.json
        Object content = n.get("content");
        return obj("summary", summary instanceof Map ? Json.write(summary) : summary == null ? "" : ((String) summary).replace("{origin}", req.origin()), "publishTime", n.get("publishTime"),
                "newsId", n.get("newsId"), "newsTypeId", n.get("newsTypeId"), "columnId", col.get("columnId"),
                "newsTitle", n.get("newsTitle"), "showType", n.get("showType"),
                "content", content instanceof String ? ((String) content).replace("{origin}", req.origin()) : content,
                "picturesUrls", n.get("picturesUrls") == null ? "" : ((String) n.get("picturesUrls")).replace("{origin}", req.origin()), "columncode", col.get("columncode"), "newscode", n.get("newscode"));
    }

    static boolean forIata(Map<String, Object> n, String iata) {
        Object only = n.get("iata");
        return only == null || iata == null || iata.equals(only);
    }

    /** NewsInfoData of one column and its child columns, newest first, paged. */
    static Object column(Req req, String code, int pageNo, int pageSize) {
        Store st = req.store;
        Map<String, Object> col = columnBy(st, "columncode", code);
        if (col == null) col = columnBy(st, "columnId", code);
        if (col == null) {
            // a column the CMS has nothing in: an empty list, as for any empty column
            return obj("totalNum", 0, "list", java.util.List.of(obj("columnId", null, "columncode", code, "list", new ArrayList<>())));
        }
        String iata = req.str("iata");
        List<Map<String, Object>> cols = new ArrayList<>();
        cols.add(col);
        for (Map<String, Object> c : columns(st)) if (col.get("columnId").equals(c.get("parentId"))) cols.add(c);
        List<Object> groups = new ArrayList<>();
        int total = 0;
        for (Map<String, Object> c : cols) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> n : Store.listOf(st.news.get("news"))) {
                if (c.get("columncode").equals(n.get("columncode")) && forIata(n, iata)) items.add(n);
            }
            items.sort((a, b) -> String.valueOf(b.get("publishTime")).compareTo(String.valueOf(a.get("publishTime"))));
            total += items.size();
            List<Object> page = new ArrayList<>();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(items.size(), pageNo * pageSize); i++) page.add(detail(req, items.get(i), c));
            if (!page.isEmpty() || c == col) groups.add(obj("columnId", c.get("columnId"), "columncode", c.get("columncode"), "list", page));
        }
        return obj("totalNum", total, "list", groups);
    }

    /** The sale tab's air+hotel deals: the routes to a city with a hotel, each naming that hotel. */
    static List<Object> withHotels(Req req, List<Object> deals) {
        List<Object> out = new ArrayList<>();
        for (Object o : deals) {
            @SuppressWarnings("unchecked") Map<String, Object> d = (Map<String, Object>) o;
            for (Map<String, Object> h : Store.listOf(req.store.flightData.get("hotels"))) {
                if (h.get("city").equals(d.get("endCode"))) {
                    d.put("hotelTitle", h.get("fullname"));
                    d.put("hotelPic", "");
                    out.add(d);
                    break;
                }
            }
        }
        return out;
    }

    static Object newsList(Req req) {
        String code = req.any("columncode", "columnId");
        if (code == null) throw new ApiError("10002", "缺少栏目");
        return column(req, code, Math.max(1, req.integer("pageNo", 1)), Math.max(1, req.integer("pageSize", 100)));
    }

    static Object newsDetail(Req req) {
        String code = req.str("newscode");
        String id = req.str("newsId");
        for (Map<String, Object> n : Store.listOf(req.store.news.get("news"))) {
            if ((code != null && code.equals(n.get("newscode"))) || (id != null && id.equals(Store.s(n.get("newsId"))))) {
                if (!forIata(n, req.str("iata"))) continue;
                return detail(req, n, columnBy(req.store, "columncode", (String) n.get("columncode")));
            }
        }
        throw new ApiError("40002", "资讯不存在");
    }

    static Object children(Req req) {
        Map<String, Object> col = columnBy(req.store, "columncode", req.need("columncode", "栏目"));
        if (col == null) throw new ApiError("40001", "栏目不存在");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : columns(req.store)) {
            if (col.get("columnId").equals(c.get("parentId"))) {
                out.add(obj("columnId", c.get("columnId"), "parentId", c.get("parentId"), "columnName", c.get("columnName"),
                        "columncode", c.get("columncode")));
            }
        }
        return obj("list", out);
    }

    // ------------------------------------------------------------------ app

    /** Compares dotted versions: negative when a < b. */
    static int compare(String a, String b) {
        String[] x = (a == null ? "0" : a).split("\\D+"), y = (b == null ? "0" : b).split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    static Object version(Req req) {
        Map<String, Object> v = Store.mapOf(req.store.app.get("version"));
        String current = req.str("appVersion", "0");
        String newest = Store.s(v.get("androidNewestVersion"));
        boolean force = compare(current, Store.s(v.get("forceUpdateVersion"))) < 0;
        boolean notice = compare(current, newest) < 0;
        String url = req.origin() + "/flyplus/static/download/app-" + newest + ".apk";
        return obj("androidNewestVersion", newest, "noticeUpdateVersion", v.get("noticeUpdateVersion"),
                "forceUpdateVersion", v.get("forceUpdateVersion"), "appConstraintUpdate", force ? "1" : "0",
                "appUpdateCotent", v.get("updateContent"), "updateContent", v.get("updateContent"),
                "updateNoticeContent", notice ? v.get("updateContent") : null, "updateNoticeTimes", v.get("updateNoticeTimes"),
                "updateNoticeFrequency", v.get("updateNoticeFrequency"), "androidNewUpdateURL", url, "androidUpdateURL", url,
                "appAndroidUrl", url, "appVersion", current, "isAppVersionNeedShow", notice ? "1" : "0",
                "appVersionNeedShow", notice ? "1" : "0", "sendVerifyFirstType", "mobile",
                "systemTime", String.valueOf(System.currentTimeMillis()));
    }

    /** The caller's order events as messages, newest first. */
    static Object messages(Req req) {
        Map<String, Object> u = req.userOrNull();
        List<Object> out = new ArrayList<>();
        if (u != null) {
            for (Map<String, Object> o : req.store.orders.values()) {
                if (!o.get("userId").equals(u.get("userId"))) continue;
                Orders.expire(o);
                Map<String, Object> go = Orders.seg(o, 1);
                String title = "订单" + o.get("status");
                String text = go.get("departureCityName") + "-" + go.get("arrivalCityName") + " " + go.get("flightNumber") + " "
                        + go.get("departureDate") + "，订单" + o.get("orderNo") + o.get("status");
                if (Orders.CREATED.equals(o.get("status"))) {
                    text += "，请在" + Instant.ofEpochMilli((Long) o.get("payEndTime")).atZone(ZoneId.systemDefault())
                            .toLocalTime().withNano(0) + "前完成支付";
                }
                String time = Instant.ofEpochMilli((Long) o.get("createTime")).atZone(ZoneId.systemDefault())
                        .toLocalDateTime().withNano(0).toString().replace('T', ' ');
                out.add(0, obj("newsId", o.get("orderId"), "newsTitle", title, "content", text, "summary", text,
                        "columnId", "MESSAGE", "publishTime", time));
            }
        }
        // what the app reads (NewsInfoData): one column holding the asked page of the messages
        int size = Math.max(1, req.integer("pageSize", 20));
        int from = Math.min(out.size(), (Math.max(1, req.integer("pageNo", 1)) - 1) * size);
        return obj("totalNum", out.size(), "list", List.of(obj("columnId", "MESSAGE",
                "list", new ArrayList<>(out.subList(from, Math.min(out.size(), from + size))))));
    }

    static Object pickups(Req req) {
        String city = req.any("cityCode", "city", "code3");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : Store.listOf(req.store.app.get("pickups"))) {
            if (city == null || city.equals(p.get("city"))) out.add(p);
        }
        return obj("list", out);
    }

    /** 302 to the stand-in page of a web project: static/{project}/index.html#/{hash}?{parameters}. */
    static Object redirect(Req req) {
        String project = req.str("project", "fly-plus-h5");
        if (!project.matches("[\\w.-]+")) throw new ApiError("10004", "project 不正确");
        StringBuilder q = new StringBuilder();
        Object params = req.get("parameters");
        Map<String, Object> p = params instanceof Map ? Store.mapOf(params)
                : params instanceof String && ((String) params).trim().startsWith("{") ? Store.mapOf(Json.parse((String) params)) : null;
        if (p != null) {
            for (Map.Entry<String, Object> e : p.entrySet()) {
                q.append(q.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
                        .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8));
            }
        } else if (params instanceof String) {
            q.append((String) params);
        }
        String token = req.str("loginToken");
        if (token != null && req.store.userByToken(token) != null) q.append(q.length() == 0 ? "" : "&").append("loginToken=").append(token);
        String hash = req.str("hash", "");
        String url = req.origin() + "/flyplus/static/" + project + "/index.html#/" + hash.replaceFirst("^[#/]+", "")
                + (q.length() == 0 ? "" : "?" + q);
        return new Raw(302, "text/plain;charset=UTF-8", url, url);
    }
}
