// Stand-in for the app's backend (used by the tests and the README's run): the HTTP server.
// Binds 127.0.0.1 (JDK HttpServer) and answers:
//   /NextBusService, /NextBusService/GetRequestString[?ReqStr=]  encrypted ReqStr channel (see Cipher)
//   /NextBusService/<getroutewitheta|getroutepoints|getbusno|getreversegeocoding>  trip planner, plain JSON
//   /API/NextBusApi                                               weather and places, plain JSON
//   /Nextbus_TermCondition/TermCondition.html (and /TermCondition.html)  the terms page
//   /places/<id>.html, /places/<id>.png, /ticker/<id>.html        pages the replies link to
// Run: java -cp <classes>:<resources>:<gson jar> server.BackendServer [port]   (default 8089)
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class BackendServer {
    public static final int DEFAULT_PORT = 8089;
    private static final Pattern PERCENT = Pattern.compile("%[0-9A-Fa-f]{2}");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Api api;

    private BackendServer(HttpServer http, ExecutorService pool, Api api) {
        this.http = http;
        this.pool = pool;
        this.api = api;
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with the shipped data set. */
    public static BackendServer start(int port) {
        Api api = new Api(Data.load());
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot listen on 127.0.0.1:" + port, e);
        }
        ExecutorService pool = Executors.newFixedThreadPool(4);
        BackendServer s = new BackendServer(http, pool, api);
        http.createContext("/", s::handle);
        http.setExecutor(pool);
        http.start();
        api.publicBase = "http://127.0.0.1:" + s.port();
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The request handling behind the HTTP layer (for tests). */
    public Api api() {
        return api;
    }

    /** Sets the clock the timetable, ETAs and weather run on (tests pin it). */
    public void setClock(Clock clock) {
        api.clock = clock;
    }

    /** Overrides settings.json's minVersionCode (the version check's forced-update threshold). */
    public void setMinVersionCode(int versionCode) {
        api.minVersionCode = versionCode;
    }

    /** The OTP last "sent" to a mobile number (also printed to stdout), or null. */
    public String lastOtp(String mobile) {
        return api.lastOtp(mobile);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer s = start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + s.port());
    }

    // ------------------------------------------------------------------ routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String lower = path.toLowerCase(java.util.Locale.ROOT);
            if (lower.equals("/nextbusservice") || lower.equals("/nextbusservice/") || lower.equals("/nextbusservice/getrequeststring")) {
                reqStr(ex);
            } else if (lower.startsWith("/nextbusservice/")) {
                JsonObject body = json(ex);
                Map<String, Object> reply = api.planner(path.substring("/nextbusservice/".length()), body == null ? new JsonObject() : body);
                if (reply == null) send(ex, 404, "application/json", Api.GSON.toJson(Api.o("responseData", Api.error("Unknown service " + path + "."))));
                else send(ex, 200, "application/json", Api.GSON.toJson(reply));
            } else if (lower.equals("/api/nextbusapi")) {
                JsonObject body = json(ex);
                send(ex, body == null ? 400 : 200, "application/json",
                        Api.GSON.toJson(body == null ? Api.error("The body is not a JSON object.") : api.homeApi(body)));
            } else if (lower.equals("/nextbus_termcondition/termcondition.html") || lower.equals("/termcondition.html")) {
                send(ex, 200, "text/html; charset=utf-8", api.data.termsHtml);
            } else if (lower.matches("/places/[a-z0-9]+\\.png")) {
                byte[] png = picture(path.substring(8, path.length() - 4));
                if (png == null) notFound(ex);
                else send(ex, 200, "image/png", png);
            } else if (lower.matches("/places/[a-z0-9]+\\.html") || lower.matches("/ticker/[a-z0-9-]+\\.html")) {
                String id = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
                String html = lower.startsWith("/places/") ? api.placePage(id) : api.tickerPage(id);
                if (html == null) notFound(ex);
                else send(ex, 200, "text/html; charset=utf-8", html);
            } else {
                notFound(ex);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "Internal error: " + e);
        } finally {
            ex.close();
        }
    }

    /**
     * The encrypted channel. ReqStr comes as a form field in the body and/or in the query; the
     * non-empty one wins. The caller URL-encodes the Base64 text before the form encoding, so a
     * value still holding %XX after form decoding is decoded once more. The reply is the
     * encrypted JSON text.
     */
    private void reqStr(HttpExchange ex) throws IOException {
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String value = formField(body, "ReqStr");
        if (value.isEmpty()) value = formField(ex.getRequestURI().getRawQuery(), "ReqStr");
        if (value.isEmpty() && !body.contains("=")) value = body.trim(); // a bare value as the body
        String plain = value.isEmpty() ? null : Cipher.decrypt(value);
        String reply = plain == null ? Api.GSON.toJson(Api.error("The request could not be decrypted.")) : api.reqStr(plain);
        send(ex, plain == null ? 400 : 200, "text/plain; charset=utf-8", Cipher.encrypt(reply));
    }

    static String formField(String form, String name) {
        if (form == null) return "";
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0 || !decode(pair.substring(0, eq)).equals(name)) continue;
            String v = decode(pair.substring(eq + 1));
            if (PERCENT.matcher(v).find()) v = decode(v);
            // Base64 has no spaces: a '+' left unencoded by the caller came through as a space.
            v = v.replace(' ', '+').trim();
            if (!v.isEmpty()) return v;
        }
        return "";
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static JsonObject json(HttpExchange ex) throws IOException {
        try {
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            return JsonParser.parseString(text.isEmpty() ? "{}" : text).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A plain picture for a place: one solid block of its colour. */
    private byte[] picture(String id) throws IOException {
        Data.Place pl = api.place(id.toUpperCase(java.util.Locale.ROOT));
        if (pl == null) return null;
        Color c = Color.decode(pl.colour);
        BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", "Not found: " + ex.getRequestURI());
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
