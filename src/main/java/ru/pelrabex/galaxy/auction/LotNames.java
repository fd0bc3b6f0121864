package ru.pelrabex.galaxy.auction;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.item.Sharpening;

/**
 * Как лот называется обычным текстом, по-русски.
 *
 * Русские названия берутся из ru_ru.json мода; файл читается при первой
 * надобности.
 */
public final class LotNames {

    private static JsonObject russian;

    private LotNames() {}

    /** Имя лота обычным текстом: название + уровень заточки + количество. */
    public static String plain(class_1799 stack) {
        StringBuilder out = new StringBuilder(base(stack));
        // Only a positive sharpening level is shown; for count 3 at level 2 the result is "name +2
        // x3".
        int level = Sharpening.level(stack);
        if (level > 0) out.append(" +").append(level);
        // A count of one is left out of the name.
        if (stack.method_7947() > 1) out.append(" x").append(stack.method_7947());
        return out.toString();
    }

    /** Заданное вручную название, или пусто. */
    public static String custom(class_1799 stack) {
        // Gives an empty string, never null, when there is no custom name, so callers can test
        // with isEmpty.
        return stack.method_57826(class_9334.field_49631)
            ? stack.method_7964().getString() : "";
    }

    /**
     * Название вещи: заданное вручную, иначе русское из ru_ru.json, иначе
     * перевод по ключу.
     */
    public static String base(class_1799 stack) {
        String custom = custom(stack);
        if (!custom.isEmpty()) return custom;
        String key = stack.method_7909().method_7876();
        // Also reloads when the earlier load gave an empty object, so a failed read is retried on
        // every call.
        if (russian == null || russian.size() == 0) russian = load();
        // A key missing from the file falls back to the game's translation of the key.
        if (russian.has(key)) return russian.get(key).getAsString();
        return class_2561.method_43471(key).getString();
    }

    /** Id вещи в реестре предметов. */
    public static String id(class_1799 stack) {
        return class_7923.field_41178.method_10221(stack.method_7909()).toString();
    }

    private static JsonObject load() {
        try (InputStream in = LotNames.class.getResourceAsStream(
            "/assets/galaxy-mod/lang/ru_ru.json")) {
            // A missing resource and a read or parse error both end in an empty object; only the
            // error is logged.
            if (in != null)
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (Exception quiet) {
            GalaxyMod.LOGGER.warn("[аукцион] русские названия не прочитались: {}", quiet.toString());
        }
        return new JsonObject();
    }
}
