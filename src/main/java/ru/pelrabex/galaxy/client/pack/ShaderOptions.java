package ru.pelrabex.galaxy.client.pack;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.packs.CuratedPacks;

/**
 * «Зашитые» настройки шейдера: lock-блок из манифеста накладывается на файл
 * настроек {@code <файл>.txt}, лежащий рядом с паком.
 */
@Environment(EnvType.CLIENT)
public final class ShaderOptions {

    private ShaderOptions() {}

    /**
     * Привести {@code <файл>.txt} в соответствие с lock-блоком из манифеста.
     *
     * @return названия опций, которые пришлось нормализовать — пусто, если файл и
     *     так соответствовал. Файл перезаписывается, только когда это не пусто.
     */
    public static List<String> enforce(String file) {
        var pack = Shaders.directory().resolve(file);
        if (!Files.isRegularFile(pack)) return List.of();

        // Lock rules are looked up by the pack's actual SHA-1, so a renamed or modified file gets
        // no lock and is left alone.
        var lock = CuratedPacks.bySha1("shader", PackFiles.sha1(pack))
                .map(CuratedPacks.Entry::lock)
                .orElse(Map.of());
        if (lock.isEmpty()) return List.of();

        var options = pack.resolveSibling(file + ".txt");
        var properties = new Properties();
        // A missing or unreadable settings file starts as empty properties; the lock then writes
        // only the exact-value rules.
        if (Files.isRegularFile(options)) {
            try (var in = Files.newBufferedReader(options, StandardCharsets.UTF_8)) {
                properties.load(in);
            } catch (IOException | IllegalArgumentException broken) {
                GalaxyMod.LOGGER.warn("Настройки шейдера {} не читаются: {}", file, broken.toString());
            }
        }

        var fixed = new ArrayList<String>();
        for (var rule : lock.entrySet()) {
            var key = rule.getKey();
            var want = rule.getValue();
            var have = properties.getProperty(key);

            // "<=N" caps a numeric setting: with "<=4", a value of 8 becomes 4 and 2 stays. A
            // non-numeric current value parses to NaN, fails the comparison and is also replaced
            // by the cap.
            if (want.startsWith("<=")) {
                // Потолок: зажимать только превышение, не трогая то, что и так ниже.
                var ceiling = number(want.substring(2));
                // An absent setting or a non-numeric ceiling leaves the option untouched.
                if (have != null && !Double.isNaN(ceiling) && !(number(have) <= ceiling)) {
                    properties.setProperty(key, want.substring(2).trim());
                    fixed.add(key);
                }
            } else if (want.startsWith("!=")) {
                // Запрет значения: просто убрать, пусть встанет значение шейдера по умолчанию.
                if (have != null && have.trim().equalsIgnoreCase(want.substring(2).trim())) {
                    properties.remove(key);
                    fixed.add(key);
                }
            } else if (!want.equals(have)) {
                properties.setProperty(key, want);
                fixed.add(key);
            }
        }
        // Nothing is written when all rules already hold, so the file is not rewritten on every
        // shader switch.
        if (fixed.isEmpty()) return fixed;

        try (var out = Files.newBufferedWriter(options, StandardCharsets.UTF_8)) {
            properties.store(out, null);
        } catch (IOException broken) {
            GalaxyMod.LOGGER.warn("Настройки шейдера {} не записались: {}", file, broken.toString());
            // On a write error the caller gets an empty list, as if nothing had been changed.
            return List.of();
        }
        return fixed;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException notNumber) {
            return Double.NaN;
        }
    }
}
