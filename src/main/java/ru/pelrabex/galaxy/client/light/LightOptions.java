/*
 * Three-way setting for dynamic light. get loads it lazily and keeps it in memory, and cycle
 * writes it as its id string to a text file in the Fabric config directory. cycle moves to the
 * next constant in declaration order and wraps around, so OFF goes to SELF, then ALL, then OFF. A
 * missing file, unreadable file or unknown text all give ALL.
 */
package ru.pelrabex.galaxy.client.light;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Чей свет показывать. Хранится в файле конфига, по умолчанию ALL.
 */
@Environment(EnvType.CLIENT)
public enum LightOptions {
    /** Динамический свет выключен. */
    OFF("off"),
    /** Светит только свой игрок. */
    SELF("self"),
    /** Светят все сущности рядом с камерой. */
    ALL("all");

    /**
     * Resolved once at class initialisation from the loader's config directory.
     */
    private static final Path FILE = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("galaxy-mod-lights.txt");

    /**
     * Null until the first get. cycle calls get first, so it always starts from the loaded value.
     */
    private static LightOptions current;

    private final String id;

    LightOptions(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public class_2561 label() {
        // For example, SELF gives the key galaxy.options.lights.self.
        return class_2561.method_43471("galaxy.options.lights." + id);
    }

    public static LightOptions get() {
        if (current == null) {
            current = load();
        }
        return current;
    }

    public static LightOptions cycle() {
        LightOptions[] all = values();
        // For example, ALL has ordinal 2, and (2 + 1) % 3 = 0 gives OFF.
        current = all[(get().ordinal() + 1) % all.length];
        // A failed write is only logged. The new value still holds for this session but is lost on
        // restart.
        save();
        return current;
    }

    private static LightOptions load() {
        try {
            if (Files.exists(FILE)) {
                // Trimmed so that a trailing newline or space still matches an id.
                String saved = Files.readString(FILE, StandardCharsets.UTF_8).trim();
                for (LightOptions option : values()) {
                    if (option.id.equals(saved)) {
                        return option;
                    }
                }
            }
        } catch (IOException e) {
            GalaxyMod.LOGGER.warn("Не прочитал настройку света: {}", e.toString());
        }
        return ALL;
    }

    private static void save() {
        try {
            // Creates the config directory first so the writer does not fail when it is missing.
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE, StandardCharsets.UTF_8)) {
                writer.write(current.id);
            }
        } catch (IOException e) {
            GalaxyMod.LOGGER.warn("Не записал настройку света: {}", e.toString());
        }
    }
}
