// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/BackgroundRenderer */
public class class_758 {
    public static float field_4032 = 0;
    public static float field_4033 = 0;
    public static float field_4034 = 0;
    public class_758() {}

    /** client/render/BackgroundRenderer$FogType */
    public static enum class_4596 {
        field_20945, field_20946;
    }
}
