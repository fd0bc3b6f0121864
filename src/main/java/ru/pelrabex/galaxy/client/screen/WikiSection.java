/*
 * Fixed set of top-level wiki sections. Each section stores an id that title() appends to
 * "galaxy.wiki.section." to form its translation key, and the constants keep their declaration
 * order.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

/**
 * Top-level sections of the wiki.
 */
@Environment(EnvType.CLIENT)
public enum WikiSection {
    PLAYER("player"),
    SKILLS("skills"),
    LAND("land"),
    ECONOMY("economy"),
    SOCIAL("social"),
    WORLD("world"),
    VANILLA("vanilla");

    private final String id;

    WikiSection(String id) { this.id = id; }

    public class_2561 title() { return class_2561.method_43471("galaxy.wiki.section." + id); }
}
