// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/Screen */
public abstract class class_437 extends class_362 implements class_4068 {
    public class_2561 field_22785;
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;
    public class_327 field_22793;
    public void method_25393() {}
    public static java.util.List<class_2561> method_25408(class_310 client, class_1799 stack) { return null; }
    public void method_25419() {}
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}
    public boolean method_25421() { return false; }
    public boolean method_25422() { return false; }
    protected void method_25426() {}
    public void method_25432() {}
    public static boolean method_25442() { return false; }
    public void method_29638(java.util.List<java.nio.file.Path> paths) {}
    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T drawableElement) { return drawableElement; }
    public void method_37066(class_364 child) {}
    public void method_37067() {}
    public void method_41843() {}
    public void method_48265(class_364 element) {}
    protected void method_57734(float delta) {}
    protected class_437() {}
    public class_437(class_2561 title) { this.field_22785 = title; }
}
