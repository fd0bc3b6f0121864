// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/widget/SliderWidget: host, a click sets the value from where it falls. */
public abstract class class_357 extends class_339 {
    public double field_22753;
    protected void method_25344() {}
    protected void method_25346() {}
    public void method_25348(double mouseX, double mouseY) {
        // Minecraft leaves 4 pixels at each end and uses (mouseX - x - 4) / (width - 8).
        field_22753 = Math.clamp((mouseX - method_46426()) / field_22758, 0.0, 1.0);
        method_25344();
        method_25346();
    }
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27534(class_310.method_1551().field_1772, method_25369(), method_46426() + field_22758 / 2, method_46427() + (field_22759 - 8) / 2, 0xFFFFFFFF);
    }
    protected class_357() {}
    public class_357(int x, int y, int width, int height, class_2561 text, double value) { super(x, y, width, height, text); field_22753 = value; }
}
