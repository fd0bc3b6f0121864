/*
 * Holds a client-only choice of whose cosmetic effects to draw: everyone's, only the player's own,
 * or nobody's. get loads the choice from a config file on first use and falls back to ALL when
 * nothing is read; cycle moves to the next mode and writes it back. shows turns the current mode
 * plus an ownership flag into a yes or no for a single effect. A failed write is only logged, so
 * the new mode holds in memory for the session.
 */
package ru.pelrabex.galaxy.client.cosmetic;

import java.io.IOException;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.util.SafeFiles;

/**
 * Чьи косметические эффекты показывать: всех, только свои или ничьи.
 *
 * <p>Это настройка клиента: хранится в файле в папке конфигов и после
 * первого чтения живёт в памяти.
 */
@Environment(EnvType.CLIENT)
public enum OthersEffects {
    ALL("all"),
    SELF("self"),
    NONE("none");

    /** Файл настройки в папке конфигов. */
    private static final Path FILE = FabricLoader.getInstance().getConfigDir()
            .resolve("galaxy-mod-cosmetics.txt");

    private final String id;
    /**
     * Stays null until the first get; cycle calls get first, so the saved value is loaded before
     * it advances.
     */
    private static OthersEffects current;

    OthersEffects(String id) {
        this.id = id;
    }

    public class_2561 label() {
        return class_2561.method_43471("galaxy.cosmetic.others." + id);
    }

    public static class_2561 buttonLabel() {
        return class_2561.method_43469("galaxy.cosmetic.others", new Object[]{get().label()});
    }

    public static OthersEffects get() {
        if (current == null) {
            current = load();
        }
        return current;
    }

    /**
     * Показывать ли эффект при текущей настройке.
     *
     * @param own эффект принадлежит самому игроку
     */
    public static boolean shows(boolean own) {
        return switch (get()) {
            case ALL -> true;
            case SELF -> own;
            case NONE -> false;
        };
    }

    public static OthersEffects cycle() {
        OthersEffects[] all = values();
        // Advances in declaration order and wraps: ALL, then SELF, then NONE, then ALL again.
        current = all[(get().ordinal() + 1) % all.length];
        try {
            SafeFiles.write(FILE, current.id);
        } catch (IOException e) {
            GalaxyMod.LOGGER.warn("Не записал настройку эффектов: {}", e.toString());
        }
        return current;
    }

    private static OthersEffects load() {
        // Surrounding whitespace is ignored; an id that matches no mode throws inside the parser.
        OthersEffects saved = SafeFiles.read(FILE, text -> {
            String id = text.trim();
            for (OthersEffects option : values()) {
                if (option.id.equals(id)) {
                    return option;
                }
            }
            throw new IllegalArgumentException("не знаю положения «" + id + "»");
        });
        // A null read result becomes ALL.
        return saved != null ? saved : ALL;
    }
}
