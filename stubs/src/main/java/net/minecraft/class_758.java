// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/BackgroundRenderer */
public class class_758 {
    public static float field_4032 = 0;
    public static float field_4033 = 0;
    public static float field_4034 = 0;
    public class_758() {}
    public static void method_3210(class_4184 camera, float tickDelta, class_638 world, int viewDistance, float skyDarkness) {}
    /**
     * Empty here, so no fog is set, unlike Minecraft's applyFog.
     */
    public static void method_3211(class_4184 camera, class_758.class_4596 fogType, float viewDistance, boolean thickFog, float tickDelta) {}

    /** client/render/BackgroundRenderer$FogType */
    public static enum class_4596 {
        field_20945, field_20946;
    }
}
