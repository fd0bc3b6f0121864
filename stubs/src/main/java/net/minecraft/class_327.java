// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/font/TextRenderer */
public class class_327 {
    public int field_2000;
    public class_5348 method_1714(class_5348 text, int width) { return null; }
    public int method_1727(java.lang.String text) { return 0; }
    public java.util.List<class_5481> method_1728(class_5348 text, int width) { return null; }
    public int method_27521(java.lang.String text, float x, float y, int color, boolean shadow, org.joml.Matrix4f matrix, class_4597 vertexConsumers, class_327.class_6415 layerType, int backgroundColor, int light) { return 0; }
    public java.lang.String method_27523(java.lang.String text, int maxWidth) { return null; }
    public int method_27525(class_5348 text) { return 0; }
    public class_5225 method_27527() { return null; }
    public int method_30880(class_5481 text) { return 0; }
    public int method_30882(class_2561 text, float x, float y, int color, boolean shadow, org.joml.Matrix4f matrix, class_4597 vertexConsumers, class_327.class_6415 layerType, int backgroundColor, int light) { return 0; }
    public class_327() {}

    /** client/font/TextRenderer$TextLayerType */
    public static enum class_6415 {
        field_33993, field_33994, field_33995;
    }
}
