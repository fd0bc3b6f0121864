// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/explosion/ExplosionBehavior */
public class class_5362 {
    public java.util.Optional<java.lang.Float> method_29555(class_1927 explosion, class_1922 world, class_2338 pos, class_2680 blockState, class_3610 fluidState) { return null; }
    public class_5362() {}
}
