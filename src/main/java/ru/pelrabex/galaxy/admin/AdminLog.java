/*
 * Records admin actions as one JSON object per line appended to a file in the loader's config
 * directory, and reads back the newest entries. add builds the record, appends it, mirrors it to
 * the server log and, when loud is set, sends the same text through Notify.owner; last rereads the
 * whole file and walks it backwards. The file path is resolved once, when the class is loaded.
 */
package ru.pelrabex.galaxy.admin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.site.Notify;
import ru.pelrabex.galaxy.util.SafeFiles;

/**
 * Журнал админских действий — файл {@code galaxy-mod-admin-log.jsonl} в папке конфигурации.
 * Одна строка JSON на событие.
 */
public final class AdminLog {

    public static final String FILE_NAME = "galaxy-mod-admin-log.jsonl";

    /**
     * Resolved during class initialisation, so the loader's config directory must already be
     * available the first time either method is called.
     */
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);

    private AdminLog() {
    }

    /** Записать действие. {@code target} может быть пустым; {@code loud} — ещё и уведомить владельца. */
    public static void add(String admin, String target, String text, boolean loud) {
        JsonObject line = new JsonObject();
        line.addProperty("at", System.currentTimeMillis());
        line.addProperty("admin", admin);
        // A null target is stored as an empty string, so the target field is present and
        // string-typed in every record.
        line.addProperty("target", target == null ? "" : target);
        line.addProperty("text", text);
        // A failed append is only logged as a warning; the server log line and the optional
        // notification below still happen.
        try {
            SafeFiles.append(FILE, line + "\n");
        } catch (IOException e) {
            GalaxyMod.LOGGER.warn("[админка] журнал не записался: {}", e.toString());
        }
        // The target part appears only when it is non-empty: admin "a", target "b", text "kick"
        // logs "a: b - kick", while an empty target logs "a: kick".
        GalaxyMod.LOGGER.info("[админка] {}: {}{}", admin, target == null || target.isEmpty() ? "" : target + " - ", text);
        if (loud) {
            Notify.owner("Админка, " + admin + ": "
                    + (target == null || target.isEmpty() ? "" : target + " - ") + text);
        }
    }

    /** Последние N записей, от свежих к старым. */
    public static List<JsonObject> last(int count) {
        List<JsonObject> out = new ArrayList<>();
        if (!Files.isRegularFile(FILE)) {
            return out;
        }
        try {
            // Reads the entire file on every call, so cost grows with the journal's size.
            List<String> lines = Files.readAllLines(FILE, StandardCharsets.UTF_8);
            // Walking from the last line gives newest-first order, and the loop stops once count
            // records have parsed; a count of zero or less returns an empty list, and skipped
            // broken lines do not count toward the limit.
            for (int i = lines.size() - 1; i >= 0 && out.size() < count; i--) {
                try {
                    out.add(JsonParser.parseString(lines.get(i)).getAsJsonObject());
                } catch (RuntimeException ignored) {
                    // одна битая строка не должна прятать весь журнал
                }
            }
        } catch (IOException e) {
            GalaxyMod.LOGGER.warn("[админка] журнал не прочитался: {}", e.toString());
        }
        return out;
    }
}
