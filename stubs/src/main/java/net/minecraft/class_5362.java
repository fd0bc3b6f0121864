// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/explosion/ExplosionBehavior */
public class class_5362 {
    /**
     * Takes only the block's resistance; Minecraft uses the larger of the block's and the fluid's.
     */
    public java.util.Optional<java.lang.Float> method_29555(class_1927 explosion, class_1922 world, class_2338 pos, class_2680 blockState, class_3610 fluidState) { return blockState.method_26215() && fluidState.method_15769() ? java.util.Optional.empty() : java.util.Optional.of(blockState.method_26204().method_9520()); }
    public boolean method_29554(class_1927 explosion, class_1922 world, class_2338 pos, class_2680 state, float power) { return true; }
    public class_5362() {}
}
