// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/model/Dilation */
public class class_5605 {
    public static class_5605 field_27715 = null;
    public class_5605() {}
    /**
     * The radii are dropped here, while Minecraft keeps them to grow the cuboids.
     */
    public class_5605(float radius) {}
    public class_5605(float radiusX, float radiusY, float radiusZ) {}
}
