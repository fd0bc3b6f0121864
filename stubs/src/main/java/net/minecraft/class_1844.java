// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import java.util.List;
import java.util.Optional;

/** component/type/PotionContentsComponent */
public record class_1844(Optional<class_6880<class_1842>> comp_2378, Optional<Integer> comp_2379, List<class_1293> comp_2380) {
    public static class_1844 field_49274 = new class_1844(Optional.empty(), Optional.empty(), List.of());

    public class_1844(class_6880<class_1842> potion) {
        this(Optional.of(potion), Optional.empty(), List.of());
    }

    /** getEffects: the potion's effects, then the custom ones. */
    public Iterable<class_1293> method_57397() {
        List<class_1293> effects = new java.util.ArrayList<>(comp_2378.map(p -> p.comp_349().method_8049()).orElse(List.of()));
        effects.addAll(comp_2380);
        return effects;
    }
}
