/*
 * Declares three biome registry keys in the "galaxy-mod" namespace. GalaxyRegion maps vanilla
 * overworld biomes onto them, and the palm forest key also selects the sand surface rule.
 */
package ru.pelrabex.galaxy.world.biome;

import net.minecraft.class_1959;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/** Реестровые ключи биомов мода. */
public final class GalaxyBiomes {

    public static final class_5321<class_1959> MAHOGANY_GROVE = class_5321.method_29179(
            class_7924.field_41236, class_2960.method_60655("galaxy-mod", "mahogany_grove"));

    public static final class_5321<class_1959> PALM_FOREST = class_5321.method_29179(
            class_7924.field_41236, class_2960.method_60655("galaxy-mod", "palm_forest"));

    public static final class_5321<class_1959> BAMBOO_FOREST = class_5321.method_29179(
            class_7924.field_41236, class_2960.method_60655("galaxy-mod", "bamboo_forest"));

    private GalaxyBiomes() {
    }
}
