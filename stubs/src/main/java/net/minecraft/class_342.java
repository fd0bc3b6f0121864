// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/widget/TextFieldWidget */
public class class_342 extends class_339 implements class_4068 {
    public void method_1852(java.lang.String text) {}
    public void method_1854(java.util.function.BiFunction<java.lang.String, java.lang.Integer, class_5481> renderTextProvider) {}
    public void method_1862(boolean visible) {}
    public void method_1863(java.util.function.Consumer<java.lang.String> changedListener) {}
    public void method_1872(boolean shiftKeyPressed) {}
    public void method_1880(int maxLength) {}
    public java.lang.String method_1882() { return null; }
    public void method_1888(boolean editable) {}
    public void method_1890(java.util.function.Predicate<java.lang.String> textPredicate) {}
    public boolean method_20315() { return false; }
    public void method_47404(class_2561 placeholder) {}
    public class_342() {}
    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {}
    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_342 copyFrom, class_2561 text) {}
    public class_342(class_327 textRenderer, int width, int height, class_2561 text) {}
}
