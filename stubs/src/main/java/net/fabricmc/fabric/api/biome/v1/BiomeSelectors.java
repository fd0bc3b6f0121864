// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.biome.v1;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.class_1959;
import net.minecraft.class_5321;
import net.minecraft.class_5363;
import net.minecraft.class_6862;

public final class BiomeSelectors {
    private BiomeSelectors() {}

    public static Predicate<BiomeSelectionContext> all() {
        return context -> true;
    }

    public static Predicate<BiomeSelectionContext> foundInOverworld() {
        return context -> context.canGenerateIn(class_5363.field_25412);
    }

    public static Predicate<BiomeSelectionContext> tag(class_6862<class_1959> tag) {
        return context -> context.hasTag(tag);
    }

    @SafeVarargs
    public static Predicate<BiomeSelectionContext> includeByKey(class_5321<class_1959>... keys) {
        // Set.of throws on a duplicate or null key, while Fabric API copies the keys into an
        // immutable set that merges duplicates.
        Set<class_5321<class_1959>> set = Set.of(keys);
        return context -> set.contains(context.getBiomeKey());
    }
}
