/*
 * Adds a TerraBlender overworld region with weight 7 that reuses the vanilla overworld biome
 * layout but swaps in the mod's biomes. Wherever TerraBlender picks this region, each listed
 * vanilla biome's climate area produces the mod biome instead, and every other vanilla biome stays
 * as it is.
 */
package ru.pelrabex.galaxy.world.biome;

import com.mojang.datafixers.util.Pair;

import java.util.function.Consumer;

import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6544;

import terrablender.api.Region;
import terrablender.api.RegionType;

/**
 * TerraBlender-регион: подмешивается к стандартному оверворлд-набору и заменяет
 * часть его биомов нашими.
 */
public class GalaxyRegion extends Region {

    /** Вес региона среди регионов оверворлда. */
    private static final int WEIGHT = 7;

    public GalaxyRegion() {
        // The region's id is galaxy-mod:overworld.
        super(class_2960.method_60655("galaxy-mod", "overworld"), RegionType.OVERWORLD, WEIGHT);
    }

    @Override
    public void addBiomes(class_2378<class_1959> registry,
                          Consumer<Pair<class_6544.class_4762, class_5321<class_1959>>> mapper) {
        addModifiedVanillaOverworldBiomes(mapper, builder -> {
            builder.replaceBiome(class_1972.field_9451, GalaxyBiomes.MAHOGANY_GROVE);
            builder.replaceBiome(class_1972.field_35118, GalaxyBiomes.PALM_FOREST);
            // Four different vanilla biomes all become BAMBOO_FOREST, so it takes up more climate
            // area than the other two mod biomes.
            builder.replaceBiome(class_1972.field_9449, GalaxyBiomes.BAMBOO_FOREST);
            builder.replaceBiome(class_1972.field_9430, GalaxyBiomes.BAMBOO_FOREST);
            builder.replaceBiome(class_1972.field_9440, GalaxyBiomes.BAMBOO_FOREST);
            builder.replaceBiome(class_1972.field_9417, GalaxyBiomes.BAMBOO_FOREST);
        });
    }
}
