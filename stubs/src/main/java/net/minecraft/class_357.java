// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/widget/SliderWidget */
public abstract class class_357 extends class_339 {
    public double field_22753;
    protected void method_25344() {}
    protected void method_25346() {}
    protected class_357() {}
    public class_357(int x, int y, int width, int height, class_2561 text, double value) {}
}
