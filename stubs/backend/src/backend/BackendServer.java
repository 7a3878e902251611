// Stand-in for the NexG TV backend server, which can't be had: a small working replacement
// written for this project from the app's own calling code. Not the maker's code.
//
// BackendServer: the HTTP front (JDK com.sun.net.httpserver, loopback only), request parsing
// (query string, form body, multipart, JSON body), routing to the API classes, static content
// (info pages, generated media with Range support, generated images) and the programmatic API
// the tests use (start / port / stop / lastOtp ...).
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    static final ObjectMapper JSON = new ObjectMapper();

    /** An API endpoint: whether it needs a live session, and what it does. */
    interface Handler { JsonNode handle(Req r) throws Exception; }
    record Endpoint(boolean needsSession, Handler handler) { }

    /** One parsed request, as the handlers see it. */
    static final class Req {
        String name, method, path, baseUrl;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Upload> files = new HashMap<>();
        Headers headers;
        String token;             // the authorization header
        State.Session session;    // null when the token is unknown or ended
        JsonNode jsonBody;

        String p(String key) { String v = params.get(key); return v == null ? "" : v.trim(); }
        boolean has(String key) { return !p(key).isEmpty(); }
        int intP(String key, int dflt) {
            try { return has(key) ? Integer.parseInt(p(key)) : dflt; } catch (NumberFormatException e) { return dflt; }
        }
        State.Account account() { return session == null ? null : session.account; }
    }
    record Upload(String filename, String contentType, byte[] data) { }

    private final HttpServer http;
    private final ExecutorService pool;
    final Catalog catalog;
    final State state;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Media media;
    private final ContentApi content;
    private final RazorpayService razorpay;

    private BackendServer(String dataFile, int port) throws IOException {
        catalog = Catalog.load(Path.of(dataFile));
        state = new State(catalog);
        media = new Media(catalog, state);
        new AccountApi(catalog, state).register(endpoints);
        content = new ContentApi(catalog, state);
        content.register(endpoints);
        new LibraryApi(catalog, state).register(endpoints);
        new StoreApi(catalog, state).register(endpoints);
        razorpay = new RazorpayService(catalog, state);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    // ---------------------------------------------------------------- programmatic API

    /** Starts a server on loopback; port 0 picks any free port. */
    public static BackendServer start(String dataFile, int port) throws IOException {
        BackendServer s = new BackendServer(dataFile, port);
        s.http.start();
        log("NexG TV backend stand-in listening on http://127.0.0.1:" + s.port() + "/ (data " + dataFile + ")");
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** The last OTP "sent" to a mobile number or e-mail address (what an SMS/e-mail gateway would deliver), or null. */
    public String lastOtp(String mobileOrEmail) { synchronized (state) { return state.lastOtp(mobileOrEmail); } }

    /** Number of OTPs sent to that contact so far. */
    public int otpCount(String mobileOrEmail) { synchronized (state) { return state.otpSendCount(mobileOrEmail); } }

    /** Pack charge codes active right now for the account holding that mobile/e-mail (empty if none). */
    public List<String> activePacks(String mobileOrEmail) { synchronized (state) { return state.activePackCodes(mobileOrEmail); } }

    /** The account id a session token belongs to, or null when the token is unknown or ended. */
    public String accountOf(String sessionToken) {
        synchronized (state) {
            State.Session s = state.session(sessionToken);
            return s == null ? null : s.account.id;
        }
    }

    /** The push token (device_token) last registered for a session, or null when the token is unknown. */
    public String deviceToken(String sessionToken) {
        synchronized (state) {
            State.Session s = state.session(sessionToken);
            return s == null ? null : s.deviceToken;
        }
    }

    /** Sends media files at most this many bytes a second, as a slow network would (0, the default: at full speed). */
    public void mediaRate(long bytesPerSecond) { media.rate = bytesPerSecond; }

    /** Streaming log records received so far (STREAMING_*_LOG, SDK_LOGS ...), newest last. */
    public List<String> logs() { synchronized (state) { return List.copyOf(state.logs); } }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java backend.BackendServer <catalog.json>   (port: -Dnexgtv.backend.port, default 8080)");
            System.exit(2);
        }
        int port = Integer.getInteger("nexgtv.backend.port", 8080);
        start(args[0], port);
    }

    static void log(String msg) {
        System.out.println("[backend " + LocalTime.now().withNano(0) + "] " + msg);
        System.out.flush();
    }

    // ---------------------------------------------------------------- HTTP front

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            Req r = parse(ex);
            String path = r.path;
            if (path.startsWith("/api/")) {
                serveApi(ex, r, path.substring(5).toLowerCase(Locale.ROOT).replaceAll("/+$", ""));
            } else if (path.equals("/downloadlilnk.php")) {
                serveApi(ex, r, "download_link");
            } else if (path.equals("/search") || path.startsWith("/1/indexes/")) {
                JsonNode out;
                synchronized (state) { out = content.search(r); }
                sendJson(ex, 200, out);
            } else if (path.startsWith("/v1/")) {
                razorpay.serve(ex, r);
            } else if (!media.serve(ex, r)) {
                sendText(ex, 404, "text/plain", "not found: " + path);
            }
        } catch (Exception e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            e.printStackTrace(System.out);
            try { sendText(ex, 500, "text/plain", "server error: " + e); } catch (IOException ignored) { }
        }
    }

    private void serveApi(HttpExchange ex, Req r, String name) throws Exception {
        r.name = name;
        Endpoint ep = endpoints.get(name);
        if (ep == null) {
            sendJson(ex, 404, State.envelope(404, "Unknown API " + name));
            return;
        }
        JsonNode out;
        synchronized (state) {
            r.session = state.session(r.token);
            if (ep.needsSession() && r.session == null) {
                out = State.envelope(220, "Your session has expired. Please sign in again.");
            } else {
                if (r.session != null) r.session.lastSeen = System.currentTimeMillis();
                out = ep.handler().handle(r);
            }
        }
        int code = out.path("error_code").asInt();
        log(r.method + " /api/" + name + " " + r.params.keySet() + " -> " + code);
        sendJson(ex, 200, out);
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        r.path = ex.getRequestURI().getRawPath();
        r.headers = ex.getRequestHeaders();
        String host = r.headers.getFirst("Host");
        if (host == null || host.isBlank()) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        r.baseUrl = "http://" + host + "/";
        String auth = r.headers.getFirst("authorization");
        r.token = auth == null ? "" : auth.trim();
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
        if (body.length > 0) {
            String ct = String.valueOf(r.headers.getFirst("Content-Type")).toLowerCase(Locale.ROOT);
            if (ct.startsWith("multipart/form-data")) {
                parseMultipart(body, r.headers.getFirst("Content-Type"), r); // the boundary keeps its case
            } else if (ct.startsWith("application/json") || body[0] == '{') {
                r.jsonBody = JSON.readTree(body);
                r.jsonBody.fields().forEachRemaining(e -> {
                    if (e.getValue().isValueNode()) r.params.put(e.getKey(), e.getValue().asText());
                });
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            }
        }
        return r;
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts become params, parts with a filename become uploads. */
    private static void parseMultipart(byte[] body, String contentType, Req r) {
        int bi = contentType.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = contentType.substring(bi + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4, dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            String name = headerValue(head, "name"), filename = headerValue(head, "filename");
            String partType = "application/octet-stream";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) partType = line.substring(13).trim();
            }
            if (name != null) {
                if (filename != null) r.files.put(name, new Upload(filename, partType, data));
                else r.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String head, String attr) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static void sendJson(HttpExchange ex, int status, JsonNode body) throws IOException {
        byte[] out = JSON.writeValueAsBytes(body);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, status, out);
    }

    static void sendText(HttpExchange ex, int status, String type, String text) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        send(ex, status, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, byte[] out) throws IOException {
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : (out.length == 0 ? -1 : out.length));
        if (!head && out.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    static ObjectNode obj() { return JSON.createObjectNode(); }
}
