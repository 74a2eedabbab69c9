// Stand-in for the app's REST backend, which is not here: a small in-memory server on the JDK's
// HttpServer with Gson, seeded from seed.json. It speaks the routes of the app's api/request/*
// interfaces (envelope {status, message, payload}, Bearer tokens, dates yyyy-MM-dd HH:mm:ss).
// Not part of the app. Start: see README.md.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * HTTP side of the replacement: parses requests (query, form and multipart bodies, the Bearer
 * token), hands them to {@link Backend} and writes its answer in the envelope. Requests are served
 * one at a time, under the same lock as the methods tests call.
 */
public class BackendServer {

    /** Keys whose relative values (paths on this server) are made absolute against the Host used. */
    private static final Set<String> URL_KEYS = Set.of("thumbnail", "course_image", "instructor_avatar",
            "image_url", "icon_url", "avatar_url", "banner_url", "logo", "handsign",
            "certificate_url", "resource_url", "download_url", "content_url", "file_url",
            "purchasable_image", "info_url", "related_url");

    private final HttpServer http;
    private final JsonObject seed;
    private Backend backend;

    private BackendServer(HttpServer http, JsonObject seed) {
        this.http = http;
        this.seed = seed;
        this.backend = new Backend(seed.deepCopy());
    }

    /** Starts a server seeded from seed.json on the port (0 = a free one). */
    public static BackendServer start(int port) throws IOException {
        JsonObject seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
        BackendServer server = new BackendServer(http, seed);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The REST base URL, ending in "/". */
    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Forgets everything done since the start: back to the seeded state (sessions too). */
    public synchronized void reset() {
        backend = new Backend(seed.deepCopy());
    }

    /** Billing stand-in: only a test's own call puts money on an account (Saldo Dompetku, method 20). */
    public void topUp(String phone, int amount) {
        topUp(phone, 20, amount);
    }

    /** Tops up the balance of one payment method (20 deposit, 11 primary, 1 extra voucher, 23 PUT). */
    public void topUp(String phone, int method, int amount) {
        synchronized (this) {
            backend.topUp(phone, method, amount);
        }
    }

    /** The last OTP issued for the phone (as the app sends it, with or without country code), or null. */
    public String lastOtp(String phone) {
        synchronized (this) {
            return backend.lastOtp(phone);
        }
    }

    /** The account's 6-digit payment code (the user would copy it from the partner app), or null. */
    public String paymentCode(String phone) {
        synchronized (this) {
            return backend.paymentCode(phone);
        }
    }

    /** The latest and lowest supported app versions the version check compares with. */
    public void setVersions(String latest, String minSupported) {
        synchronized (this) {
            backend.setVersions(latest, minSupported);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Backend.Reply reply;
        Req req = null;
        try {
            req = parse(ex);
            synchronized (this) {
                reply = backend.handle(req);
            }
        } catch (Backend.Fail f) {
            reply = Backend.Reply.error(f.code, f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Backend.Reply.error(500, "Terjadi kesalahan pada server");
        }
        byte[] body;
        if (reply.raw != null) {
            body = reply.raw;
        } else {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("status", reply.code < 300 ? "success" : "error");
            envelope.addProperty("message", reply.message);
            envelope.add("payload", absolute(reply.payload, req == null ? "" : req.base));
            body = Backend.GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(reply.code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonElement absolute(JsonElement e, String base) {
        if (e == null) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(absolute(x, base));
            }
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                if (x.getKey().startsWith("_")) {
                    continue; // server-side bookkeeping
                }
                JsonElement v = x.getValue();
                if (URL_KEYS.contains(x.getKey()) && v.isJsonPrimitive() && !v.getAsString().isEmpty()
                        && !v.getAsString().contains("://")) {
                    o.add(x.getKey(), new JsonPrimitive(base + v.getAsString()));
                } else {
                    o.add(x.getKey(), absolute(v, base));
                }
            }
            return o;
        }
        return e;
    }

    /** One parsed request. */
    static final class Req {
        String method;
        String path;
        String base;
        String token;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> form = new HashMap<>();
        byte[] file;
        String fileType;
        Backend.User user;

        String q(String key) {
            String v = query.get(key);
            return v != null ? v : form.get(key);
        }

        String f(String key) {
            String v = form.get(key);
            return v != null ? v : query.get(key);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath().substring(1);
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "localhost:" + ex.getLocalAddress().getPort()) + "/";
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            r.token = auth.substring(7).trim();
        }
        decode(ex.getRequestURI().getRawQuery(), r.query);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (body.length > 0) {
            decode(new String(body, StandardCharsets.UTF_8), r.form);
        }
        return r;
    }

    private static void decode(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.putIfAbsent(k, v);
        }
    }

    /** Reads the parts of a multipart body: text parts (whatever their content type) and one file. */
    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2; // CRLF
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = param(headers, "name");
            if (param(headers, "filename") != null) {
                r.file = content;
                String ct = "application/octet-stream";
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        ct = line.substring(13).trim();
                    }
                }
                r.fileType = ct;
            } else if (name != null) {
                r.form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String param(String headers, String key) {
        int i = headers.indexOf("; " + key + "=\"");
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stubserver.port", "8080")));
        System.out.println("Backend replacement listening on http://localhost:" + server.http.getAddress().getPort() + "/");
    }
}
