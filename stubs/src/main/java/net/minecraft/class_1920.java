// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/BlockRenderView */
public interface class_1920 extends class_1922 {
    /**
     * Always 0 here; Minecraft gives the position's light level.
     */
    default int method_22335(class_2338 pos, int ambientDarkness) { return 0; }
    default boolean method_8311(class_2338 pos) { return false; }
    default int method_8314(class_1944 type, class_2338 pos) { return 0; }
}
