package ru.pelrabex.galaxy.client;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Единоразовый перенос клавиш со старого умолчания на новое: если игрок всё ещё стоит на старой
 * клавише, переставляем его на новую.
 *
 * <p>Что уже обработано, запоминаем по идентификатору переноса в {@code galaxy-mod-keys.txt}
 * в папке конфигов: повторно обработанный перенос клавишу не трогает.
 */
@Environment(EnvType.CLIENT)
public final class KeyMigration {

    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("galaxy-mod-keys.txt");

    private KeyMigration() {
    }

    /**
     * Одно переделанное умолчание клавиши.
     *
     * @param id      стабильный идентификатор переноса — он и пишется в файл
     * @param binding сам биндинг
     * @param from    старое умолчание (код клавиши)
     * @param to      новое умолчание
     */
    @Environment(EnvType.CLIENT)
    public record Move(String id, class_304 binding, int from, int to) {
    }

    /** Прогоняет переносы мимо уже обработанных; меняет клавишу, только если игрок ещё на старом умолчании. */
    public static void run(class_310 client, Move... moves) {
        Set<String> done = load();
        boolean changed = false;
        boolean marked = false;
        for (Move move : moves) {
            // An id is recorded as done even when the key was not moved, so a player who rebinds
            // back to the old key later is not moved again.
            if (!done.add(move.id())) continue; // этот перенос уже обработан
            marked = true;
            class_3675.class_306 bound = KeyBindingHelper.getBoundKeyOf(move.binding());
            // Игрок уже не на старом умолчании — не трогаем.
            if (bound.method_1442() != class_3675.class_307.field_1668 || bound.method_1444() != move.from()) continue;
            client.field_1690.method_1641(move.binding(), class_3675.class_307.field_1668.method_1447(move.to()));
            changed = true;
            GalaxyMod.LOGGER.info("Клавиша {} перенесена со старого умолчания ({})",
                    move.binding().method_1431(), move.id());
        }
        // The key lookup table is rebuilt once, after all moves, and only if something changed.
        if (changed) class_304.method_1426();
        // The file is written whenever a new id was seen, even when no key moved, so each move is
        // checked only once.
        if (marked) save(done);
    }

    private static Set<String> load() {
        Set<String> done = new LinkedHashSet<>();
        try {
            if (Files.exists(FILE)) {
                for (String line : Files.readAllLines(FILE, StandardCharsets.UTF_8)) {
                    // Lines are trimmed and blank lines skipped, so hand-edited whitespace does
                    // not create new ids.
                    if (!line.isBlank()) done.add(line.trim());
                }
            }
        } catch (IOException e) {
            // A read failure leaves the set empty, so every move runs again; it only changes keys
            // still on the old default.
            GalaxyMod.LOGGER.warn("Не прочитал {}: {}", FILE, e.toString());
        }
        return done;
    }

    private static void save(Set<String> done) {
        try {
            Files.write(FILE, done, StandardCharsets.UTF_8);
        } catch (IOException e) {
            GalaxyMod.LOGGER.warn("Не записал {}: {}", FILE, e.toString());
        }
    }
}
