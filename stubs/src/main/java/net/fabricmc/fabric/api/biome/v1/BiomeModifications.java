// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2893;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_5483;
import net.minecraft.class_6796;
import net.minecraft.class_7923;

public final class BiomeModifications {
    private static final List<BiomeModification> MODIFICATIONS = new ArrayList<>();

    private BiomeModifications() {}

    public static void addFeature(Predicate<BiomeSelectionContext> biomeSelector, class_2893.class_2895 step, class_5321<class_6796> placedFeatureRegistryKey) {
        create(placedFeatureRegistryKey.method_29177()).add(ModificationPhase.ADDITIONS, biomeSelector,
                context -> context.getGenerationSettings().addFeature(step, placedFeatureRegistryKey));
    }

    public static void addSpawn(Predicate<BiomeSelectionContext> biomeSelector, class_1311 spawnGroup, class_1299<?> entityType,
            int weight, int minGroupSize, int maxGroupSize) {
        class_2960 id = class_7923.field_41177.method_10221(entityType);
        create(id).add(ModificationPhase.ADDITIONS, biomeSelector, context -> context.getSpawnSettings().addSpawn(spawnGroup,
                new class_5483.class_1964(entityType, weight, minGroupSize, maxGroupSize)));
    }

    public static synchronized BiomeModification create(class_2960 id) {
        BiomeModification modification = new BiomeModification(id);
        MODIFICATIONS.add(modification);
        return modification;
    }
}
