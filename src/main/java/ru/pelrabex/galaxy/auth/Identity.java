package ru.pelrabex.galaxy.auth;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.util.SafeFiles;

/**
 * Реестр личностей: ник (без учёта регистра) → UUID, под которым игрок зашёл впервые.
 * Так ник в другом регистре не становится новым игроком, а забаненный не уходит от бана.
 * Хранится в config/galaxy-mod-identity.json: {"Ник": "uuid", ...}.
 */
public final class Identity {

    /**
     * Both load and save resolve this name under the Fabric config directory, so renaming it
     * starts an empty registry and leaves the old file unread.
     */
    public static final String FILE_NAME = "galaxy-mod-identity.json";

    /** ник в нижнем регистре → (ник как был, UUID) */
    private static final Map<String, Map.Entry<String, UUID>> BY_NICK = new LinkedHashMap<>();
    /**
     * This is set before the file is read, so the file is read at most once per process. After
     * that every call works from memory, and the next save overwrites the file.
     */
    private static boolean loaded;

    private Identity() {}

    /** UUID ника, если игрок уже заходил; иначе null. */
    public static synchronized UUID known(String nick) {
        if (nick == null) return null;
        load();
        Map.Entry<String, UUID> found = BY_NICK.get(nick.toLowerCase(Locale.ROOT));
        return found == null ? null : found.getValue();
    }

    /** Постоянный UUID ника: известный - прежний, новый ник запоминается с {@code offered}. */
    public static synchronized UUID of(String nick, UUID offered) {
        load();
        // The first UUID stays with the nick. For example, of("Steve", A) followed by of("STEVE",
        // B) returns A, and B is dropped.
        Map.Entry<String, UUID> found = BY_NICK.get(nick.toLowerCase(Locale.ROOT));
        if (found != null) return found.getValue();
        bind(nick, offered);
        return offered;
    }

    /** Привязывает ник к UUID (новый ник после переименования держит прежнего игрока). */
    public static synchronized void bind(String nick, UUID id) {
        load();
        // This replaces any earlier binding for the nick in any case. Every bind writes the whole
        // registry to disk.
        BY_NICK.put(nick.toLowerCase(Locale.ROOT), Map.entry(nick, id));
        save();
    }

    /** До {@code limit} записей, чей ник содержит {@code query} (без учёта регистра), по алфавиту. */
    public static synchronized List<Map.Entry<String, UUID>> search(String query, int limit) {
        load();
        // A null query becomes "", which every key contains, so search(null, 5) returns the first
        // five nicks.
        String q = query == null ? "" : query.toLowerCase(Locale.ROOT);
        List<Map.Entry<String, UUID>> out = new ArrayList<>();
        BY_NICK.entrySet().stream()
                .filter(e -> e.getKey().contains(q))
                .sorted(Map.Entry.comparingByKey())
                .limit(Math.max(0, limit))
                .forEach(e -> out.add(e.getValue()));
        return out;
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    }

    private static void load() {
        if (loaded) return;
        loaded = true;
        JsonObject root = SafeFiles.read(file(), text -> JsonParser.parseString(text).getAsJsonObject());
        if (root == null) return;
        for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
            try {
                // A bad entry is logged and skipped while the rest still load. If two keys differ
                // only in case, the later one in file order wins.
                BY_NICK.put(entry.getKey().toLowerCase(Locale.ROOT),
                        Map.entry(entry.getKey(), UUID.fromString(entry.getValue().getAsString())));
            } catch (RuntimeException e) {
                GalaxyMod.LOGGER.warn("[личности] запись {} не разобралась", entry.getKey());
            }
        }
    }

    private static void save() {
        JsonObject root = new JsonObject();
        for (Map.Entry<String, UUID> entry : BY_NICK.values()) {
            root.addProperty(entry.getKey(), entry.getValue().toString());
        }
        try {
            // A failed write is only logged; the binding stays in memory for this session.
            SafeFiles.write(file(), root.toString());
        } catch (IOException e) {
            GalaxyMod.LOGGER.error("[личности] реестр не записался: {}", e.toString());
        }
    }
}
