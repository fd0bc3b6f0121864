// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/texture/NativeImageBackedTexture */
public class class_1043 extends class_1044 implements class_8215 {
    private class_1011 image;

    /**
     * Uploads nothing; Minecraft's sends the image to GL.
     */
    public void method_4524() {}
    public class_1011 method_4525() { return image; }
    public class_1043() {}
    public class_1043(int width, int height, boolean useStb) { this(new class_1011(width, height, useStb)); }
    public class_1043(class_1011 image) { this.image = image; }
}
