/*
 * Stand-in for the app's backend, which can't be had. A small working server on the JDK's
 * com.sun.net.httpserver: it answers every endpoint the app calls (the paths that the stand-in
 * native library stubs/app_lib returns for API.kt) with real work on what the request carries.
 *
 *   java -cp <classes> stubserver.StubServer [port] [dataDir]      (default port 8089)
 *   StubServer.start(0) -> bound port;  StubServer.stop();  StubServer.store() for inspection
 *
 * Requests: paths are taken relative to the server root, with an optional "flyplus/" prefix and
 * repeated slashes ignored. Parameters are read from the query string, a JSON body, a form body
 * and the text parts of a multipart body, all merged into one map. Replies are HTTP 200 with the
 * app's envelope {code, message, sta, isSuccess, content}: code "00000" on success, another
 * code with a message otherwise ("00005" = login needed / token invalid).
 *
 * Inspection for tests (not used by the app): GET __stub/sms?target=<mobile or email> returns the
 * last code issued to that target; GET __stub/state returns counts of what the store holds;
 * GET __stub/pay?orderNo=<no> marks an order paid and issues its ticket numbers (no payment can
 * complete through the app here, so refunds, invoices and itineraries need this in tests).
 * In-process users call stop() when done: the JDK server's dispatcher thread is not a daemon.
 */
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** One endpoint: returns the envelope's content, a {@link Raw} reply, or throws ApiError. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A business error: becomes {code, message} in the envelope. */
    public static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final String code;

        public ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A reply outside the envelope (web pages, redirects). */
    public static final class Raw {
        final int status;
        final String contentType;
        final byte[] body;
        final String location;

        public Raw(int status, String contentType, byte[] body, String location) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.location = location;
        }

        public Raw(int status, String contentType, String body, String location) {
            this(status, contentType, body == null ? null : body.getBytes(StandardCharsets.UTF_8), location);
        }
    }

    /** An uploaded file part. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** A parsed request. */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, Object> params;
        public final Map<String, Part> files;
        public final Headers headers;
        final Store store;

        Req(String method, String path, Map<String, Object> params, Map<String, Part> files,
            Headers headers, Store store) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.files = files;
            this.headers = headers;
            this.store = store;
        }

        public Object get(String key) {
            return params.get(key);
        }

        /** The value as text; null and "" (and the text "null") come back as null. */
        public String str(String key) {
            Object v = params.get(key);
            if (v == null) return null;
            String s = v instanceof Map || v instanceof List ? Json.write(v) : String.valueOf(v).trim();
            return s.isEmpty() || "null".equals(s) ? null : s;
        }

        public String str(String key, String def) {
            String s = str(key);
            return s == null ? def : s;
        }

        /** The first non-empty value among several key spellings. */
        public String any(String... keys) {
            for (String k : keys) {
                String s = str(k);
                if (s != null) return s;
            }
            return null;
        }

        /** The first of two key spellings that is present, else an error. */
        public String need2(String key, String other) {
            String s = any(key, other);
            if (s == null) throw new ApiError("10002", "缺少参数" + key);
            return s;
        }

        public String need(String key, String what) {
            String s = str(key);
            if (s == null) throw new ApiError("10002", "请填写" + what);
            return s;
        }

        public int integer(String key, int def) {
            String s = str(key);
            if (s == null) return def;
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public boolean bool(String key) {
            String s = str(key);
            return "true".equalsIgnoreCase(s) || "1".equals(s);
        }

        @SuppressWarnings("unchecked")
        public List<Object> list(String key) {
            Object v = params.get(key);
            if (v instanceof List) return (List<Object>) v;
            if (v instanceof String && ((String) v).trim().startsWith("[")) {
                return (List<Object>) Json.parse((String) v);
            }
            return new java.util.ArrayList<>();
        }

        /** The logged-in user of this request, from the loginToken parameter (or header). */
        public Map<String, Object> user() {
            String token = any("loginToken", "token");
            if (token == null && headers != null) token = headers.getFirst("loginToken");
            Map<String, Object> u = token == null ? null : store.userByToken(token);
            if (u == null) throw new ApiError("00005", "登录已失效，请重新登录");
            return u;
        }

        /** The user if a valid token came, else null (no error). */
        public Map<String, Object> userOrNull() {
            try {
                return user();
            } catch (ApiError e) {
                return null;
            }
        }

        /** scheme://host[:port] of this request, from its Host header. */
        public String origin() {
            String host = headers == null ? null : headers.getFirst("Host");
            return "http://" + (host == null ? "localhost" : host);
        }
    }

    // ------------------------------------------------------------------ lifecycle

    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;
    private static final Map<String, Handler> ROUTES = new TreeMap<>();

    /** Starts on the given port (0 = any free port) with the data directory found by default. */
    public static synchronized int start(int port) throws IOException {
        return start(port, null);
    }

    /** Starts on the given port with the data files in dataDir (null = default lookup). */
    public static synchronized int start(int port, File dataDir) throws IOException {
        if (server != null) return server.getAddress().getPort();
        store = new Store(dataDir);
        ROUTES.clear();
        Accounts.register(ROUTES);
        Flights.register(ROUTES);
        Orders.register(ROUTES);
        Content.register(ROUTES);
        HttpServer s = HttpServer.create(new InetSocketAddress(port), 0);
        s.createContext("/", StubServer::serve);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.setExecutor(executor);
        s.start();
        server = s;
        log("listening on port " + s.getAddress().getPort() + ", " + ROUTES.size() + " endpoints, data "
                + store.dataDir);
        return s.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
            log("stopped");
        }
    }

    public static synchronized boolean isRunning() {
        return server != null;
    }

    /** The running server's state, for tests (SMS codes, users, orders ...). */
    public static Store store() {
        return store;
    }

    /** The paths served, sorted. */
    public static java.util.Set<String> paths() {
        return java.util.Collections.unmodifiableSet(ROUTES.keySet());
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File data = args.length > 1 ? new File(args[1]) : null;
        start(port, data);
        Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
        Thread.currentThread().join();
    }

    static void log(String msg) {
        System.out.println("[stub-server] " + msg);
        System.out.flush();
    }

    // ------------------------------------------------------------------ serving

    private static void serve(HttpExchange ex) throws IOException {
        String path = normalize(ex.getRequestURI().getRawPath());
        try {
            Map<String, Object> params = new LinkedHashMap<>();
            Map<String, Part> files = new LinkedHashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            parseBody(ex.getRequestHeaders().getFirst("Content-Type"), body, params, files);
            Req req = new Req(ex.getRequestMethod(), path, params, files, ex.getRequestHeaders(), store);
            Handler h = ROUTES.get(path);
            if (h == null) h = Content.fallback(path);
            if (h == null) {
                log(ex.getRequestMethod() + " /" + path + " -> 404");
                send(ex, 404, "application/json;charset=UTF-8",
                        Json.write(Json.obj("code", "40400", "message", "没有这个接口: " + path, "sta", null)), null);
                return;
            }
            Object out;
            synchronized (store) {
                out = h.handle(req);
            }
            if (out instanceof Raw) {
                Raw r = (Raw) out;
                log(ex.getRequestMethod() + " /" + path + " -> " + r.status);
                send(ex, r.status, r.contentType, r.body, r.location);
                return;
            }
            log(ex.getRequestMethod() + " /" + path + " -> 00000");
            send(ex, 200, "application/json;charset=UTF-8", Json.write(envelope("00000", "成功", out)), null);
        } catch (ApiError e) {
            log(ex.getRequestMethod() + " /" + path + " -> " + e.code + " " + e.getMessage());
            send(ex, 200, "application/json;charset=UTF-8", Json.write(envelope(e.code, e.getMessage(), null)), null);
        } catch (Exception e) {
            log(ex.getRequestMethod() + " /" + path + " -> error " + e);
            e.printStackTrace(System.out);
            send(ex, 200, "application/json;charset=UTF-8",
                    Json.write(envelope("99999", "服务异常: " + e.getMessage(), null)), null);
        }
    }

    static Map<String, Object> envelope(String code, String message, Object content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("sta", null);
        m.put("isSuccess", "00000".equals(code));
        m.put("content", content);
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, String body, String location)
            throws IOException {
        send(ex, status, type, body == null ? null : body.getBytes(StandardCharsets.UTF_8), location);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body, String location)
            throws IOException {
        byte[] bytes = body == null ? new byte[0] : body;
        ex.getResponseHeaders().set("Content-Type", type);
        if (location != null) ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
        ex.close();
    }

    /** "/flyplus//user/login/" -> "user/login". */
    static String normalize(String raw) {
        String p = raw == null ? "" : URLDecoder.decode(raw, StandardCharsets.UTF_8);
        p = p.replaceAll("/{2,}", "/");
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        if (p.equals("flyplus")) return "";
        if (p.startsWith("flyplus/")) p = p.substring("flyplus/".length());
        return p;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseQuery(String raw, Map<String, Object> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    @SuppressWarnings("unchecked")
    private static void parseBody(String type, byte[] body, Map<String, Object> params, Map<String, Part> files) {
        if (body.length == 0) return;
        String t = type == null ? "" : type.toLowerCase();
        if (t.startsWith("multipart/")) {
            int b = t.indexOf("boundary=");
            if (b >= 0) parseMultipart(body, type.substring(b + 9).replace("\"", "").split(";")[0].trim(), params, files);
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        // a JSON object is taken as JSON whatever the declared type; anything else as a form
        if (text.startsWith("{")) {
            params.putAll((Map<String, Object>) Json.parse(text));
        } else if (text.contains("=")) {
            parseQuery(text, params);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, Object> params, Map<String, Part> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) break;
            int headerEnd = all.indexOf("\r\n\r\n", start);
            int next = all.indexOf("\r\n" + delim, headerEnd < 0 ? start : headerEnd);
            if (headerEnd < 0 || next < 0) break;
            String head = all.substring(start, headerEnd);
            byte[] data = all.substring(headerEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            String ctype = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) ctype = line.substring(13).trim();
            }
            if (name != null) {
                if (filename != null) {
                    files.put(name, new Part(name, filename, ctype, data));
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String headerParam(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }
}
