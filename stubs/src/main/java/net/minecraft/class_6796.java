// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/feature/PlacedFeature: a configured feature and its placement modifiers (the host runs none). */
public record class_6796(class_6880<class_2975<?, ?>> comp_334, java.util.List<Object> comp_335) {
    /** generateUnregistered: the configured feature at the origin. */
    public boolean method_39644(class_5281 world, class_2794 generator, class_5819 random, class_2338 pos) {
        return comp_334.comp_349().method_12862(world, generator, random, pos);
    }
}
