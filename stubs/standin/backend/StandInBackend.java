/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server (the JDK's
 * com.sun.net.httpserver) on 127.0.0.1 at a free port, run in-process by the tests and the start
 * command, with HttpManager.backendUrl pointed at it. It answers the paths that the app's Retrofit
 * services name, in the form the app expects: form-encoded POSTs whose fields come sealed in
 * "dcne" with a timestamp (a wrong signature is refused with HTTP 403), {code, msg, data} answers,
 * Base64 over inverted bytes for signed requests (what ResponseDecodeInterceptor undoes), and a
 * td_auth session cookie. Plain requests (the ad framework's bids, bid notices and tracking pings,
 * sent with OkHttp alone) are kept with their query and get plain {code, msg, data} JSON. What it
 * serves comes from backend.json beside it; what the app sends it keeps, and serves back where
 * another path reads it. GET page/<name> serves the data file's web pages (the privacy policy
 * and user agreement the app links to).
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInBackend {
    /** A path's answer to the request's fields: the "data" of a success, or a thrown Refusal. */
    public interface Route {
        Object answer(Map<String, String> params) throws Refusal;
    }

    /** A business error: answered as {code, msg}. */
    public static final class Refusal extends Exception {
        final int code;

        public Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Answers a request itself, whatever its method and body (the OSS stand-in), or declines with false. */
    public interface RawHandler {
        boolean handle(HttpExchange exchange, String path) throws IOException;
    }

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();
    private final Set<String> refused = ConcurrentHashMap.newKeySet();
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();
    private final List<RawHandler> rawHandlers = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpServer server;

    public StandInBackend() {
        try (InputStream in = StandInBackend.class.getResourceAsStream("backend.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        route("App/dyd", p -> sealed(data.get("hostConfig")));
        route("app/tpk", p -> {
            if (!data.get("package").getAsString().equals(p.get("bundle"))) {
                throw new Refusal(1, "unknown app");
            }
            return sealed(data.get("appConfig"));
        });
        route("app/alert", p -> null);
        route("app/config", p -> {
            if (!data.get("package").getAsString().equals(p.get("pid"))) {
                throw new Refusal(1, "unknown product");
            }
            JsonObject config = new JsonObject();
            config.addProperty("config", seal(gson.toJson(data.get("remoteConfig"))));
            return config;
        });
        route("app/ai", p -> sealedConfig(data.get("adAppConfig")));
        route("app/ac", p -> sealedConfig(data.get("adConfig")));
        for (String network : new String[] {"g", "b"}) {
            route("bid/" + network, p -> bid(network, p));
            route("bid/" + network + "/win", p -> null);
            route("bid/" + network + "/loss", p -> null);
        }
        route("track/show", p -> null);
        route("track/click", p -> null);
        SigninRoutes.install(this);
        UpdateRoutes.install(this);
        TaskRoutes.install(this);
        FeedbackRoutes.install(this);
        AdpRoutes.install(this);
        route("shareinstall/params", p -> data.get("shareinstall"));
        route("sharetrace/params", p -> data.get("sharetrace"));
    }

    /** {"dcne": the value sealed, with "{backend}" in its URLs pointing at this server}. */
    private JsonObject sealedConfig(JsonElement value) {
        JsonObject dcne = new JsonObject();
        dcne.addProperty("dcne", seal(gson.toJson(value).replace("{backend}", url())));
        return dcne;
    }

    /**
     * A server-to-server bid of network "g" (GDT, asked with buyer) or "b" (Baidu, asked with
     * token): one price step (1.00) above the price to beat that the app sends (lwp, a price code),
     * and at least the network's floor in the data file. The answer carries its win and loss
     * notice URLs, which this server keeps.
     */
    private Object bid(String network, Map<String, String> p) throws Refusal {
        String bidder = p.get("g".equals(network) ? "buyer" : "token");
        if (bidder == null || bidder.isEmpty()) {
            throw new Refusal(1, "no bidder");
        }
        double price = Math.max(data.getAsJsonObject("bidFloor").get(network).getAsDouble(), price(p.get("lwp")) + 1);
        String gi = UUID.randomUUID().toString().replace("-", "");
        String notice = url() + "bid/" + network;
        // GDT's notices carry the macros the app fills in; Baidu's are sent as they come
        String win = notice + "/win?gi=" + gi + ("g".equals(network) ? "&price=${AUCTION_PRICE}" : "");
        String loss = notice + "/loss?gi=" + gi + ("g".equals(network) ? "&seat=${AUCTION_SEAT_ID}&reason=${AUCTION_LOSS}" : "");
        JsonObject bid = new JsonObject();
        bid.addProperty("gi", gi);
        bid.addProperty("bp", priceCode(price));
        bid.addProperty("mm", price);
        if ("g".equals(network)) {
            bid.addProperty("tk", "tk-" + bidder);
            bid.addProperty("nu", win);
            bid.addProperty("lu", loss);
        } else {
            bid.addProperty("adid", bidder);
            bid.add("nul", gson.toJsonTree(Collections.singletonList(win)));
            bid.add("lul", gson.toJsonTree(Collections.singletonList(loss)));
        }
        return bid;
    }

    private static final String DIGITS = "0123456789abcdefghijklmnop";
    private static final String CODE = "zia2mo8jxpdlr6b17ukg9fnqcy";

    /** A price as the app's price codes write it: price x 100 in base 26, digits swapped for letters. */
    public static String priceCode(double price) {
        StringBuilder code = new StringBuilder();
        for (char digit : Integer.toString((int) Math.round(price * 100), 26).toCharArray()) {
            code.append(CODE.charAt(DIGITS.indexOf(digit)));
        }
        return code.toString();
    }

    /** The price a price code stands for, its filler left out; 0 for none. */
    public static double price(String code) {
        StringBuilder digits = new StringBuilder();
        for (char c : (code == null ? "" : code).toCharArray()) {
            if (CODE.indexOf(c) >= 0) {
                digits.append(DIGITS.charAt(CODE.indexOf(c)));
            }
        }
        return digits.length() == 0 ? 0 : Integer.parseInt(digits.toString(), 26) / 100.0;
    }

    /** The data file's contents. */
    public JsonObject data() {
        return data;
    }

    /** Serves path with route; a later route for the same path replaces it. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Lets handler answer requests before the routes do. */
    public void rawHandler(RawHandler handler) {
        rawHandlers.add(handler);
    }

    /** Serves bytes (an APK file and the like) to GET path. */
    public void file(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** Answers path with HTTP 503 until served again. */
    public void refuse(String path) {
        refused.add(path);
    }

    public void serve(String path) {
        refused.remove(path);
    }

    /** The fields of each request that reached path, oldest first. */
    public List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = received.get(path);
        return list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    /** {"scalar": the value sealed as the app's Vlog.d opens it}. */
    public JsonObject sealed(JsonElement value) {
        JsonObject scalar = new JsonObject();
        scalar.addProperty("scalar", seal(gson.toJson(value)));
        return scalar;
    }

    /** Seals as the app's Vlog.i does. */
    public static String seal(String plain) {
        return Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
    }

    /** Opens what the app's Vlog.i sealed. */
    public static String open(String sealed) {
        return new String(Base64.getDecoder().decode(sealed), StandardCharsets.UTF_8);
    }

    /** Starts on a free port of 127.0.0.1 and gives the base URL. */
    public synchronized String start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            for (RawHandler raw : rawHandlers) {
                if (raw.handle(exchange, path)) {
                    return;
                }
            }
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("page/")) {
                servePage(exchange, data.getAsJsonObject("pages").getAsJsonObject(path.substring(5)));
                return;
            }
            byte[] file = files.get(path);
            if ("GET".equals(exchange.getRequestMethod()) && file != null) {
                if (refused.contains(path)) {
                    reply(exchange, 503, "refused".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String type = URLConnection.guessContentTypeFromName(path);
                exchange.getResponseHeaders().add("Content-Type", type != null ? type : "application/vnd.android.package-archive");
                reply(exchange, 200, file);
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                reply(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (refused.contains(path)) {
                reply(exchange, 503, "refused".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> form = parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            Map<String, String> params = form;
            boolean signed = form.containsKey("dcne");
            if (!signed) {
                params = new LinkedHashMap<>(form);
                params.putAll(parse(exchange.getRequestURI().getRawQuery()));
            }
            if (signed) {
                Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
                params = new LinkedHashMap<>();
                try {
                    JsonObject fields = JsonParser.parseString(open(form.get("dcne"))).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                        params.put(field.getKey(), field.getValue().getAsString());
                    }
                } catch (RuntimeException e) {
                    params.clear();
                }
                String timestamp = params.get("timestamp");
                if (timestamp == null || !timestamp.equals(query.get("timestamp")) || !timestamp.equals(form.get("timestamp"))) {
                    reply(exchange, 403, "bad signature".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            received.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>()).add(params);
            keepSession(exchange);
            JsonObject body = new JsonObject();
            try {
                Object answer = route.answer(params);
                body.addProperty("code", 0);
                body.addProperty("msg", "ok");
                body.add("data", gson.toJsonTree(answer));
            } catch (Refusal refusal) {
                body.addProperty("code", refusal.code);
                body.addProperty("msg", refusal.getMessage());
            }
            byte[] json = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            reply(exchange, 200, signed ? encode(json) : json);
        } catch (RuntimeException e) {
            reply(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A web page from the data file: {title, body}. */
    private static void servePage(HttpExchange exchange, JsonObject page) throws IOException {
        if (page == null) {
            reply(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + page.get("title").getAsString()
                + "</title></head><body>" + page.get("body").getAsString() + "</body></html>";
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        reply(exchange, 200, html.getBytes(StandardCharsets.UTF_8));
    }

    /** Opens a td_auth session for a request that has none, or one this server didn't issue. */
    private void keepSession(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";\\s*")) {
                if (cookie.startsWith("td_auth=") && sessions.contains(cookie.substring(8))) {
                    return;
                }
            }
        }
        String session = UUID.randomUUID().toString();
        sessions.add(session);
        exchange.getResponseHeaders().add("Set-Cookie", "td_auth=" + session + "; Path=/; Max-Age=86400");
    }

    /** Base64 over the inverted bytes. */
    private static byte[] encode(byte[] json) {
        byte[] inverted = new byte[json.length];
        for (int i = 0; i < json.length; i++) {
            inverted[i] = (byte) ~json[i];
        }
        return Base64.getEncoder().encode(inverted);
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return fields;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
