package ru.pelrabex.galaxy.moder;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.auth.Identity;
import ru.pelrabex.galaxy.util.SafeFiles;

/**
 * Список персонала. Хранится в {@code galaxy-mod-staff.json} в виде {@code uuid -> ник}.
 *
 * <p>Старый формат, просто массив ников, при загрузке переводится на id; ники игроков,
 * которые ещё не заходили, при этом теряются и пишутся в лог.</p>
 */
public final class Staff {
    public static final String FILE_NAME = "galaxy-mod-staff.json";
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);

    /** uuid -> ник, в порядке добавления. */
    private static final Map<UUID, String> BY_ID = new LinkedHashMap<>();
    /**
     * Set before reading, so a failed read leaves the list empty until restart.
     */
    private static boolean loaded;

    /** Результат изменения списка персонала. */
    public enum Result {
        DONE,    // добавлен/снят
        SAME,    // уже так
        UNKNOWN  // игрока с таким ником среди известных нет
    }

    private Staff() {}

    public static synchronized boolean is(UUID player) {
        load();
        return player != null && BY_ID.containsKey(player);
    }

    /**
     * Можно ли этому источнику пользоваться командами персонала. Источник с уровнем прав 4
     * проходит всегда, игрок - если он в списке.
     */
    public static boolean allows(class_2168 source) {
        // Level 4 is tested first and does not take the lock. A source without a player, such as
        // the console, passes only through this check.
        if (source.method_9259(4)) return true;
        class_3222 player = source.method_44023();
        return player != null && is(player.method_5667());
    }

    /**
     * Добавить по id. Добавлять можно только тех, чей id известен {@link Identity}.
     */
    public static synchronized Result add(String nick) {
        load();
        UUID id = Identity.known(nick);
        if (id == null) {
            GalaxyMod.LOGGER.warn(
                    "[персонал] {} в игре не был - в список не добавлен", nick);
            return Result.UNKNOWN;
        }
        if (BY_ID.containsKey(id)) return Result.SAME;
        // Stores the nick as typed. remove() compares it later, ignoring case.
        BY_ID.put(id, nick);
        save();
        GalaxyMod.LOGGER.info("[персонал] {} ({}) добавлен", nick, id);
        return Result.DONE;
    }

    /**
     * Снять. По id, а если по id не нашлось, то по запомненному нику. DONE, только если убрали что-то.
     */
    public static synchronized Result remove(String nick) {
        load();
        UUID id = Identity.known(nick);
        // A known id that is not in the list falls through to the nick search, so an entry saved
        // under an old nick can still be removed.
        if (id != null && BY_ID.remove(id) != null) {
            save();
            return Result.DONE;
        }
        // Запасной путь: поиск по запомненному нику.
        for (Map.Entry<UUID, String> entry : BY_ID.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(nick)) {
                // Returns right after removing, so the iterator is never advanced after the map
                // has changed.
                BY_ID.remove(entry.getKey());
                save();
                return Result.DONE;
            }
        }
        // SAME also covers a nick that is not found at all; remove never returns UNKNOWN.
        return Result.SAME;
    }

    public static synchronized List<String> all() {
        load();
        return List.copyOf(BY_ID.values());
    }

    private static void load() {
        if (loaded) return;
        loaded = true;
        // Reads without a backup. parse only accepts an array of strings or an object.
        JsonElement root = SafeFiles.readWithoutBackup(FILE, Staff::parse);
        if (root == null) return;
        if (root.isJsonArray()) {
            // Прежний формат: массив ников.
            migrate(root);
            return;
        }
        for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject().entrySet()) {
            // Неразборчивая запись пропускается, остальные читаются.
            try {
                // A bad UUID key or a non-string value drops that one entry and keeps the rest.
                BY_ID.put(UUID.fromString(entry.getKey()), entry.getValue().getAsString());
            } catch (RuntimeException bad) {
                GalaxyMod.LOGGER.warn("[персонал] строка {} не разобралась", entry.getKey());
            }
        }
    }

    private static JsonElement parse(String text) {
        JsonElement root = JsonParser.parseString(text);
        if (root.isJsonArray()) {
            // Старый формат: каждый элемент обязан быть строкой.
            for (JsonElement element : root.getAsJsonArray()) element.getAsString();
            return root;
        }
        if (!root.isJsonObject()) throw new IllegalStateException("не объект json");
        return root;
    }

    private static void migrate(JsonElement root) {
        List<String> unresolved = new ArrayList<>();
        for (var e : root.getAsJsonArray()) {
            String nick = e.getAsString();
            UUID id = Identity.known(nick);
            if (id == null) {
                unresolved.add(nick);
                continue;
            }
            BY_ID.put(id, nick);
        }
        if (!unresolved.isEmpty()) {
            GalaxyMod.LOGGER.warn("[персонал] не перевелись на id (в игре не были): {}",
                    String.join(", ", unresolved));
        }
        GalaxyMod.LOGGER.info("[персонал] список переведён на постоянные id, записей: {}", BY_ID.size());
        // Saves straight away in the object format, so later loads never migrate again. Unresolved
        // nicks are lost from the file.
        save();
    }

    private static void save() {
        JsonObject out = new JsonObject();
        for (var entry : BY_ID.entrySet()) out.addProperty(entry.getKey().toString(), entry.getValue());
        try {
            SafeFiles.write(FILE, new GsonBuilder().setPrettyPrinting().create().toJson(out));
        } catch (Exception e) {
            GalaxyMod.LOGGER.error("Не сохраняется {}: {}", FILE.getFileName(), e.toString());
        }
    }
}
