// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/PlayerSkinDrawer */
public class class_7532 {
    /**
     * Draws nothing, unlike Minecraft.
     */
    public static void method_44443(class_332 context, class_2960 texture, int x, int y, int size) {}
    public static void method_52722(class_332 context, class_8685 textures, int x, int y, int size) {}
    public class_7532() {}
}
