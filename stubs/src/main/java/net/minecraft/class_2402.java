// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/FluidFillable */
public interface class_2402 {
    /**
     * Both methods default to false in this stub; in Minecraft they are abstract.
     */
    default boolean method_10310(class_1657 player, class_1922 world, class_2338 pos, class_2680 state, class_3611 fluid) { return false; }
    default boolean method_10311(class_1936 world, class_2338 pos, class_2680 state, class_3610 fluidState) { return false; }
}
