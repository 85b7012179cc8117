/*
 * Stand-in for the app's backend, which can't be had: the server's state. Reference data comes
 * from the JSON files in the data directory (cities, countries, airlines and flight schedules,
 * news, value-added goods, app settings); users, codes, tokens, passengers, shopping carts,
 * orders and itinerary orders live in memory for the life of the server.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    final File dataDir;
    private final SecureRandom random = new SecureRandom();
    private long counter = 100000;

    // reference data
    public final List<Map<String, Object>> cities;
    public final List<Map<String, Object>> countries;
    public final Map<String, Object> flightData;
    public final Map<String, Object> news;
    public final Map<String, Object> valueAdd;
    public final Map<String, Object> app;

    // state
    public final Map<String, Map<String, Object>> users = new LinkedHashMap<>();      // userId -> user
    public final Map<String, String> tokens = new LinkedHashMap<>();                   // token -> userId
    public final Map<String, Map<String, Object>> codes = new LinkedHashMap<>();       // target -> {code, expires, type}
    public final Map<String, List<Map<String, Object>>> crews = new LinkedHashMap<>(); // userId -> passengers
    public final Map<String, Map<String, Object>> carts = new LinkedHashMap<>();       // cartId -> cart
    public final Map<String, Double> quotes = new LinkedHashMap<>();                  // offerId -> adult fare a search last showed
    public final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();      // orderId -> order
    public final Map<String, Map<String, Object>> tripOrders = new LinkedHashMap<>();  // appOrderId -> itinerary order
    public final Map<String, Map<String, Object>> auxOrders = new LinkedHashMap<>();   // resvCode -> value-add order
    public final List<Map<String, Object>> sentCodes = new ArrayList<>();              // every code issued, in order

    Store(File dir) throws IOException {
        this.dataDir = dir != null ? dir : findDataDir();
        cities = listOf(read("cities.json"));
        countries = listOf(read("countries.json"));
        flightData = mapOf(read("flights.json"));
        news = mapOf(read("news.json"));
        valueAdd = mapOf(read("valueadd.json"));
        app = mapOf(read("app.json"));
    }

    /** stubserver.data property, then ./stubs/server/data, ./data and the parents of the working dir. */
    private static File findDataDir() {
        String prop = System.getProperty("stubserver.data");
        if (prop != null) return new File(prop);
        File cwd = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (File d = cwd; d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/data");
            if (new File(f, "cities.json").isFile()) return f;
            f = new File(d, "data");
            if (new File(f, "cities.json").isFile() && new File(f, "flights.json").isFile()) return f;
        }
        return null; // fall back to class-path resources /stubserver/data/*.json
    }

    private Object read(String name) throws IOException {
        String text;
        if (dataDir != null && new File(dataDir, name).isFile()) {
            text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        } else {
            try (InputStream in = Store.class.getResourceAsStream("/stubserver/data/" + name)) {
                if (in == null) throw new IOException("stub server data file not found: " + name
                        + " (set -Dstubserver.data=<dir> or pass the dir to start)");
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return Json.parse(text);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> listOf(Object o) {
        return o instanceof List ? (List<Map<String, Object>>) o : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> mapOf(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    // ------------------------------------------------------------------ ids and codes

    public synchronized long nextId() {
        return ++counter;
    }

    public String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    /** Issues a fresh 6-digit code to a mobile or email and logs it (never a fixed code). */
    public String issueCode(String target, String type) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        Map<String, Object> rec = Json.obj("target", target, "code", code, "type", type,
                "expires", System.currentTimeMillis() + 10 * 60 * 1000L);
        codes.put(target, rec);
        sentCodes.add(rec);
        StubServer.log("verification code for " + target + " (" + type + "): " + code);
        return code;
    }

    /** The last code issued to a target, or null: for tests. */
    public synchronized String lastCode(String target) {
        Map<String, Object> rec = codes.get(target);
        return rec == null ? null : (String) rec.get("code");
    }

    /** Checks and consumes a code. */
    public boolean useCode(String target, String code) {
        Map<String, Object> rec = target == null ? null : codes.get(target);
        if (rec == null || code == null) return false;
        if ((Long) rec.get("expires") < System.currentTimeMillis()) {
            codes.remove(target);
            return false;
        }
        if (!rec.get("code").equals(code.trim())) return false;
        codes.remove(target);
        return true;
    }

    // ------------------------------------------------------------------ users

    public Map<String, Object> userByToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public Map<String, Object> userByMobile(String mobile) {
        for (Map<String, Object> u : users.values()) {
            if (mobile != null && (mobile.equals(u.get("mobile")) || mobile.equals(u.get("name")))) return u;
        }
        return null;
    }

    public List<Map<String, Object>> crewsOf(String userId) {
        return crews.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    // ------------------------------------------------------------------ reference data

    public Map<String, Object> city(String code3) {
        for (Map<String, Object> c : cities) if (c.get("code3").equals(code3)) return c;
        return null;
    }

    public String cityName(String code3) {
        Map<String, Object> c = city(code3);
        return c == null ? code3 : (String) c.get("city");
    }

    public Map<String, Object> airline(String code) {
        for (Map<String, Object> a : listOf(flightData.get("airlines"))) {
            if (a.get("iatacode").equals(code) || String.valueOf(a.get("id")).equals(code)) return a;
        }
        return null;
    }

    // ------------------------------------------------------------------ small helpers

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    static LocalDate day(String s, LocalDate def) {
        if (s == null) return def;
        try {
            return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s, DAY);
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** A price as the app shows it: whole yuan without decimals, else two decimals. */
    static String money(double v) {
        if (Math.abs(v - Math.rint(v)) < 0.005) return String.valueOf((long) Math.rint(v));
        return String.format("%.2f", v);
    }

    static double num(Object o) {
        if (o == null) return 0;
        if (o instanceof Number) return ((Number) o).doubleValue();
        try {
            return Double.parseDouble(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String s(Object o) {
        return o == null ? null : String.valueOf(o);
    }
}
