/*
 * Serves an admin control screen over JSON. handle checks the sender with Admins.is, parses the
 * request and dispatches on its "op" field. Builders return a JsonObject reply that reply() tags
 * with "type" and send() delivers as an AdminReplyPayload; actions instead change players, zones
 * or chunk loaders and report errors to chat through fail(). VIEWERS is shared by handle
 * ("open"/"close"), the tick hook that pushes the player list every PUSH_TICKS ticks and the
 * disconnect hook, so register() must run for those pushes and clean-ups to happen. Player,
 * announcement, zone-restore and loader-toggle actions are recorded through AdminLog.add.
 */
package ru.pelrabex.galaxy.admin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_1707;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3468;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.class_747;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.auth.Identity;
import ru.pelrabex.galaxy.block.loader.ChunkLoaders;
import ru.pelrabex.galaxy.cmd.InventoryPeek;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.guard.Admins;
import ru.pelrabex.galaxy.moder.Punishment;
import ru.pelrabex.galaxy.moder.Punishments;
import ru.pelrabex.galaxy.net.AdminReplyPayload;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.screen.LiveInventoryScreenHandler;
import ru.pelrabex.galaxy.skill.SkillType;
import ru.pelrabex.galaxy.skill.XpCurve;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneManager;

/**
 * Пульт администратора: игроки в сети, карточка игрока и действия над ним,
 * объявления, приваты, загрузчики чанков и журнал действий пульта.
 *
 * <p>Запросы с клиента приходят сюда JSON-строкой.
 * Ответ уходит {@link ru.pelrabex.galaxy.net.AdminReplyPayload}.</p>
 *
 *  - открыв экран, админ получает список в сети, и ещё раз каждые
 *    ``PUSH_TICKS`` тиков - пока экран открыт (``VIEWERS``);
 *  - действия над игроками записываются в ``AdminLog``;
 *  - часть действий работает только с игроком в сети.
 */
public final class AdminPanel {

    /** Кто сейчас смотрит пульт (учёт для пинков в реальном времени). */
    private static final Set<UUID> VIEWERS = new LinkedHashSet<>();

    /** Как часто досылать обновление открытым экранам, в тиках. */
    private static final int PUSH_TICKS = 40;
    /**
     * Advances only while VIEWERS is non-empty, because the increment comes after the emptiness
     * test in the same short-circuit condition. It is never reset, so after a pause the first push
     * may arrive sooner than PUSH_TICKS ticks after a new "open".
     */
    private static int tick;

    /**
     * Static holder only; nothing creates instances.
     */
    private AdminPanel() {
    }

    /**
     * Installs two server hooks: a tick callback that pushes fresh lists and a disconnect callback
     * that forgets viewers.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // With 40 as PUSH_TICKS, pushes happen when the counted tick reaches 40, 80, 120 and
            // so on, about every two seconds at 20 TPS.
            if (VIEWERS.isEmpty() || ++tick % PUSH_TICKS != 0) return;
            // Iterates over a copy because entries are removed inside the loop, and removing from
            // a LinkedHashSet while iterating it directly would throw
            // ConcurrentModificationException.
            for (UUID id : List.copyOf(VIEWERS)) {
                class_3222 viewer = server.method_3760().method_14602(id);
                // A viewer that method_14602 no longer finds, or who has lost admin status, is
                // dropped so pushes stop without a "close" request.
                if (viewer == null || !Admins.is(viewer)) {
                    VIEWERS.remove(id);
                    continue;
                }
                // The list is rebuilt for each viewer on each push rather than shared.
                send(viewer, players(server));
            }
        });
        // Covers players who leave with the screen open and never send "close".
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                VIEWERS.remove(handler.method_32311().method_5667()));
    }

    /** Точка входа для каждого пришедшего с клиента запроса. */
    public static void handle(class_3222 admin, String json) {
        // Checked on every request, not just "open", so non-admins get no reply and no action at
        // all.
        if (!Admins.is(admin)) return;
        JsonObject in;
        // getAsJsonObject throws for valid JSON that is not an object, such as an array, so that
        // case ends here too.
        try {
            in = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException ex) {
            return; // битый JSON от клиента не должен валить сервер
        }
        MinecraftServer server = admin.method_5682();
        // A missing or non-primitive "op" becomes an empty string, which falls to the default
        // branch and does nothing.
        switch (str(in, "op")) {
            case "open" -> {
                // Repeated "open" requests keep one entry, since VIEWERS is a set.
                VIEWERS.add(admin.method_5667());
                send(admin, players(server));
            }
            case "close" -> VIEWERS.remove(admin.method_5667());
            case "search" -> send(admin, search(server, str(in, "q")));
            case "player" -> {
                // A malformed UUID gives null and the request is dropped without any reply.
                UUID id = uuid(str(in, "uuid"));
                if (id != null) send(admin, player(server, id));
            }
            case "act" -> act(admin, in);
            case "announce" -> announce(admin, str(in, "text"), str(in, "where"));
            case "zones" -> send(admin, zones(server, str(in, "q")));
            // An absent "id" becomes -1; zoneTp and restore then report a missing zone if no entry
            // has that id.
            case "zone_tp" -> zoneTp(admin, in.has("id") ? in.get("id").getAsInt() : -1, false);
            case "archived_tp" -> zoneTp(admin, in.has("id") ? in.get("id").getAsInt() : -1, true);
            case "restore" -> restore(admin, in.has("id") ? in.get("id").getAsInt() : -1);
            case "log" -> send(admin, log());
            case "loaders" -> send(admin, loaders(server));
            case "loader_tp" -> loaderTp(admin, in);
            case "loader_toggle" -> loaderToggle(admin, in);
            default -> { }
        }
    }

    // region Ответы

    private static JsonObject players(MinecraftServer server) {
        // Each row carries name, UUID, health and ping; the header fields from head() sit beside
        // the "online" array.
        JsonObject out = reply("players");
        head(server, out);
        JsonArray list = new JsonArray();
        for (class_3222 player : server.method_3760().method_14571()) {
            JsonObject row = new JsonObject();
            row.addProperty("name", player.method_7334().getName());
            row.addProperty("uuid", player.method_5667().toString());
            // Rounds health to one decimal: 19.46 becomes 194.6, rounds to 195, then 19.5.
            row.addProperty("hp", Math.round(player.method_6032() * 10) / 10.0);
            row.addProperty("ping", player.field_13987.method_52405());
            list.add(row);
        }
        out.add("online", list);
        return out;
    }

    /**
     * Adds server figures shared by the "players" and "player" replies.
     */
    private static void head(MinecraftServer server, JsonObject out) {
        // TPS выводится из MSPT и не поднимается выше 20.
        double mspt = server.method_54834() / 1_000_000.0;
        // JVM uptime in whole seconds, truncated by integer division.
        out.addProperty("uptime", ManagementFactory.getRuntimeMXBean().getUptime() / 1000);
        out.addProperty("count", server.method_3788());
        out.addProperty("max", server.method_3802());
        out.addProperty("mspt", Math.round(mspt * 10) / 10.0);
        // Example: 62.5 ms per tick gives 1000/62.5 = 16.0; 25 ms gives 40, capped to 20.0. A zero
        // or negative value short-circuits to 20 instead of dividing by zero.
        out.addProperty("tps", Math.round(Math.min(20, mspt <= 0 ? 20 : 1000 / mspt) * 10) / 10.0);
    }

    /** Поиск по нику из реестра личностей. */
    private static JsonObject search(MinecraftServer server, String query) {
        JsonObject out = reply("search");
        out.addProperty("q", query);
        JsonArray list = new JsonArray();
        // Each entry pairs a stored name (key) with a UUID; the key is used as the fallback
        // display name.
        for (Map.Entry<String, UUID> found : Identity.search(query, 40)) {
            JsonObject row = new JsonObject();
            class_3222 online = server.method_3760().method_14602(found.getValue());
            // A player found online shows their live profile name; otherwise displayName tries the
            // cache and falls back to the registry key.
            row.addProperty("name", online != null
                    ? online.method_7334().getName()
                    : displayName(server, found.getValue(), found.getKey()));
            row.addProperty("uuid", found.getValue().toString());
            row.addProperty("online", online != null);
            list.add(row);
        }
        out.add("results", list);
        return out;
    }

    /** Ник оффлайнового игрока: ванильный кеш, а если там нет - запасное имя. */
    private static String displayName(MinecraftServer server, UUID id, String fallback) {
        // method_3793 can be null, so it is tested before use; when it is null or the Optional is
        // empty, the fallback is returned unchanged.
        if (server.method_3793() != null) {
            Optional<GameProfile> profile = server.method_3793().method_14512(id);
            if (profile.isPresent()) return profile.get().getName();
        }
        return fallback;
    }

    /** Карточка игрока - и живая, и оффлайновая. */
    private static JsonObject player(MinecraftServer server, UUID id) {
        // Online and offline cards share most keys, but only online cards carry world,
        // coordinates, maxHp, ping, afk and mode, while offline cards may carry lastSeen and
        // file-read hp and food.
        JsonObject out = reply("player");
        head(server, out);
        out.addProperty("uuid", id.toString());
        class_3222 online = server.method_3760().method_14602(id);
        String name;
        GalaxyPlayerState state;
        if (online != null) {
            name = online.method_7334().getName();
            // The cast requires every such player object to implement GalaxyPlayerDataHolder; the
            // card then reads the live state directly.
            state = ((GalaxyPlayerDataHolder) online).galaxy$getState();
            out.addProperty("online", true);
            out.addProperty("world", online.method_51469().method_27983().method_29177().toString());
            out.addProperty("x", online.method_31477());
            out.addProperty("y", online.method_31478());
            out.addProperty("z", online.method_31479());
            out.addProperty("hp", Math.round(online.method_6032() * 10) / 10.0);
            out.addProperty("maxHp", Math.round(online.method_6063() * 10) / 10.0);
            out.addProperty("food", online.method_7344().method_7586());
            out.addProperty("ping", online.field_13987.method_52405());
            // Milliseconds since the last action divided by 1000 and clamped at zero; 125,400 ms
            // shows as 125 seconds.
            out.addProperty("afk", Math.max(0, (class_156.method_658() - online.method_14219()) / 1000));
            out.addProperty("mode", online.field_13974.method_14257().method_8381());
            // Play time arrives in ticks: 72,000 ticks / 20 = 3,600 s, / 60 = 60 minutes; integer
            // division drops partial minutes.
            out.addProperty("playMinutes", online.method_14248()
                    .method_15025(class_3468.field_15419.method_14956(class_3468.field_15417)) / 20 / 60);
        } else {
            name = displayName(server, id, id.toString());
            out.addProperty("online", false);
            // Starts from a default state; if the player file is missing or unreadable, the
            // economy and skill fields below show those defaults.
            state = new GalaxyPlayerState();
            // The player file is named after the UUID with a .dat suffix inside the folder
            // method_27050 returns for field_24182.
            Path file = server.method_27050(class_5218.field_24182).resolve(id + ".dat");
            if (Files.isRegularFile(file)) {
                try {
                    class_2487 nbt = class_2507.method_30613(file, class_2505.method_53898());
                    state.readFromPlayerNbt(nbt);
                    // The file's modification time in epoch milliseconds stands in for when the
                    // player was last seen.
                    out.addProperty("lastSeen", Files.getLastModifiedTime(file).toMillis());
                    // hp and food are added only when the file has those keys, so the client must
                    // allow them to be absent.
                    if (nbt.method_10545("Health")) {
                        out.addProperty("hp", Math.round(nbt.method_10583("Health") * 10) / 10.0);
                    }
                    if (nbt.method_10545("foodLevel")) {
                        out.addProperty("food", nbt.method_10550("foodLevel"));
                    }
                } catch (Exception ex) {
                    // On a read failure the card is still sent, keeping whatever was filled before
                    // the exception.
                    GalaxyMod.LOGGER.warn("[админка] файл игрока {} не прочитался: {}", name, ex.toString());
                }
            }
            // Computed even when the .dat file is missing, since play time comes from a separate
            // stats file.
            out.addProperty("playMinutes", offlinePlayTicks(server, id) / 20 / 60);
        }
        out.addProperty("name", name);
        out.addProperty("gold", state.gold());
        out.addProperty("goldCents", state.goldCents());
        // Rounds to cents: 12.345 becomes 1234.5, rounds to 1235, then 12.35.
        out.addProperty("money", Math.round(state.exchangeCurrency() * 100) / 100.0);
        out.addProperty("race", state.race().id());
        out.addProperty("profession", state.profession().id());
        out.addProperty("build", state.level(SkillType.BUILD));
        out.addProperty("destroy", state.level(SkillType.DESTROY));
        // Sent as the lowercased enum constant name.
        out.addProperty("group", state.group().name().toLowerCase(Locale.ROOT));
        out.addProperty("karma", state.karma());
        // The IP is looked up by name, not UUID; a missing value becomes an empty string so the
        // key is always present.
        String ip = Punishments.lastIp(name);
        out.addProperty("ip", ip == null ? "" : ip);
        out.addProperty("zones", ZoneManager.get(server).ownedBy(id).size());
        // Mute and ban are looked up by UUID, while the history count below is looked up by name.
        out.addProperty("mute", punishment(Punishments.muteOf(id)));
        out.addProperty("ban", punishment(Punishments.banOf(id)));
        out.addProperty("history", Punishments.historyOf(name).size());
        return out;
    }

    /** Действующая мера строкой: остаток, причина и кто выдал; пусто, если меры нет. */
    private static String punishment(Punishment punishment) {
        // An empty string means no active measure, which lets the client test for emptiness.
        if (punishment == null) return "";
        // Formats as "<remaining> - <reason> (<issuer>)", with the remaining part computed from
        // the current time.
        return punishment.left(System.currentTimeMillis()) + " - " + punishment.reason()
                + " (" + punishment.by() + ")";
    }

    /** Время в игре (в тиках) не вошедшего игрока - читаем его stats-файл. */
    private static long offlinePlayTicks(MinecraftServer server, UUID id) {
        // Reads the <uuid>.json file in the folder method_27050 returns for field_24181.
        Path file = server.method_27050(class_5218.field_24181).resolve(id + ".json");
        if (!Files.isRegularFile(file)) return 0;
        try {
            // Expects stats → "minecraft:custom" → "minecraft:play_time". If "stats" is missing,
            // the null result makes the next call throw, and the catch turns that into 0 like any
            // parse error.
            JsonObject stats = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("stats");
            JsonObject custom = stats.getAsJsonObject("minecraft:custom");
            return custom != null && custom.has("minecraft:play_time")
                    ? custom.get("minecraft:play_time").getAsLong() : 0;
        } catch (Exception ex) {
            return 0;
        }
    }

    // endregion
    // region Действия над игроком

    private static void act(class_3222 admin, JsonObject in) {
        // Resolves the target by UUID, validates the name and shared inputs, then either runs a
        // command-based action or hands off to onlineAct. Most paths end by resending the player
        // card.
        MinecraftServer server = admin.method_5682();
        UUID id = uuid(str(in, "uuid"));
        if (id == null) return;
        class_3222 target = server.method_3760().method_14602(id);
        // An unknown offline player resolves to an empty name, which the check below rejects.
        String name = target != null ? target.method_7334().getName() : displayName(server, id, "");
        // The name is concatenated into command text, so only 1–16 letters, digits or underscores
        // are accepted; anything else, including an empty name, stops here with a chat message.
        if (name.isEmpty() || !name.matches("[A-Za-z0-9_]{1,16}")) {
            fail(admin, "Не знаю этого игрока.");
            return;
        }
        String me = admin.method_7334().getName();
        String what = str(in, "what");
        // Clamped to 0..1,000,000: -5 becomes 0 and 5,000,000 becomes 1,000,000; an absent field
        // gives 0, which the gold and money branches refuse.
        long amount = in.has("amount") ? Math.max(0, Math.min(1_000_000, in.get("amount").getAsLong())) : 0;
        // At most 120 printable characters; an empty result is replaced by a default reason.
        String reason = clean(str(in, "reason"), 120);
        if (reason.isEmpty()) reason = "админ-панель";
        // Keeps 1–10 lowercase letters or digits, such as "7d"; "7D", "7 d" or an absent value
        // become "1h".
        String time = str(in, "time").matches("[0-9a-z]{1,10}") ? str(in, "time") : "1h";

        switch (what) {
            // Gold и наказания проводятся командами от имени админа.
            case "gold_add", "gold_take" -> {
                if (amount <= 0) { fail(admin, "Сколько Gold? Впиши число."); return; }
                boolean add = what.equals("gold_add");
                // Builds command text such as "galaxy gold 500 Steve" or "galaxy gold take 500
                // Steve", run through command() with the admin's source.
                command(admin, add ? "galaxy gold " + amount + " " + name
                        : "galaxy gold take " + amount + " " + name);
                // Logged as "+500 Gold" or "-500 Gold" right after dispatch; the command's outcome
                // is not inspected.
                AdminLog.add(me, name, (add ? "+" : "-") + amount + " Gold", true);
            }
            case "inv" -> {
                // В сети - живой инвентарь, правка сразу. Не в сети - просмотр через InventoryPeek.
                if (target == null) {
                    // The early return means no card refresh for this path.
                    InventoryPeek.run(admin.method_5671(), name);
                    AdminLog.add(me, name, "смотрел вещи (не в сети)", false);
                    return;
                }
                class_3222 who = target;
                // The factory binds LiveInventoryScreenHandler to the target so the admin edits
                // that player's inventory rather than a copy.
                admin.method_17355(new class_747(
                        (syncId, inv, p) -> new LiveInventoryScreenHandler(syncId, inv, who),
                        class_2561.method_43470("Вещи: " + name + " (правка)").method_27692(class_124.field_1079)));
                AdminLog.add(me, name, "открыл вещи на правку", true);
            }
            case "ender" -> {
                // When the target is offline, online() posts the message and the card is still
                // resent below.
                if (online(admin, target)) {
                    class_3222 who = target;
                    admin.method_17355(new class_747(
                            (syncId, inv, p) -> class_1707.method_19245(
                                    syncId, inv, who.method_7274()),
                            class_2561.method_43470("Эндер-сундук: " + name + " (правка)").method_27692(class_124.field_1079)));
                    AdminLog.add(me, name, "открыл эндер-сундук на правку", true);
                }
            }
            case "kick" -> {
                command(admin, "kick " + name + " " + reason);
                AdminLog.add(me, name, "кик: " + reason, true);
            }
            case "mute", "ban" -> {
                // Produces command text such as "ban Steve 7d griefing".
                command(admin, what + " " + name + " " + time + " " + reason);
                AdminLog.add(me, name, (what.equals("ban") ? "бан " : "мут ") + time + ": " + reason, true);
            }
            case "unmute", "unban" -> {
                command(admin, what + " " + name);
                AdminLog.add(me, name, what.equals("unban") ? "снял бан" : "снял мут", true);
            }
            default -> {
                // Offline targets stop here with a message and no card refresh.
                if (!online(admin, target)) return;
                onlineAct(admin, target, what, amount, me, name);
            }
        }
        // Skipped by every early return above, including a zero amount for gold.
        send(admin, player(server, id)); // свежая карточка после действия
    }

    /** Действия, до которых нужен сам игрок. */
    private static void onlineAct(class_3222 admin, class_3222 target,
                                  String what, long amount, String me, String name) {
        // Money and skill branches change this state in place, then push it to the target's
        // client.
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) target).galaxy$getState();
        switch (what) {
            case "tp" -> {
                // Moves the admin into the target's world at the target's position and facing
                // angles.
                admin.method_14251(target.method_51469(), target.method_23317(), target.method_23318(),
                        target.method_23321(), target.method_36454(), target.method_36455());
                AdminLog.add(me, name, "телепорт к игроку", false);
            }
            case "tphere" -> {
                target.method_14251(admin.method_51469(), admin.method_23317(), admin.method_23318(),
                        admin.method_23321(), admin.method_36454(), admin.method_36455());
                AdminLog.add(me, name, "телепорт игрока к себе", true);
            }
            case "spectate" -> {
                // Админ становится зрителем, переносится к игроку и смотрит его камерой.
                admin.method_7336(class_1934.field_9219);
                admin.method_14251(target.method_51469(), target.method_23317(), target.method_23318(),
                        target.method_23321(), target.method_36454(), target.method_36455());
                admin.method_14224(target);
                AdminLog.add(me, name, "наблюдение", false);
            }
            case "heal" -> {
                // Sets health to the maximum and both food values to 20 before method_5646.
                target.method_6033(target.method_6063());
                target.method_7344().method_7580(20);
                target.method_7344().method_7581(20.0F);
                target.method_5646();
                AdminLog.add(me, name, "вылечил", false);
            }
            case "kill" -> {
                target.method_5768();
                AdminLog.add(me, name, "убил", true);
            }
            case "money_add", "money_take" -> {
                if (amount <= 0) { fail(admin, "Сколько долларов? Впиши число."); return; }
                // Taking never goes below zero: with a balance of 30.5 and an amount of 100, delta
                // is -30.5 and the balance ends at 0; a negative balance yields a delta of -0.0.
                double delta = what.equals("money_add") ? amount
                        : -Math.min(amount, Math.max(0, state.exchangeCurrency()));
                state.addExchangeCurrency(delta);
                // Without this sync the target's client would keep showing the old balance.
                GalaxyNetworking.sendSync(target);
                admin.method_7353(class_2561.method_43470(String.format(Locale.ROOT,
                        "%s: %+.2f$, теперь %.2f$", name, delta, state.exchangeCurrency()))
                        .method_27692(class_124.field_1060), false);
                AdminLog.add(me, name, String.format(Locale.ROOT, "%+.2f$ биржи", delta), true);
            }
            case "build_up", "build_down", "destroy_up", "destroy_down" -> {
                SkillType type = what.startsWith("build") ? SkillType.BUILD : SkillType.DESTROY;
                int level = state.level(type);
                // Level moves by one, never below 0: level 7 up gives 8, level 0 down stays 0.
                int next = Math.max(0, what.endsWith("_up") ? level + 1 : level - 1);
                // XP is replaced by the total for the new level, so any progress inside the old
                // level is discarded.
                state.setXp(type, XpCurve.totalXpForLevel(next));
                GalaxyNetworking.sendSync(target);
                // Re-applied after the level change so skill-based attributes follow the new
                // level.
                GalaxyMod.applyAttributes(target);
                AdminLog.add(me, name, (type == SkillType.BUILD ? "стройка " : "разрушение ") + level + " -> " + next, true);
            }
            // Unknown actions do nothing here, but act still resends the card.
            default -> { }
        }
    }

    /**
     * Returns false, after telling the admin in chat, when the target is not online.
     */
    private static boolean online(class_3222 admin, class_3222 target) {
        if (target == null) {
            fail(admin, "Игрока нет в сети - это делается, только пока он в игре.");
            return false;
        }
        return true;
    }

    /** Выполнить команду от имени админа: права проверит сам сервер. */
    private static void command(class_3222 admin, String command) {
        // Command strings are passed without a leading slash.
        admin.method_5682().method_3734().method_44252(admin.method_5671(), command);
    }

    // endregion
    // region Объявления

    /**
     * Разослать объявление всем онлайн-игрокам.
     *
     * <ul>
     *   <li>{@code where}: {@code chat} / {@code screen}, любое другое - и туда, и туда.</li>
     *   <li>{@code &} в тексте → {@code §}, чтобы можно было покрасить.</li>
     * </ul>
     */
    private static void announce(class_3222 admin, String raw, String where) {
        // Cleaned to 256 characters before '&' becomes the '§' formatting prefix, so "&cStop" is
        // shown in that color code.
        String text = clean(raw, 256).replace('&', '§');
        if (text.isBlank()) { fail(admin, "Объявление пустое."); return; }
        // Each flag is false only for the opposite choice, so any other value, empty included,
        // sends to both chat and screen.
        boolean chat = !where.equals("screen");
        boolean screen = !where.equals("chat");

        MinecraftServer server = admin.method_5682();
        for (class_3222 p : server.method_3760().method_14571()) {
            if (screen) {
                // Заголовок, подзаголовок и звук.
                p.field_13987.method_14364(new class_5905(10, 100, 20));
                p.field_13987.method_14364(new class_5903(class_2561.method_43470(text)));
                p.field_13987.method_14364(new class_5904(
                        class_2561.method_43470("Объявление").method_27695(class_124.field_1065, class_124.field_1067)));
                p.method_17356(class_3417.field_14793.comp_349(), class_3419.field_15250, 0.5f, 1.4f);
            }
            if (chat) {
                p.method_7353(class_2561.method_43470("[Объявление] ").method_27695(class_124.field_1065, class_124.field_1067)
                        .method_10852(class_2561.method_43470(text).method_27692(class_124.field_1068)), false);
            }
        }

        // The log stores the uncleaned text with an empty target name.
        AdminLog.add(admin.method_7334().getName(), "", "объявление (" + where + "): " + raw, true);
        // Reports method_3788 at send time, the same figure head() puts in "count".
        admin.method_7353(class_2561.method_43470("Объявление отправлено: " + server.method_3788() + " чел.")
                .method_27692(class_124.field_1060), true);
    }

    // endregion
    // region Приваты

    private static JsonObject zones(MinecraftServer server, String query) {
        JsonObject out = reply("zones");
        // Lowercased and trimmed; an empty needle makes every zone match.
        String needle = query.toLowerCase(Locale.ROOT).trim();
        ZoneManager manager = ZoneManager.get(server);

        JsonArray active = new JsonArray();
        for (Zone zone : manager.zones()) {
            // At most 300 active rows are sent, but "total" still counts all zones; archived rows
            // are not capped.
            if (!matches(zone, needle) || active.size() >= 300) continue;
            active.add(zoneRow(zone));
        }
        JsonArray archived = new JsonArray();
        for (ZoneManager.Archived entry : manager.archive()) {
            // Archived zones are stored as NBT and rebuilt on every request.
            Zone zone = Zone.fromNbt(entry.zone());
            if (!matches(zone, needle)) continue;
            JsonObject row = zoneRow(zone);
            row.addProperty("archiveId", entry.id());
            row.addProperty("removedAt", entry.removedAt());
            row.addProperty("reason", entry.reason());
            row.addProperty("restorable", entry.restorable());
            archived.add(row);
        }
        out.add("active", active);
        out.add("archived", archived);
        out.addProperty("total", manager.zones().size());
        return out;
    }

    /**
     * Case-insensitive substring match on owner or zone name, or exact match on id: needle "12"
     * matches zone 12 and also a name such as "base12".
     */
    private static boolean matches(Zone zone, String needle) {
        if (needle.isEmpty()) return true;
        String owner = zone.ownerName() == null ? "" : zone.ownerName().toLowerCase(Locale.ROOT);
        String name = zone.name() == null ? "" : zone.name().toLowerCase(Locale.ROOT);
        return owner.contains(needle) || name.contains(needle) || String.valueOf(zone.id()).equals(needle);
    }

    /**
     * Null name or owner become empty strings so each key is always a string.
     */
    private static JsonObject zoneRow(Zone zone) {
        JsonObject row = new JsonObject();
        row.addProperty("id", zone.id());
        row.addProperty("type", zone.type().id());
        row.addProperty("name", zone.name() == null ? "" : zone.name());
        row.addProperty("owner", zone.ownerName() == null ? "" : zone.ownerName());
        row.addProperty("x", zone.center().method_10263());
        row.addProperty("z", zone.center().method_10260());
        row.addProperty("sx", zone.box().sizeX());
        row.addProperty("sz", zone.box().sizeZ());
        row.addProperty("rentUntil", zone.rentPaidUntil());
        return row;
    }

    /** Перенести админа к приватному (живому или архивному) на поверхность. */
    private static void zoneTp(class_3222 admin, int id, boolean archived) {
        ZoneManager manager = ZoneManager.get(admin.method_5682());
        Zone zone = null;
        if (archived) {
            // Archived lookups use the archive id; live lookups use the zone id.
            ZoneManager.Archived entry = manager.archived(id);
            zone = entry == null ? null : Zone.fromNbt(entry.zone());
        } else {
            zone = manager.byId(id);
        }
        if (zone == null) {
            fail(admin, "Такого привата уже нет.");
            return;
        }
        // The destination is always the world method_30002 returns.
        class_3218 world = admin.method_5682().method_30002();
        int x = zone.center().method_10263();
        int z = zone.center().method_10260();
        // One above the heightmap value so the admin lands on the surface; adding 0.5 to x and z
        // centers them in the block.
        int y = world.method_8624(class_2902.class_2903.field_13197, x, z) + 1;
        admin.method_14251(world, x + 0.5, y, z + 0.5, admin.method_36454(), admin.method_36455());
    }

    /** Вернуть архивный приват тем же id. */
    private static void restore(class_3222 admin, int id) {
        MinecraftServer server = admin.method_5682();
        ZoneManager manager = ZoneManager.get(server);
        // Checks run in order: entry exists, marked restorable, id not in use, no overlap. Any
        // failure returns before the zone or archive is changed.
        ZoneManager.Archived entry = manager.archived(id);
        if (entry == null) {
            fail(admin, "Записи уже нет: прошла неделя или приват уже вернули.");
            return;
        }
        if (!entry.restorable()) {
            fail(admin, "Этот приват не возвращается: его снял сам хозяин или за него вернули Gold.");
            return;
        }
        Zone zone = Zone.fromNbt(entry.zone());
        if (manager.byId(zone.id()) != null) {
            fail(admin, "Приват с этим номером уже стоит.");
            return;
        }
        Zone conflict = manager.findConflict(zone, null);
        if (conflict != null) {
            fail(admin, "Место занято: там приват #" + conflict.id() + " (" + conflict.ownerName() + ").");
            return;
        }
        long now = System.currentTimeMillis();
        // Removal time and warning marks are reset to zero, and the visit time restarts at now.
        zone.setRemoveAt(0L);
        zone.setRentWarnedAt(0);
        zone.setIdleWarnedAt(0);
        zone.setLastVisitAt(now);
        // Хозяин считается активным с момента возврата.
        zone.setOwnerActiveAt(now);
        // Аренда оплачена минимум на zoneRestoreRentDays дней от возврата (не меньше одного).
        long rentDays = Math.max(1, GalaxyConfig.get().zoneRestoreRentDays);
        // With zoneRestoreRentDays = 3, rent runs to now + 259,200,000 ms unless it was already
        // paid further ahead; a config of 0 or less counts as 1 day.
        zone.setRentPaidUntil(Math.max(zone.rentPaidUntil(), now + rentDays * 86_400_000L));
        // The zone is added before its archive entry is dropped.
        manager.add(zone);
        manager.dropArchived(entry);

        String me = admin.method_7334().getName();
        AdminLog.add(me, zone.ownerName(), "вернул приват #" + zone.id()
                + " (" + zone.center().method_10263() + ", " + zone.center().method_10260() + ")", true);
        admin.method_7353(class_2561.method_43470("Приват #" + zone.id() + " возвращён: " + zone.ownerName())
                .method_27692(class_124.field_1060), false);
        // Resends the zones list with an empty query, so every zone is listed again.
        send(admin, zones(server, ""));
    }

    // endregion
    // region Загрузчики

    private static JsonObject loaders(MinecraftServer server) {
        // Copies each field of the loader report into a reply tagged "loaders".
        JsonObject out = ChunkLoaders.get(server).report(server);
        JsonObject reply = reply("loaders");
        out.entrySet().forEach(entry -> reply.add(entry.getKey(), entry.getValue()));
        return reply;
    }

    /** Телепорт админа на блок над загрузчиком. */
    private static void loaderTp(class_3222 admin, JsonObject in) {
        class_3218 world = loaderWorld(admin, in);
        if (world == null) return;
        // Lands one block above the loader's position, centered on x and z.
        int x = in.get("x").getAsInt(), y = in.get("y").getAsInt(), z = in.get("z").getAsInt();
        admin.method_14251(world, x + 0.5, y + 1, z + 0.5, admin.method_36454(), admin.method_36455());
    }

    /** Выключить загрузчик или включить обратно. */
    private static void loaderToggle(class_3222 admin, JsonObject in) {
        class_3218 world = loaderWorld(admin, in);
        if (world == null) return;
        class_2338 pos = new class_2338(in.get("x").getAsInt(), in.get("y").getAsInt(), in.get("z").getAsInt());
        ChunkLoaders loaders = ChunkLoaders.get(admin.method_5682());
        // Looked up first so a missing loader gets a message instead of a toggle.
        ChunkLoaders.Loader loader = loaders.find(world.method_27983(), pos);
        if (loader == null) {
            fail(admin, "Этого загрузчика уже нет.");
            return;
        }
        // A true result is logged as switching off, false as switching on.
        boolean off = loaders.toggle(admin.method_5682(), world.method_27983(), pos);
        // The owner name written to the log comes from the request's "owner" field.
        AdminLog.add(admin.method_7334().getName(), str(in, "owner"),
                (off ? "выключил" : "включил") + " загрузчик чанков " + pos.method_23854(), true);
        send(admin, loaders(admin.method_5682())); // свежий список
    }

    private static class_3218 loaderWorld(class_3222 admin, JsonObject in) {
        // Missing coordinates return null silently; only an unknown world produces a chat message.
        if (!in.has("x") || !in.has("y") || !in.has("z")) return null;
        class_5321<class_1937> key = ChunkLoaders.worldKey(str(in, "world"));
        class_3218 world = key == null ? null : admin.method_5682().method_3847(key);
        if (world == null) fail(admin, "Такого мира нет.");
        return world;
    }

    // endregion
    // region Лог и служебное

    private static JsonObject log() {
        JsonObject out = reply("log");
        JsonArray list = new JsonArray();
        // Sends whatever AdminLog.last(150) returns, in that order.
        for (JsonObject line : AdminLog.last(150)) list.add(line);
        out.add("lines", list);
        return out;
    }

    private static JsonObject reply(String type) {
        JsonObject out = new JsonObject();
        out.addProperty("type", type);
        return out;
    }

    /**
     * Clients that cannot receive AdminReplyPayload are skipped silently.
     */
    private static void send(class_3222 admin, JsonObject reply) {
        if (ServerPlayNetworking.canSend(admin, AdminReplyPayload.ID)) {
            ServerPlayNetworking.send(admin, new AdminReplyPayload(reply.toString()));
        }
    }

    private static void fail(class_3222 admin, String text) {
        admin.method_7353(class_2561.method_43470(text).method_27692(class_124.field_1061), false);
    }

    private static String str(JsonObject in, String key) {
        // Objects, arrays, JSON null and missing keys all give an empty string; a number such as 5
        // comes back as "5".
        return in.has(key) && in.get(key).isJsonPrimitive() ? in.get(key).getAsString() : "";
    }

    /** Ник/причина - только печатаемое, без управляющих и переносов строки. */
    private static String clean(String text, int max) {
        // Drops characters below 0x20 (line breaks and tabs included) and 0x7F, stops once max
        // characters are kept, then trims. With max 3, "  ab\ncd" keeps "  a" and returns "a".
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length() && out.length() < max; i++) {
            char c = text.charAt(i);
            if (c >= 0x20 && c != 0x7F) out.append(c);
        }
        return out.toString().trim();
    }

    /**
     * Malformed text gives null instead of an exception; callers treat null as a request to
     * ignore.
     */
    private static UUID uuid(String text) {
        try {
            return UUID.fromString(text);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    // endregion
}
