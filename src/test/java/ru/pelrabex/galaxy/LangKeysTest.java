/*
 * Gathers every translation key the mod's code uses and checks that the language lookup holds each
 * one. It scans each .java file under src/main/java for string literals passed to four methods,
 * and, in casino screen files, for t("...") calls. After Main.initialize it adds keys from three
 * registries and the ids of four enums. Only keys containing "galaxy" are checked, and any the
 * lookup lacks is reported.
 */
package ru.pelrabex.galaxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2477;
import net.minecraft.class_7923;
import ru.pelrabex.galaxy.group.PlayerGroup;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.race.Race;
import ru.pelrabex.galaxy.zone.ZoneType;

/** Every key the code translates is in the language file: literals, casino panel keys, registry names, id families. */
class LangKeysTest {
    /**
     * Only a plain double-quoted literal with no embedded quote is captured, so keys built by
     * concatenation or from variables are never collected.
     */
    private static final Pattern LITERAL = Pattern.compile("method_(?:43471|43469|48321|48322)\\(\"([^\"]+)\"");
    private static final Pattern CASINO = Pattern.compile("\\bt\\(\"([^\"]+)\"");

    @Test
    void everyUsedKeyIsInTheFile() throws IOException {
        Set<String> used = new TreeSet<>();
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            for (Path file : files.filter(f -> f.toString().endsWith(".java")).toList()) {
                String text = Files.readString(file);
                boolean casinoPanel = file.toString().contains("client/screen/casino/");
                Matcher m = LITERAL.matcher(text);
                while (m.find()) used.add(m.group(1));
                // With the casinoPanel check in the loop condition, other files never run the
                // matcher; t("spin") in a casino file becomes "galaxy.casino.spin".
                for (m = CASINO.matcher(text); casinoPanel && m.find(); ) used.add("galaxy.casino." + m.group(1));
            }
        }
        // If the patterns stop matching, this count keeps the test from passing on an almost empty
        // set.
        assertTrue(used.size() > 1900, "keys found in the sources: " + used.size());

        // The registries and the language lookup are read only after the mod's entrypoints have
        // run.
        net.fabricmc.loader.impl.launch.Main.initialize();
        class_7923.field_41178.forEach(item -> used.add(item.method_7876()));
        class_7923.field_41175.forEach(block -> used.add(block.method_9539()));
        class_7923.field_41177.forEach(type -> used.add(type.method_5882()));
        for (Profession p : Profession.values()) used.add("galaxy.profession." + p.id());
        for (Race r : Race.values()) used.add("galaxy.race." + r.id());
        for (PlayerGroup g : PlayerGroup.values()) used.add("galaxy.group." + g.id());
        for (ZoneType t : ZoneType.values()) used.add("galaxy.zone.type." + t.id());

        Set<String> missing = new TreeSet<>();
        for (String key : used) {
            // A key ending in "." is skipped, and registry keys without "galaxy" in them are never
            // checked.
            if (key.contains("galaxy") && !key.endsWith(".") && !class_2477.method_10517().method_4678(key)) missing.add(key);
        }
        assertEquals(Set.of(), missing);
    }
}
