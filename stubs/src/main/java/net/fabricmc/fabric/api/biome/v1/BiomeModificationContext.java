// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.biome.v1;

import java.util.function.BiPredicate;

import net.minecraft.class_1311;
import net.minecraft.class_2893;
import net.minecraft.class_5321;
import net.minecraft.class_5483;
import net.minecraft.class_6796;

/**
 * This offers only generation and spawn settings, while Fabric API's context also covers weather
 * and effects.
 */
public interface BiomeModificationContext {
    GenerationSettingsContext getGenerationSettings();

    SpawnSettingsContext getSpawnSettings();

    interface GenerationSettingsContext {
        void addFeature(class_2893.class_2895 step, class_5321<class_6796> placedFeatureKey);
    }

    interface SpawnSettingsContext {
        void setCreatureSpawnProbability(float probability);

        void addSpawn(class_1311 spawnGroup, class_5483.class_1964 spawnEntry);

        boolean removeSpawns(BiPredicate<class_1311, class_5483.class_1964> predicate);
    }
}
