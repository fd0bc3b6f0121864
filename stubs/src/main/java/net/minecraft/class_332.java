// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/DrawContext */
public class class_332 {
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {}
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {}
    public void method_25294(int x1, int y1, int x2, int y2, int color) {}
    public void method_25296(int startX, int startY, int endX, int endY, int colorStart, int colorEnd) {}
    public void method_25298(int x, int y, int z, int width, int height, class_1058 sprite) {}
    public void method_25300(class_327 textRenderer, java.lang.String text, int centerX, int y, int color) {}
    public int method_25303(class_327 textRenderer, java.lang.String text, int x, int y, int color) { return 0; }
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {}
    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) { return 0; }
    public void method_35719(class_327 textRenderer, class_5481 text, int centerX, int y, int color) {}
    public void method_44379(int x1, int y1, int x2, int y2) {}
    public void method_44380() {}
    public void method_49601(int x, int y, int width, int height, int color) {}
    public int method_51421() { return 0; }
    public void method_51422(float red, float green, float blue, float alpha) {}
    public void method_51427(class_1799 item, int x, int y) {}
    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) { return 0; }
    public void method_51431(class_327 textRenderer, class_1799 stack, int x, int y) {}
    public void method_51432(class_327 textRenderer, class_1799 stack, int x, int y, java.lang.String countOverride) {}
    public int method_51433(class_327 textRenderer, java.lang.String text, int x, int y, int color, boolean shadow) { return 0; }
    public void method_51434(class_327 textRenderer, java.util.List text, int x, int y) {}
    public void method_51437(class_327 textRenderer, java.util.List text, java.util.Optional data, int x, int y) {}
    public void method_51438(class_327 textRenderer, class_2561 text, int x, int y) {}
    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) { return 0; }
    public int method_51443() { return 0; }
    public void method_51446(class_327 textRenderer, class_1799 stack, int x, int y) {}
    public void method_51447(class_327 textRenderer, java.util.List text, int x, int y) {}
    public class_4587 method_51448() { return null; }
    public class_4597.class_4598 method_51450() { return null; }
    public void method_51452() {}
    public void method_52706(class_2960 texture, int x, int y, int width, int height) {}
    public class_332() {}
}
