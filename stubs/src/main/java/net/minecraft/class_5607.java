// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/model/TexturedModelData */
public class class_5607 {
    private final class_5609 data;
    private final int width;
    private final int height;

    public class_630 method_32109() { return data.method_32111().method_32112(width, height); }
    public static class_5607 method_32110(class_5609 partData, int textureWidth, int textureHeight) { return new class_5607(partData, textureWidth, textureHeight); }
    public class_5607() { this(new class_5609(), 64, 64); }
    private class_5607(class_5609 data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }
}
