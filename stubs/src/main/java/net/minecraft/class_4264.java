// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/widget/PressableWidget */
public abstract class class_4264 extends class_339 {
    public void method_25306() {}
    public void method_25348(double mouseX, double mouseY) { method_25306(); }
    /**
     * Only the white centered label; Minecraft also draws the button texture.
     */
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27534(class_310.method_1551().field_1772, method_25369(), method_46426() + field_22758 / 2, method_46427() + (field_22759 - 8) / 2, 0xFFFFFFFF);
    }
    public class_4264(int x, int y, int width, int height, class_2561 message) { super(x, y, width, height, message); }
}
