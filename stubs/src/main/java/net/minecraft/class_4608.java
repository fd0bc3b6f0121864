// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/OverlayTexture */
public class class_4608 {
    public static int field_21444 = 0;
    public static int method_23210(float whiteOverlayProgress) { return 0; }
    public static int method_23212(boolean hurt) { return 0; }
    /**
     * Always 0, unlike the game's u | v << 16.
     */
    public static int method_23625(int u, int v) { return 0; }
    public class_4608() {}
}
