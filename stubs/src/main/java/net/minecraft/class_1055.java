// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/texture/TextureStitcher */
public class class_1055 {
    public class_1055() {}

    /** client/texture/TextureStitcher$Stitchable */
    public static interface class_7769 {
        class_2960 method_45816();
    }
}
