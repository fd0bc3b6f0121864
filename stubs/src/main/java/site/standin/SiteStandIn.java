// Stand-in for the site the mod reports to (loopback HTTP, development and tests only).
package site.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The site as the mod's code calls it, kept in memory. It keeps every request it is sent
 * (GET /_received) and answers from what it was sent: logins issue tokens that verify later;
 * polled lists hold only rows a test put there, so purchases stay unpaid: VIP and the purchase
 * lists (tag orders, Gold credits, cape and rename orders) only by a test's own call in process
 * ({@link #vip}, {@link #add}), the other lists also over HTTP (POST /_test/...).
 * Every /api/server/* and /api/auth/* call needs the header x-server-secret.
 */
public final class SiteStandIn {

    /** Lists the mod polls (GET → {list:[rows]}) and acknowledges row by row (POST). */
    private static final Map<String, List<String>> POLLS = Map.of(
            "/api/server/tags", List.of("orders", "credits"),   // TagWatch
            "/api/server/capes", List.of("orders"),             // CapeWatch
            "/api/server/rename", List.of("orders"),            // RenameWatch
            "/api/server/calls", List.of("calls"),              // CallsWatch
            "/api/server/moder", List.of("actions"),            // ModerWatch
            "/api/server/usdt/paid", List.of("paid"),           // UsdtPaidWatch
            "/api/packs", List.of("packs"));                    // CuratedPacks
    /** Lists of purchases made on the site: no HTTP way in. */
    private static final Set<String> PURCHASES = Set.of("/api/server/tags", "/api/server/capes", "/api/server/rename");
    /** Reports the site only keeps. */
    private static final Set<String> REPORTS = Set.of(
            "/api/server/online", "/api/server/stats", "/api/server/exchange", "/api/server/prize",
            "/api/server/session", "/api/server/punishments", "/api/server/usdt/request",
            "/api/server/votes", "/api/server/referral", "/api/server/events", "/api/server/alert",
            "/api/server/notify", "/api/server/auction", "/api/server/clans", "/api/server/forbes",
            "/api/server/gold");
    /** UsdtPaidWatch fetches at most this many marks at once. */
    private static final int PAGE = 50;

    private final String secret;
    private final HttpServer http;
    private final List<JsonObject> received = new ArrayList<>();
    private final Map<String, Map<String, List<JsonObject>>> lists = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();   // ник в нижнем регистре -> пароль
    private final Map<String, String> nicks = new HashMap<>();       // ник в нижнем регистре -> как записан
    private final Map<String, String> tokens = new HashMap<>();      // токен -> ник
    private final Map<String, String> devices = new HashMap<>();     // device-код -> ник
    private final Set<String> vip = new HashSet<>();                 // ники (нижний регистр) и uuid
    private long nextId = 1;
    /** The menu's front page (GET /api/launcher/home), as POST /_test/home gave it. */
    private JsonObject home;

    private SiteStandIn(int port, String secret) throws IOException {
        this.secret = secret;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        for (String path : POLLS.keySet()) {
            Map<String, List<JsonObject>> byName = new LinkedHashMap<>();
            for (String name : POLLS.get(path)) byName.put(name, new ArrayList<>());
            lists.put(path, byName);
        }
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static SiteStandIn start(int port, String secret) throws IOException {
        SiteStandIn site = new SiteStandIn(port, secret);
        site.http.start();
        return site;
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** args: [port (8787; 0 = a free one)] secret */
    public static void main(String[] args) throws IOException {
        if (args.length == 0 || args.length > 2) {
            System.err.println("usage: SiteStandIn [port] secret");
            System.exit(2);
        }
        int port = args.length == 2 ? Integer.parseInt(args[0]) : 8787;
        SiteStandIn site = start(port, args[args.length - 1]);
        System.out.println("site stand-in at " + site.base());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = object(text);
        boolean secretOk = secret.equals(exchange.getRequestHeaders().getFirst("x-server-secret"));

        if (!path.equals("/_received")) {
            JsonObject seen = new JsonObject();
            seen.addProperty("at", System.currentTimeMillis());
            seen.addProperty("method", method);
            seen.addProperty("path", path);
            if (!query.isEmpty()) seen.add("query", object(query));
            seen.addProperty("secretOk", secretOk);
            String extra = exchange.getRequestHeaders().getFirst("x-galaxy-credits");
            if (extra != null) seen.addProperty("x-galaxy-credits", extra);
            if (!text.isEmpty()) seen.add("body", body != null ? body : new JsonPrimitive(text));
            received.add(seen);
            System.out.println("[site] " + method + " " + exchange.getRequestURI()
                    + (text.isEmpty() ? "" : " " + (text.length() > 300 ? text.substring(0, 300) + "..." : text)));
        }

        JsonObject answer = new JsonObject();
        int status = 200;
        if (path.equals("/_received") && method.equals("GET")) {
            JsonArray rows = new JsonArray();
            for (JsonObject row : received) {
                if (!query.containsKey("path") || query.get("path").equals(row.get("path").getAsString())) rows.add(row);
            }
            answer.add("received", rows);
        } else if (path.startsWith("/_test/") && method.equals("POST")) {
            status = test(path.substring("/_test/".length()), body == null ? new JsonObject() : body, answer);
        } else if (path.equals("/api/launcher/login") && method.equals("POST")) {
            status = login(body == null ? new JsonObject() : body, answer);
        } else if (path.equals("/api/launcher/home") && method.equals("GET")) {
            // MenuHome: the menu's front page as POST /_test/home gave it; none before
            if (home == null) status = refuse(answer, "no_home", 404);
            else home.entrySet().forEach(e -> answer.add(e.getKey(), e.getValue()));
        } else if (path.equals("/api/launcher/cards") && method.equals("GET")) {
            cards(query.getOrDefault("nicks", ""), answer);
        } else if (path.startsWith("/api/skin/") && path.endsWith(".png") && method.equals("GET")) {
            skin(exchange, path.substring("/api/skin/".length(), path.length() - ".png".length()));
            return;
        } else if (!secretOk && (path.startsWith("/api/server/") || path.startsWith("/api/auth/"))) {
            status = 403;
            answer.addProperty("ok", false);
            answer.addProperty("error", "bad_secret");
        } else if (path.equals("/api/auth/verify") && method.equals("POST")) {
            String nick = body == null ? null : tokens.get(text(body, "token"));
            if (nick == null) {
                // Без error: мод сам скажет «ключ не принят».
                status = 401;
                answer.addProperty("ok", false);
            } else {
                answer.addProperty("ok", true);
                answer.addProperty("nick", nick);
                answer.addProperty("tgSoon", false);
                answer.addProperty("oldLauncher", false);
                answer.addProperty("ref", "");
            }
        } else if (POLLS.containsKey(path) && method.equals("GET")) {
            lists.get(path).forEach((name, rows) -> {
                JsonArray out = new JsonArray();
                rows.stream().limit(PAGE).forEach(out::add);
                answer.add(name, out);
            });
        } else if (POLLS.containsKey(path) && method.equals("POST") && body != null) {
            // TagWatch: {type: order|credit, id, ok}; the other lists: {id, ok}.
            String name = path.equals("/api/server/tags")
                    ? ("credit".equals(text(body, "type")) ? "credits" : "orders") : POLLS.get(path).get(0);
            status = settle(path, name, body, answer);
        } else if (path.equals("/api/server/usdt/closed") && method.equals("POST") && body != null) {
            status = settle("/api/server/usdt/paid", "paid", body, answer);   // {id, result}
        } else if (path.equals("/api/server/vip") && method.equals("GET")) {
            String nick = query.getOrDefault("nick", "").toLowerCase(Locale.ROOT);
            answer.addProperty("vip", vip.contains(nick) || vip.contains(query.getOrDefault("uuid", "")));
        } else if (REPORTS.contains(path) && method.equals("POST")) {
            answer.addProperty("ok", true);
        } else {
            status = 404;
            answer.addProperty("ok", false);
            answer.addProperty("error", "no_such_endpoint");
        }

        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    /** POST /api/launcher/login {nick, password, hardware} or {device, hardware}. */
    private int login(JsonObject body, JsonObject answer) {
        String device = text(body, "device");
        String nick;
        if (!device.isEmpty()) {
            nick = devices.get(device);
            if (nick == null) return refuse(answer, "no_device");
        } else {
            String given = text(body, "nick");
            String password = text(body, "password");
            if (given.isEmpty() || password.isEmpty()) return refuse(answer, "empty");
            String key = given.toLowerCase(Locale.ROOT);
            // The first login with a nick registers it with that password.
            String known = passwords.putIfAbsent(key, password);
            nicks.putIfAbsent(key, given);
            if (known != null && !known.equals(password)) return refuse(answer, "refused");
            nick = nicks.get(key);
            device = UUID.randomUUID().toString().replace("-", "");
            devices.put(device, nick);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, nick);
        answer.addProperty("ok", true);
        answer.addProperty("nick", nick);
        answer.addProperty("token", token);
        answer.addProperty("device", device);
        return 200;
    }

    /** GET /api/launcher/cards?nicks=A,B (Twinks): a card for each registered account (only its nick: the site keeps no more), premium false. */
    private void cards(String asked, JsonObject answer) {
        JsonArray cards = new JsonArray();
        for (String nick : asked.split(",")) {
            String known = nicks.get(nick.trim().toLowerCase(Locale.ROOT));
            if (known == null) continue;
            JsonObject card = new JsonObject();
            card.addProperty("nick", known);
            cards.add(card);
        }
        answer.add("cards", cards);
        answer.addProperty("premium", false);
    }

    /** GET /api/skin/NICK.png (SiteSkins): a registered account's skin, the blank placeholder (no skin art here); else 404. */
    private void skin(HttpExchange exchange, String nick) throws IOException {
        if (!nicks.containsKey(nick.toLowerCase(Locale.ROOT))) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_ARGB), "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        exchange.getResponseBody().write(png.toByteArray());
        exchange.close();
    }

    private static int refuse(JsonObject answer, String error) {
        return refuse(answer, error, 401);
    }

    private static int refuse(JsonObject answer, String error, int status) {
        answer.addProperty("ok", false);
        answer.addProperty("error", error);
        return status;
    }

    /** The mod's answer on a polled row: the row leaves the list; an unknown id is a 404. */
    private int settle(String path, String name, JsonObject body, JsonObject answer) {
        long id = body.has("id") ? body.get("id").getAsLong() : 0;
        for (Iterator<JsonObject> it = lists.get(path).get(name).iterator(); it.hasNext(); ) {
            if (it.next().get("id").getAsLong() == id) {
                it.remove();
                answer.addProperty("ok", true);
                return 200;
            }
        }
        answer.addProperty("ok", false);
        answer.addProperty("error", name.equals("credits") ? "no_credit" : name.equals("orders") ? "no_order" : "unknown_id");
        return 404;
    }

    /** A test's own call in process: VIP paid on the site for that nick or uuid, or no more. */
    public synchronized void vip(String nickOrUuid, boolean paid) {
        String key = nickOrUuid.trim().toLowerCase(Locale.ROOT);
        if (paid) vip.add(key);
        else vip.remove(key);
    }

    /**
     * A test's own call in process: a row (id given or next) into a polled list, a purchase too (a tag
     * order, a Gold credit, a cape or rename order); returns its id.
     */
    public synchronized long add(String path, String list, JsonObject row) {
        JsonObject answer = new JsonObject();
        if (add(path, list, row.deepCopy(), answer) != 200) throw new IllegalArgumentException("no list " + list + " at " + path);
        return answer.get("id").getAsLong();
    }

    /**
     * Test-only calls over HTTP (no purchase):
     *   paid {uuid | nick [, id, amount, at]} - the owner's «Выплатил» mark on the last USDT request
     *     the mod sent for that player (POST /api/server/usdt/request); given fields override;
     *   add {path, list, row} - a row (id given or next) into a polled list that is no purchase: a call,
     *     a moderator action, a curated pack.
     */
    private int test(String what, JsonObject body, JsonObject answer) {
        switch (what) {
            case "paid" -> {
                JsonObject row = new JsonObject();
                for (int i = received.size() - 1; i >= 0; i--) {
                    JsonObject seen = received.get(i);
                    if (!seen.get("path").getAsString().equals("/api/server/usdt/request") || !seen.has("body")
                            || !seen.get("body").isJsonObject()) continue;
                    JsonObject request = seen.getAsJsonObject("body");
                    if (!text(body, "uuid").isEmpty() ? text(body, "uuid").equals(text(request, "uuid"))
                            : text(body, "nick").equalsIgnoreCase(text(request, "nick"))) {
                        for (String key : List.of("nick", "uuid", "amount", "at")) {
                            if (request.has(key)) row.add(key, request.get(key));
                        }
                        break;
                    }
                }
                body.entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
                if (!row.has("uuid") || !row.has("at")) return refuse(answer, "no_request", 400);
                return add("/api/server/usdt/paid", "paid", row, answer);
            }
            case "home" -> {
                home = body;
                answer.addProperty("ok", true);
                return 200;
            }
            case "add" -> {
                JsonObject row = body.has("row") && body.get("row").isJsonObject() ? body.getAsJsonObject("row") : null;
                if (row == null) return refuse(answer, "no_row", 400);
                if (PURCHASES.contains(text(body, "path"))) return refuse(answer, "purchase", 403);
                return add(text(body, "path"), text(body, "list"), row, answer);
            }
            default -> {
                return refuse(answer, "no_such_test_call", 400);
            }
        }
    }

    private int add(String path, String name, JsonObject row, JsonObject answer) {
        List<JsonObject> rows = lists.getOrDefault(path, Map.of()).get(name);
        if (rows == null) return refuse(answer, "no_such_list", 400);
        if (!row.has("id")) row.addProperty("id", nextId++);
        else nextId = Math.max(nextId, row.get("id").getAsLong() + 1);
        rows.add(row);
        answer.addProperty("ok", true);
        answer.addProperty("id", row.get("id").getAsLong());
        return 200;
    }

    private static JsonObject object(String text) {
        try {
            JsonElement parsed = JsonParser.parseString(text);
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (RuntimeException notJson) {
            return null;
        }
    }

    private static JsonObject object(Map<String, String> map) {
        JsonObject out = new JsonObject();
        map.forEach(out::addProperty);
        return out;
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && json.get(key).isJsonPrimitive() ? json.get(key).getAsString().trim() : "";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }
}
