// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/texture/NativeImage */
public class class_1011 implements java.lang.AutoCloseable {
    private final int width;
    private final int height;
    private final int[] pixels;

    public void close() {}
    /**
     * In this stub this copy does nothing, and so do the write to a path and the copy from another
     * image; in Minecraft they move or save pixels.
     */
    public void method_4304(int x, int y, int translateX, int translateY, int width, int height, boolean flipX, boolean flipY) {}
    /**
     * Unlike Minecraft, which throws for a point outside the image, there is no bounds check here,
     * so an x past the width lands in the next row.
     */
    public void method_4305(int x, int y, int color) { pixels[x + y * width] = color; }
    public int method_4307() { return width; }
    /** NativeImage.read(InputStream): the stream's PNG, as read(byte[]). */
    public static class_1011 method_4309(java.io.InputStream stream) throws java.io.IOException { return method_49277(stream.readAllBytes()); }
    public void method_4314(java.nio.file.Path path) {}
    public int method_4315(int x, int y) { return pixels[x + y * width]; }
    public void method_4317(class_1011 image) {}
    public int method_4323() { return height; }
    public void method_4326(int x, int y, int width, int height, int color) {
        for (int j = y; j < y + height; j++) for (int i = x; i < x + width; i++) method_4305(i, j, color);
    }
    /** NativeImage.read(byte[]): the PNG's pixels, in NativeImage's ABGR order; IOException for bytes that are no image. */
    public static class_1011 method_49277(byte... bytes) throws java.io.IOException {
        java.awt.image.BufferedImage png = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes));
        if (png == null) throw new java.io.IOException("Bad PNG");
        class_1011 image = new class_1011(png.getWidth(), png.getHeight(), false);
        for (int y = 0; y < png.getHeight(); y++) for (int x = 0; x < png.getWidth(); x++) {
            int argb = png.getRGB(x, y);
            image.method_4305(x, y, argb & 0xFF00FF00 | (argb & 0xFF) << 16 | (argb >> 16) & 0xFF);
        }
        return image;
    }
    public class_1011() { this(0, 0, false); }
    public class_1011(int width, int height, boolean useStb) { this(null, width, height, useStb); }
    public class_1011(class_1011.class_1012 format, int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }
    public class_1011(class_1011.class_1012 format, int width, int height, boolean useStb, long pointer) { this(format, width, height, useStb); }

    /** client/texture/NativeImage$Format */
    public static class class_1012 {
        public class_1012() {}
    }
}
