/*
 * Polls the site's tag endpoint every EVERY_TICKS server ticks, takes Gold from online players for
 * tag orders and adds Gold for credits, then posts a confirmation for each deal. Control runs tick
 * → load (once) → reconcile → resend → async GET → apply on the server thread → order/credit →
 * remember + confirm → async POST → acknowledge on the server thread. ORDERS and CREDITS are the
 * shared memory of handled deals, persisted by save, and each deal is also marked in the player's
 * own data so the maps can be rebuilt. The busy flag keeps polls from overlapping.
 */
package ru.pelrabex.galaxy.site;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.auth.SiteAuth;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.util.SafeFiles;

/**
 * Раз в {@code EVERY_TICKS} тиков спрашивает сайт про две вещи:
 *   • заявки на теги - спишет за них Gold
 *   • зачисления Gold (продажа тега, возврат, звёзды Telegram)
 *
 * Сделанное, но не подтверждённое сайтом, мы помним в файле
 * и переотправляем подтверждение в следующий обход.
 */
public final class TagWatch {

    private TagWatch() {}

    /**
     * Lives in the Fabric config directory and holds
     * {"orders":{id:{"at","acked"}},"credits":{...}}, written by save and read back by fill.
     */
    public static final String FILE_NAME = "galaxy-mod-tags-done.json";

    /**
     * At the standard 20 ticks per second, 600 ticks is one poll every 30 seconds.
     */
    private static final int EVERY_TICKS = 600;
    private static final Duration TIMEOUT = Duration.ofSeconds(10);

    /**
     * 180 days in milliseconds: 180L*24*60*60*1000 = 15,552,000,000, which needs long arithmetic
     * because it exceeds the int range; acked entries older than this are pruned in save.
     */
    private static final long MEMORY_MS = 180L * 24 * 60 * 60 * 1000;
    /**
     * Upper bound for both order prices and credit amounts; rows outside 1..100000 are logged and
     * left unanswered.
     */
    private static final int MAX_AMOUNT = 100 * 1000;

    /**
     * One shared client for GET and POST; its 5-second connect timeout is separate from the
     * 10-second per-request TIMEOUT.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(5))
            .build();

    /**
     * Counts ticks since the last poll; it is reset only when a poll actually starts.
     */
    private static int ticks;
    /**
     * True from sending the GET until apply runs or the request fails, and read and written only
     * on the server thread.
     */
    private static boolean busy;
    /**
     * Set before reading, so the file is read at most once per process, even if reading fails.
     */
    private static boolean loaded;
    /** Сервер, в чей поток передаём подтверждения, пришедшие из HTTP-потока. */
    private static MinecraftServer server;

    /**
     * Что мы уже сделали для одной заявки/одного зачисления.
     * {@code acked=false} значит: списали/выдали, но сайт ещё не подтвердил -
     * и ответ надо переотправить.
     */
    private static final class Sent {
        /**
         * Millisecond time when the entry was created or loaded, used only for pruning in save.
         */
        final long at;
        boolean acked;
        Sent(long at, boolean acked) { this.at = at; this.acked = acked; }
    }

    /**
     * Keys are positive site ids; LinkedHashMap keeps first-seen order, so the file and resend
     * follow that order.
     */
    private static final Map<Long, Sent> ORDERS = new LinkedHashMap<>();
    private static final Map<Long, Sent> CREDITS = new LinkedHashMap<>();

    /**
     * Each call adds another tick handler, so this must run once.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(TagWatch::tick);
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    }

    /**
     * busy is checked before the counter, so while a GET is pending the ticks do not advance. load
     * must run before reconcile so entries on disk are not recreated as unacked, and reconcile
     * must run before resend so deals found only in player data are confirmed in the same pass.
     */
    private static void tick(MinecraftServer current) {
        if (!enabled() || busy) return;
        if (++ticks < EVERY_TICKS) return;
        ticks = 0;
        // Kept so confirm's HTTP callbacks can hop back to the server thread to call acknowledge.
        server = current;

        load();
        reconcile(current);
        resend();

        GalaxyConfig config = GalaxyConfig.get();
        HttpRequest request;
        try {
            // URI.create throws IllegalArgumentException on a malformed URL, and header() throws
            // it on an illegal header value; both end the cycle without setting busy.
            request = HttpRequest.newBuilder(URI.create(config.siteTagUrl.trim()))
                    .timeout(TIMEOUT)
                    .header("x-server-secret", config.authSecret)
                    .header("x-galaxy-credits", "stars")
                    .GET()
                    .build();
        } catch (IllegalArgumentException e) {
            GalaxyMod.LOGGER.error("Теги: адрес сайта или секрет в конфиге не годятся: {}", e.toString());
            return;
        }

        busy = true;
        // The response is handed to the server thread through execute, so the maps and player
        // state are only touched there; the failure path also clears busy on that thread.
        HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenAccept(response -> current.execute(() -> apply(current, response)))
                .exceptionally(e -> {
                    current.execute(() -> busy = false);
                    GalaxyMod.LOGGER.debug("Заявки на теги не спросились: {}", e.toString());
                    return null;
                });
    }

    /**
     * Сделки, отмеченные в данных игроков в мире, но отсутствующие в памяти,
     * заносим как неподтверждённые - чтобы ответ по ним ушёл на сайт.
     * Положительный id - заявка, отрицательный - зачисление.
     */
    private static void reconcile(MinecraftServer current) {
        // Example: player deals {42, -7} add ORDERS[42] and CREDITS[7] as unacked when those ids
        // are missing; a raw 0 is skipped; the file is saved only if something was added.
        boolean changed = false;
        for (class_3222 player : current.method_3760().method_14571()) {
            GalaxyPlayerState data = ((GalaxyPlayerDataHolder) player).galaxy$getState();
            for (long raw : data.siteDeals()) {
                boolean isOrder = raw > 0;
                Map<Long, Sent> map = isOrder ? ORDERS : CREDITS;
                long id = Math.abs(raw);
                if (raw != 0 && !map.containsKey(id)) {
                    map.put(id, new Sent(System.currentTimeMillis(), false));
                    changed = true;
                }
            }
        }
        if (changed) save();
    }

    /** Переотправить всё, чего сайт ещё не подтвердил. */
    private static void resend() {
        // Every unacked entry is re-posted with ok=true on each cycle until acknowledge marks it;
        // ok=false replies never enter the maps, so they are not repeated.
        for (Map.Entry<Long, Sent> entry : ORDERS.entrySet()) {
            if (!entry.getValue().acked) confirm("order", entry.getKey(), true);
        }
        for (Map.Entry<Long, Sent> entry : CREDITS.entrySet()) {
            if (!entry.getValue().acked) confirm("credit", entry.getKey(), true);
        }
    }

    private static void apply(MinecraftServer current, HttpResponse<String> response) {
        // Cleared first so every early return below still frees the next poll.
        busy = false;
        // Non-200 responses and non-object bodies are dropped silently; only parse errors are
        // logged.
        if (response.statusCode() != 200) return;

        JsonObject root;
        try {
            JsonElement parsed = JsonParser.parseString(response.body());
            if (!parsed.isJsonObject()) return;
            root = parsed.getAsJsonObject();
        } catch (RuntimeException e) {
            GalaxyMod.LOGGER.warn("Заявки на теги не разобрались: {}", e.toString());
            return;
        }

        if (root.has("orders") && root.get("orders").isJsonArray()) {
            for (JsonElement element : root.getAsJsonArray("orders")) {
                if (element.isJsonObject()) order(current, element.getAsJsonObject());
            }
        }
        if (root.has("credits") && root.get("credits").isJsonArray()) {
            for (JsonElement element : root.getAsJsonArray("credits")) {
                if (element.isJsonObject()) credit(current, element.getAsJsonObject());
            }
        }
    }

    /**
     * Списываем Gold за тег.
     *
     * Игрока нет в мире - заявку не трогаем и не отвечаем,
     * спросим снова в следующий обход.
     */
    private static void order(MinecraftServer current, JsonObject row) {
        // A missing field makes Gson's get return null, and a wrong type makes getAsX throw; both
        // land in the catch, and the row is skipped with no reply.
        final long id;
        final String buyer;
        final String tag;
        final int price;
        try {
            id = row.get("id").getAsLong();
            buyer = row.get("buyer").getAsString();
            tag = row.get("tag").getAsString();
            price = row.get("price").getAsInt();
        } catch (RuntimeException e) {
            return;
        }

        // Ids must be positive because the sign in player data is what separates orders from
        // credits.
        if (id <= 0) return;

        Sent sent = ORDERS.get(id);
        // Already handled orders are never charged again; an acked one is flipped back to unacked
        // and saved so the next resend confirms it again.
        if (sent != null) {
            // Заявка уже обработана. Если сайт прислал её снова после подтверждения,
            // снимаем отметку - ответ уйдёт ещё раз.
            if (sent.acked) {
                sent.acked = false;
                save();
            }
            return;
        }

        if (price <= 0 || price > MAX_AMOUNT) {
            GalaxyMod.LOGGER.warn("[тег] заявка {} с ценой {} - не трогаем", id, price);
            return;
        }

        class_3222 player = current.method_3760().method_14566(buyer);
        // No reply is sent, so the site keeps offering the order and it is tried again on a later
        // poll.
        if (player == null) return;  // нет в мире - спросим снова потом

        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        // The player's data already records this id while the map lacks it (e.g. the file was
        // lost), so the entry is only restored and confirmed, with no second charge.
        if (state.siteDealDone(id)) {
            // Уже списано раньше - только запоминаем и подтверждаем.
            remember(ORDERS, id);
            confirm("order", id, true);
            return;
        }

        // On failure the player sees the tag, the price and the current gold, and the site gets
        // ok=false; nothing is remembered, so a repeat of the order is processed from scratch.
        if (!state.spendGold(price)) {
            // На балансе нет нужной суммы.
            player.method_7353(
                    class_2561.method_43469("galaxy.tag.no_gold", tag, price, state.gold())
                            .method_27692(class_124.field_1061),
                    false
            );
            confirm("order", id, false);
            return;
        }

        // The deal is marked in player data before remember, so either record alone prevents a
        // second charge; if confirm fails, the unacked map entry makes resend retry it.
        state.markSiteDeal(id);
        current.method_3760().method_14617();
        remember(ORDERS, id);
        GoldLedger.note(player, -price, "тег @" + tag);
        GalaxyNetworking.sendSync(player);

        player.method_7353(
                class_2561.method_43469("galaxy.tag.paid", tag, price).method_27692(class_124.field_1060),
                false
        );
        GalaxyMod.LOGGER.info("[тег] {} заплатил {} Gold за @{} (заявка {})", buyer, price, tag, id);
        confirm("order", id, true);
    }

    /** В данных игрока зачисления хранятся с отрицательным id, чтобы не совпасть с заявками. */
    private static void credit(MinecraftServer current, JsonObject row) {
        final long id;
        final String nick;
        final String tag;
        final String reason;
        final int amount;
        try {
            id = row.get("id").getAsLong();
            nick = row.get("nick").getAsString();
            // A missing or JSON-null tag becomes "", and a missing reason defaults to "sale".
            tag = row.has("tag") && !row.get("tag").isJsonNull() ? row.get("tag").getAsString() : "";
            reason = row.has("reason") ? row.get("reason").getAsString() : "sale";
            amount = row.get("amount").getAsInt();
        } catch (RuntimeException e) {
            return;
        }
        if (id <= 0) return;

        Sent sent = CREDITS.get(id);
        if (sent != null) {
            if (sent.acked) {
                sent.acked = false;
                save();
            }
            return;
        }

        if (amount <= 0 || amount > MAX_AMOUNT) {
            GalaxyMod.LOGGER.warn("[тег] зачисление {} на {} Gold - не трогаем", id, amount);
            return;
        }

        class_3222 player = current.method_3760().method_14566(nick);
        if (player == null) return;

        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        // Credits are marked in player data as -id (credit 7 → -7), matching reconcile's sign
        // rule.
        if (state.siteDealDone(-id)) {
            remember(CREDITS, id);
            confirm("credit", id, true);
            return;
        }

        // The amount is in whole Gold and stored in hundredths; the cast to long comes before the
        // multiply, so 100000 gives 10,000,000 without int overflow.
        state.addGoldHundredths((long) amount * 100);
        state.markSiteDeal(-id);
        current.method_3760().method_14617();
        remember(CREDITS, id);

        // "stars" picks the stars ledger text and message key with the amount only, "refund" picks
        // the refund key, and any other reason is treated as a sale.
        boolean refund = "refund".equals(reason);
        boolean stars = "stars".equals(reason);
        GoldLedger.note(player, amount, stars ? "звёзды Telegram, зачисление " + id
                : (refund ? "возврат за тег @" : "продажа тега @") + tag);
        GalaxyNetworking.sendSync(player);

        class_2561 message = stars
                ? class_2561.method_43469("galaxy.gold.stars_credited", amount)
                : class_2561.method_43469(
                refund ? "galaxy.tag.refund" : "galaxy.tag.sold",
                tag, amount
        );
        player.method_7353(message.method_27661().method_27692(class_124.field_1060), false);
        GalaxyMod.LOGGER.info("[тег] {} получил {} Gold ({} @{}, зачисление {})",
                nick, amount, reason, tag, id);
        confirm("credit", id, true);
    }

    private static void remember(Map<Long, Sent> into, long id) {
        // Always stores a fresh unacked entry stamped now, overwriting any existing one, and saves
        // at once so a restart still resends it.
        into.put(id, new Sent(System.currentTimeMillis(), false));
        save();
    }

    /** Отчёт сайту о списании/выдаче. Сломается - неподтверждённое повторим в следующем обходе. */
    private static void confirm(String type, long id, boolean ok) {
        GalaxyConfig config = GalaxyConfig.get();
        // Built by concatenation; callers pass only "order" or "credit" and id is a long, so
        // nothing needs escaping, e.g. {"type":"order","id":42,"ok":true}.
        String body = "{\"type\":\"" + type + "\",\"id\":" + id + ",\"ok\":" + ok + "}";

        HttpRequest request;
        try {
            request = HttpRequest.newBuilder(URI.create(config.siteTagUrl.trim()))
                    .timeout(TIMEOUT)
                    .header("Content-Type", "application/json")
                    .header("x-server-secret", config.authSecret)
                    .POST(HttpRequest.BodyPublishers.ofString(body))
                    .build();
        } catch (IllegalArgumentException e) {
            GalaxyMod.LOGGER.error("Теги: ответ ({} {}) не собрался: {}", type, id, e.toString());
            return;
        }

        HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenAccept(response -> {
                    int code = response.statusCode();
                    // 404 с ошибкой no_order/no_credit - сайт такой записи не знает;
                    // считаем ответ снятым, чтобы не переотправлять его вечно.
                    boolean unknown = code == 404 && knownMiss(response.body());
                    // Any other code leaves the entry unacked, so resend repeats it next cycle.
                    if (code != 200 && !unknown) {
                        GalaxyMod.LOGGER.warn("Сайт не принял ответ по тегу ({} {}): {}", type, id, code);
                        return;
                    }
                    if (unknown) {
                        GalaxyMod.LOGGER.warn("Сайт не знает {} {} - ответ снят", type, id);
                    }
                    // Only ok=true replies mark entries acked; this runs through server.execute
                    // because the maps are plain unsynchronized collections owned by the server
                    // thread.
                    if (ok && server != null) server.execute(() -> acknowledge(type, id));
                })
                .exceptionally(e -> {
                    GalaxyMod.LOGGER.warn("Ответ по тегу ({} {}) не ушёл: {}", type, id, e.toString());
                    return null;
                });
    }

    /**
     * True only for a JSON object whose "error" string is no_order or no_credit; a non-JSON body
     * or a non-string error throws inside and yields false.
     */
    private static boolean knownMiss(String body) {
        try {
            JsonElement parsed = JsonParser.parseString(body);
            if (!parsed.isJsonObject() || !parsed.getAsJsonObject().has("error")) return false;
            String error = parsed.getAsJsonObject().get("error").getAsString();
            return "no_order".equals(error) || "no_credit".equals(error);
        } catch (RuntimeException notJson) {
            return false;
        }
    }

    private static void acknowledge(String type, long id) {
        // An entry that is missing (e.g. already pruned) or already acked is left alone and not
        // re-saved.
        Sent sent = ("order".equals(type) ? ORDERS : CREDITS).get(id);
        if (sent != null && !sent.acked) {
            sent.acked = true;
            save();
        }
    }

    private static void load() {
        if (loaded) return;
        loaded = true;
        JsonObject root = SafeFiles.read(file(), text -> JsonParser.parseString(text).getAsJsonObject());
        // An absent or unreadable file leaves the maps as they are.
        if (root == null) return;
        fill(root, "orders", ORDERS);
        fill(root, "credits", CREDITS);
    }

    private static void fill(JsonObject root, String key, Map<Long, Sent> into) {
        if (!root.has(key) || !root.get(key).isJsonObject()) return;
        // Each bad row is skipped on its own; put overwrites any entry already in memory with the
        // disk values.
        for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject(key).entrySet()) {
            try {
                JsonObject row = entry.getValue().getAsJsonObject();
                into.put(
                        Long.parseLong(entry.getKey()),
                        new Sent(row.get("at").getAsLong(), row.get("acked").getAsBoolean())
                );
            } catch (RuntimeException ignored) {
            }
        }
    }

    private static void save() {
        long now = System.currentTimeMillis();
        // Неподтверждённое не выкидываем никогда - иначе ответ по нему не переотправится.
        ORDERS.values().removeIf(s -> s.acked && now - s.at > MEMORY_MS);
        CREDITS.values().removeIf(s -> s.acked && now - s.at > MEMORY_MS);

        JsonObject root = new JsonObject();
        root.add("orders", dump(ORDERS));
        root.add("credits", dump(CREDITS));

        try {
            SafeFiles.write(file(), root.toString());
        } catch (IOException e) {
            GalaxyMod.LOGGER.error("Память о тегах не записалась: {}", e.toString());
        }
    }

    /**
     * Ids become decimal string keys because JSON object keys are strings; fill parses them back
     * with Long.parseLong.
     */
    private static JsonObject dump(Map<Long, Sent> sent) {
        JsonObject out = new JsonObject();
        for (Map.Entry<Long, Sent> entry : sent.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("at", entry.getValue().at);
            row.addProperty("acked", entry.getValue().acked);
            out.add(String.valueOf(entry.getKey()), row);
        }
        return out;
    }

    /**
     * Checked each tick before the counter, so while disabled no ticks accumulate and nothing is
     * loaded or sent.
     */
    private static boolean enabled() {
        GalaxyConfig config = GalaxyConfig.get();
        return SiteAuth.enabled()
                && config.authSecret != null && !config.authSecret.isBlank()
                && config.siteTagUrl != null && !config.siteTagUrl.isBlank();
    }
}
