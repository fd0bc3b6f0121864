// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/RedstoneView */
public interface class_8235 extends class_1922 {
    default boolean method_49803(class_2338 pos) { return false; }
    default int method_49808(class_2338 pos, class_2350 direction) { return 0; }
}
