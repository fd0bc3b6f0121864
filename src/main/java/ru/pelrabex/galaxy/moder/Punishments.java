/*
 * Keeps the active bans, mutes and IP bans, the last IP seen for each account, and two capped
 * history lists in static collections. On first access they are loaded lazily from one JSON file
 * in the config directory, and save() rewrites the whole file after every change. The public
 * methods synchronize on the class, and the private helpers rely on that lock. Expired entries are
 * pruned on read, either per key or for all three maps, and the pruning is saved. Writes resolve a
 * nick to an account id, store the punishment, append it to history and then save.
 */
package ru.pelrabex.galaxy.moder;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.auth.Identity;
import ru.pelrabex.galaxy.chat.automod.AutoMod;
import ru.pelrabex.galaxy.chat.automod.AutoModLedger;
import ru.pelrabex.galaxy.site.SessionReport;
import ru.pelrabex.galaxy.util.SafeFiles;

/**
 * Журнал наказаний: активные баны, муты, IP-баны и история. Хранится в
 * {@code galaxy-mod-punishments.json}.
 */
public final class Punishments {
    public static final String FILE_NAME = "galaxy-mod-punishments.json";
    /**
     * Resolved when the class initialises, so FabricLoader must already be running when any member
     * is first touched.
     */
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);

    /**
     * The cap applies to each history list on its own, so the file can hold up to twice this many
     * past punishments.
     */
    private static final int HISTORY_LIMIT = 500;

    /**
     * Keyed by the account UUID string. LinkedHashMap keeps the order of first issue, and
     * re-putting a key does not move it, so listings and the file stay in that order.
     */
    private static final Map<String, Punishment> BANS = new LinkedHashMap<>();
    private static final Map<String, Punishment> MUTES = new LinkedHashMap<>();
    /** Ключ - сам IP. */
    private static final Map<String, Punishment> IP_BANS = new LinkedHashMap<>();
    /** Последний IP, с которого видели аккаунт; ключ - id аккаунта. */
    private static final Map<String, String> LAST_IP = new LinkedHashMap<>();

    /** История хранится отдельно от активных: снятие наказания её не трогает. */
    private static final List<Punishment> HISTORY = new ArrayList<>();
    /** История наказаний, выданных автоматом. */
    private static final List<Punishment> AUTO_HISTORY = new ArrayList<>();

    /**
     * Set before the read starts, so a missing or unreadable file is not retried and the
     * collections simply stay empty.
     */
    private static boolean loaded;

    private Punishments() {
    }

    // === чтение ===

    public static synchronized Punishment banOf(UUID id) {
        return active(BANS, id == null ? null : id.toString());
    }

    public static synchronized Punishment banOfIp(String ip) {
        return active(IP_BANS, ip);
    }

    public static synchronized Punishment muteOf(UUID id) {
        return active(MUTES, id == null ? null : id.toString());
    }

    /**
     * Every caller holds the class lock. A null key yields null. An expired entry is removed and
     * the file is rewritten right away, so this lookup can have a write as a side effect.
     */
    private static Punishment active(Map<String, Punishment> from, String key) {
        load();
        if (key == null) return null;
        Punishment p = from.get(key);
        if (p == null) return null;
        if (p.expired(System.currentTimeMillis())) {
            from.remove(key);
            save();
            return null;
        }
        return p;
    }

    /** Активные баны. Истёкшее по пути вычищаем. */
    public static synchronized List<Punishment> bans() {
        load();
        sweep();
        // sweep() prunes all three maps, not just bans. List.copyOf returns an unmodifiable
        // snapshot, so callers cannot alter the map.
        return List.copyOf(BANS.values());
    }

    public static synchronized List<Punishment> mutes() {
        load();
        sweep();
        return List.copyOf(MUTES.values());
    }

    public static synchronized List<Punishment> ipBans() {
        load();
        sweep();
        return List.copyOf(IP_BANS.values());
    }

    /**
     * Все прошлые наказания, ручные и автоматические, новые первыми. Совпадение по id или по нику.
     */
    public static synchronized List<Punishment> historyOf(String nick) {
        // Combines both history lists. For a nick Identity does not know, the key is null and
        // p.key().equals(null) is false, so entries match on the stored nick alone, ignoring case.
        // IP-ban records store the IP as both key and nick, so passing an IP string finds them.
        load();
        UUID id = Identity.known(nick);
        String key = id == null ? null : id.toString();
        List<Punishment> out = new ArrayList<>();
        for (List<Punishment> from : List.of(HISTORY, AUTO_HISTORY)) {
            for (Punishment p : from) {
                if (p.key().equals(key) || p.nick().equalsIgnoreCase(nick)) {
                    out.add(p);
                }
            }
        }
        // Sorts newest first by issue time. The sort is stable, so records with equal times keep
        // manual history ahead of automatic history.
        out.sort((a, b) -> Long.compare(b.at(), a.at()));
        return out;
    }

    /** Последний известный IP ника. */
    public static synchronized String lastIp(String nick) {
        load();
        UUID id = Identity.known(nick);
        return id == null ? null : LAST_IP.get(id.toString());
    }

    /**
     * Запомнить IP, с которого пришёл аккаунт. Файл пишется, только если IP сменился.
     */
    public static synchronized void sawFrom(UUID id, String ip) {
        load();
        if (id == null || ip == null || ip.isBlank()) return;
        // Map.put returns the previous value. If it equals the new IP, nothing changed and no
        // write happens. On a first sighting the previous value is null, the equals check is
        // false, and the file is saved.
        if (ip.equals(LAST_IP.put(id.toString(), ip))) return;
        save();
    }

    // === запись ===

    public static synchronized Punishment ban(String nick, long duration, String reason, String by) {
        return put(BANS, Punishment.Kind.BAN, nick, duration, reason, by, false);
    }

    /** Тихий бан: обычный бан с пометкой hidden. */
    public static synchronized Punishment silentBan(String nick, long duration, String reason, String by) {
        return put(BANS, Punishment.Kind.BAN, nick, duration, reason, by, true);
    }

    /** Бан этого ника есть и он скрытый. */
    public static synchronized boolean silentlyBanned(String nick) {
        // Identity.known returning null gives banOf a null key, so an unknown nick reads as not
        // banned. The nested synchronized call re-enters the same lock.
        Punishment p = banOf(Identity.known(nick));
        return p != null && p.hidden();
    }

    public static synchronized Punishment mute(String nick, long duration, String reason, String by) {
        return put(MUTES, Punishment.Kind.MUTE, nick, duration, reason, by, false);
    }

    /**
     * Мут на {@code duration} или не короче: если уже есть вечный мут или мут не короче, он остаётся.
     */
    public static synchronized Punishment muteAtLeast(String nick, long duration, String reason, String by) {
        load();
        UUID id = Identity.known(nick);
        if (id != null) {
            // Uses active(), so an expired current mute is dropped first and then counts as no
            // mute.
            Punishment cur = active(MUTES, id.toString());
            // Suppose a 10-minute mute is requested. A current mute ending 30 minutes from now is
            // kept and returned. One ending in 5 minutes is replaced. With duration 0 (no end),
            // only a current forever mute is kept, and any timed one is replaced.
            if (cur != null && (cur.forever()
                    || (duration != 0 && cur.until() >= System.currentTimeMillis() + duration))) {
                return cur;
            }
        }
        return mute(nick, duration, reason, by);
    }

    private static Punishment put(Map<String, Punishment> into, Punishment.Kind kind,
                                  String nick, long duration, String reason, String by, boolean hidden) {
        load();
        // Без известного id наказание не выдаётся.
        UUID id = Identity.known(nick);
        // A nick Identity has never seen gets null back, and nothing is stored or saved.
        if (id == null) return null;

        long now = System.currentTimeMillis();
        // A duration of 0 is stored as until 0, meaning no end. Otherwise the end time is now plus
        // duration: with now = 1_000_000 and duration 60_000, until is 1_060_000.
        long until = duration == 0 ? 0 : now + duration;
        Punishment p = new Punishment(kind, id.toString(), nick, until, reason, by, now, hidden);
        // Replaces any active punishment for the same id in this map. The replaced record stays in
        // history because history is a separate list.
        into.put(id.toString(), p);
        remember(p);
        save();
        return p;
    }

    public static synchronized Punishment banIp(String ip, long duration, String reason, String by) {
        return banIp(ip, duration, reason, by, false);
    }

    /** То же, но скрытое. */
    public static synchronized Punishment silentBanIp(String ip, long duration, String reason, String by) {
        return banIp(ip, duration, reason, by, true);
    }

    public static synchronized boolean silentlyBannedIp(String ip) {
        Punishment p = banOfIp(ip);
        return p != null && p.hidden();
    }

    private static Punishment banIp(String ip, long duration, String reason, String by, boolean hidden) {
        load();
        long now = System.currentTimeMillis();
        long until = duration == 0 ? 0 : now + duration;
        // IP bans skip Identity. The IP string serves as key, nick and map key, so lookups and
        // unbanIp need exactly the same string.
        Punishment p = new Punishment(Punishment.Kind.IP_BAN, ip, ip, until, reason, by, now, hidden);
        IP_BANS.put(ip, p);
        remember(p);
        save();
        return p;
    }

    public static synchronized boolean unban(String nick) {
        return drop(BANS, nick);
    }

    public static synchronized boolean unmute(String nick) {
        load();
        UUID id = Identity.known(nick);
        // Запомнить мут до удаления: иначе нечем понять, что снимается мут автомата.
        Punishment was = id == null ? null : MUTES.get(id.toString());
        // drop() loads and resolves the id again and decides the return value. `was` only serves
        // the automod notification below.
        if (!drop(MUTES, nick)) return false;
        // Снят мут автомата: сообщить автомоду.
        if (was != null && "автомат".equals(was.by())) {
            AutoModLedger.lift(id, was.until());
            AutoMod.startGrace(id);
        }
        // Of the write methods here, only unmute reports to SessionReport.
        SessionReport.punishmentsChanged();
        return true;
    }

    private static boolean drop(Map<String, Punishment> from, String nick) {
        load();
        UUID id = Identity.known(nick);
        // An unknown nick or a missing entry returns false without writing the file.
        if (id == null || from.remove(id.toString()) == null) return false;
        save();
        return true;
    }

    public static synchronized boolean unbanIp(String ip) {
        load();
        // Exact string match on the IP, with no normalisation.
        if (IP_BANS.remove(ip) == null) return false;
        save();
        return true;
    }

    // === история ===

    private static void remember(Punishment p) {
        // Наказания автомата идут в свою историю, не в общую.
        List<Punishment> into = "автомат".equals(p.by()) ? AUTO_HISTORY : HISTORY;
        into.add(p);
        // Records are appended in issue order, so dropping index 0 removes the oldest until the
        // list is back at the cap.
        while (into.size() > HISTORY_LIMIT) {
            into.remove(0);
        }
    }

    private static void sweep() {
        long now = System.currentTimeMillis();
        // removeIf on the values view removes the map entries themselves. The |= chain makes any
        // removal in the three maps trigger a single save.
        boolean changed = BANS.values().removeIf(p -> p.expired(now));
        changed |= MUTES.values().removeIf(p -> p.expired(now));
        changed |= IP_BANS.values().removeIf(p -> p.expired(now));
        if (changed) save();
    }

    // === файл ===

    private static void load() {
        if (loaded) return;
        loaded = true;

        // SafeFiles.read is given parse. When it yields null, the collections stay as they are,
        // which is empty on first load.
        Loaded read = SafeFiles.read(FILE, Punishments::parse);
        if (read == null) return;
        BANS.putAll(read.bans());
        MUTES.putAll(read.mutes());
        IP_BANS.putAll(read.ipBans());
        LAST_IP.putAll(read.lastIp());
        HISTORY.addAll(read.history());
        AUTO_HISTORY.addAll(read.autoHistory());
    }

    /** Всё, что лежит в файле. */
    private record Loaded(
            Map<String, Punishment> bans, Map<String, Punishment> mutes,
            Map<String, Punishment> ipBans, Map<String, String> lastIp,
            List<Punishment> history, List<Punishment> autoHistory
    ) {
    }

    /**
     * A root that is not a JSON object throws and rejects the whole file. Bad single records are
     * skipped by read() instead.
     */
    private static Loaded parse(String text) {
        JsonElement root = JsonParser.parseString(text);
        if (!root.isJsonObject()) throw new IllegalStateException("не объект json");
        JsonObject json = root.getAsJsonObject();

        Loaded out = new Loaded(new LinkedHashMap<>(), new LinkedHashMap<>(), new LinkedHashMap<>(),
                new LinkedHashMap<>(), new ArrayList<>(), new ArrayList<>());
        readList(json, "bans", out.bans());
        readList(json, "mutes", out.mutes());
        readList(json, "ip_bans", out.ipBans());

        if (json.has("last_ip") && json.get("last_ip").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("last_ip").entrySet()) {
                // getAsString throws for a value that is an object or JSON null. That exception is
                // not caught here, so it escapes parse, unlike bad punishment records.
                out.lastIp().put(e.getKey(), e.getValue().getAsString());
            }
        }

        // Одна битая запись не берёт с собой остальные.
        for (String key : new String[]{"history", "auto_history"}) {
            if (!json.has(key) || !json.get(key).isJsonArray()) continue;
            for (JsonElement e : json.getAsJsonArray(key)) {
                Punishment p = read(e);
                if (p != null) {
                    (key.equals("history") ? out.history() : out.autoHistory()).add(p);
                }
            }
        }
        return out;
    }

    private static void readList(JsonObject json, String key, Map<String, Punishment> into) {
        if (!json.has(key) || !json.get(key).isJsonArray()) return;
        for (JsonElement e : json.getAsJsonArray(key)) {
            Punishment p = read(e);
            // Entries are keyed by their stored key, so a duplicate later in the array overwrites
            // an earlier one.
            if (p != null) into.put(p.key(), p);
        }
    }

    /** Битая запись не должна ронять весь список, берём что осталось. */
    private static Punishment read(JsonElement element) {
        if (!element.isJsonObject()) return null;
        JsonObject o = element.getAsJsonObject();
        try {
            // An unknown kind id gives null and the record is skipped. A missing field makes o.get
            // return null, and the NullPointerException is caught below. hidden is optional and
            // defaults to false.
            Punishment.Kind kind = Punishment.Kind.byId(o.get("kind").getAsString());
            if (kind == null) return null;
            return new Punishment(
                    kind,
                    o.get("key").getAsString(),
                    o.get("nick").getAsString(),
                    o.get("until").getAsLong(),
                    o.get("reason").getAsString(),
                    o.get("by").getAsString(),
                    o.get("at").getAsLong(),
                    o.has("hidden") && o.get("hidden").getAsBoolean()
            );
        } catch (Exception e) {
            GalaxyMod.LOGGER.warn("Наказание не разобралось: {}", e.toString());
            return null;
        }
    }

    /**
     * Always called under the class lock. It serialises all six collections into one document. A
     * write failure is only logged, and the in-memory state stays as it is.
     */
    private static void save() {
        JsonObject root = new JsonObject();
        root.add("bans", writeList(BANS.values()));
        root.add("mutes", writeList(MUTES.values()));
        root.add("ip_bans", writeList(IP_BANS.values()));
        JsonObject ips = new JsonObject();
        LAST_IP.forEach(ips::addProperty);
        root.add("last_ip", ips);
        root.add("history", writeList(HISTORY));
        root.add("auto_history", writeList(AUTO_HISTORY));
        try {
            SafeFiles.write(FILE, new GsonBuilder().setPrettyPrinting().create().toJson(root));
        } catch (Exception e) {
            GalaxyMod.LOGGER.error("Не сохраняется {}: {}", FILE.getFileName(), e.toString());
        }
    }

    private static JsonArray writeList(Iterable<Punishment> from) {
        JsonArray array = new JsonArray();
        for (Punishment p : from) {
            JsonObject o = new JsonObject();
            o.addProperty("kind", p.kind().id());
            o.addProperty("key", p.key());
            o.addProperty("nick", p.nick());
            o.addProperty("until", p.until());
            o.addProperty("reason", p.reason());
            o.addProperty("by", p.by());
            o.addProperty("at", p.at());
            // hidden is written only when true, which matches read() treating a missing field as
            // false.
            if (p.hidden()) o.addProperty("hidden", true);
            array.add(o);
        }
        return array;
    }

    /** Ключ по нику: ник в нижнем регистре, для null - пустая строка. */
    public static String key(String nick) {
        // Locale.ROOT keeps lower-casing independent of the server's default locale, so "Steve"
        // becomes "steve" everywhere.
        return nick == null ? "" : nick.toLowerCase(Locale.ROOT);
    }
}
