// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1959;
import net.minecraft.class_2378;
import net.minecraft.class_2893;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_5363;
import net.minecraft.class_5483;
import net.minecraft.class_6796;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class BiomeModifications {
    private static final List<BiomeModification> MODIFICATIONS = new ArrayList<>();

    private BiomeModifications() {}

    public static void addFeature(Predicate<BiomeSelectionContext> biomeSelector, class_2893.class_2895 step, class_5321<class_6796> placedFeatureRegistryKey) {
        create(placedFeatureRegistryKey.method_29177()).add(ModificationPhase.ADDITIONS, biomeSelector,
                context -> context.getGenerationSettings().addFeature(step, placedFeatureRegistryKey));
    }

    /**
     * This adds the spawn for any entity type, unlike Fabric API, which rejects a type of the MISC
     * spawn group.
     */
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

    /**
     * Host: what Fabric API does when the server has loaded its biomes (BiomeModificationImpl.finalizeWorldGen): every
     * biome of the server's registry goes through the modifications, phase by phase (within a phase by the
     * modification's id, then in the order added), each modifier where its selector takes the biome. A biome can
     * generate in a dimension when that world's generator's biome source holds it.
     */
    public static synchronized void finalizeWorldGen(MinecraftServer server) {
        List<BiomeModification.Entry> sorted = new ArrayList<>();
        for (BiomeModification modification : MODIFICATIONS) sorted.addAll(modification.entries());
        sorted.sort(Comparator.comparing(BiomeModification.Entry::phase).thenComparing(BiomeModification.Entry::id));
        class_2378<class_1959> biomes = server.method_30611().method_30530(class_7924.field_41236);
        for (class_6880.class_6883<class_1959> biome : biomes.method_40270().toList()) {
            BiomeSelectionContext selection = new BiomeSelectionContext() {
                public class_5321<class_1959> getBiomeKey() { return biome.method_40237(); }
                public boolean hasTag(class_6862<class_1959> tag) { return biome.method_40220(tag); }
                public boolean canGenerateIn(class_5321<class_5363> dimensionKey) {
                    // This reads the biome source of the server's loaded world for the dimension,
                    // so a dimension with no loaded world gives false, while Fabric API reads the
                    // dimension's entry in the registry instead.
                    class_3218 world = server.method_3847(class_5321.method_29179(class_7924.field_41223, dimensionKey.method_29177()));
                    return world != null && world.method_14178().method_12129().method_12098().method_28443().stream().anyMatch(e -> e.comp_349() == biome.comp_349());
                }
            };
            class_5483 spawns = biome.comp_349().method_30966();
            BiomeModificationContext modification = new BiomeModificationContext() {
                // The host decorates no chunk, so a biome keeps no features to add to.
                public GenerationSettingsContext getGenerationSettings() { return (step, placedFeatureKey) -> {}; }
                public SpawnSettingsContext getSpawnSettings() {
                    return new SpawnSettingsContext() {
                        public void setCreatureSpawnProbability(float probability) { spawns.field_26404 = probability; }
                        public void addSpawn(class_1311 spawnGroup, class_5483.class_1964 spawnEntry) { spawns.addSpawn(spawnGroup, spawnEntry); }
                        public boolean removeSpawns(BiPredicate<class_1311, class_5483.class_1964> predicate) { return spawns.removeSpawns(predicate); }
                    };
                }
            };
            for (BiomeModification.Entry entry : sorted) if (entry.selector().test(selection)) entry.modifier().accept(modification);
        }
    }
}
