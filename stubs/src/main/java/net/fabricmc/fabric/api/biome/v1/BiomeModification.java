// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.class_2960;

/** The selector and modifier of each phase, kept in order; the server applies them to its biomes as it loads them (BiomeModifications.finalizeWorldGen). */
public class BiomeModification {
    private final class_2960 id;
    private final List<Entry> entries = new ArrayList<>();

    BiomeModification(class_2960 id) {
        this.id = id;
    }

    public BiomeModification add(ModificationPhase phase, Predicate<BiomeSelectionContext> selector, Consumer<BiomeModificationContext> modifier) {
        entries.add(new Entry(id, phase, selector, modifier));
        return this;
    }

    List<Entry> entries() {
        return entries;
    }

    record Entry(class_2960 id, ModificationPhase phase, Predicate<BiomeSelectionContext> selector, Consumer<BiomeModificationContext> modifier) {}
}
