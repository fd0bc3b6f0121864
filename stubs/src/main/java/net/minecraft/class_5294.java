// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/DimensionEffects */
public abstract class class_5294 {
    public boolean method_28110(int camX, int camY) { return false; }
    public class_243 method_28112(class_243 color, float sunHeight) { return null; }
    protected class_5294() {}
    /**
     * Every argument is dropped here, while Minecraft keeps them for sky, cloud and lighting
     * rendering.
     */
    public class_5294(float cloudsHeight, boolean alternateSkyColor, class_5294.class_5401 skyType, boolean brightenLighting, boolean darkened) {}

    /** client/render/DimensionEffects$SkyType */
    public static enum class_5401 {
        field_25639, field_25640, field_25641;
    }
}
