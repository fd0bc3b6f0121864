// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/widget/ClickableWidget: host, a box with a message; a left click inside it is onClick. */
public abstract class class_339 implements class_4068, class_364, class_8021, class_6379 {
    public int field_22758;
    public int field_22759;
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    private int x, y;
    private boolean focused;
    private class_2561 message;
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        context.widgets++;
        method_48579(context, mouseX, mouseY, delta);
        context.widgets--;
    }
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!field_22763 || !field_22764 || button != 0 || !method_25405(mouseX, mouseY)) return false;
        method_25348(mouseX, mouseY);
        return true;
    }
    public boolean method_25405(double mouseX, double mouseY) { return mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759; }
    public void method_25348(double mouseX, double mouseY) {}
    public void method_25365(boolean focused) { this.focused = focused; }
    public boolean method_25370() { return focused; }
    /**
     * Plays nothing in this stub, unlike Minecraft, which plays the button click sound here when a
     * click lands on the widget.
     */
    public void method_25354(class_1144 soundManager) {}
    public void method_25355(class_2561 message) { this.message = message; }
    public void method_25358(int width) { field_22758 = width; }
    /**
     * Gives the focus flag in this stub, unlike Minecraft, which gives whether the mouse was over
     * the widget at its last render.
     */
    public boolean method_25367() { return focused; }
    public class_2561 method_25369() { return message; }
    public void method_37021(class_6382 builder) {}
    protected void method_47399(class_6382 builder) {}
    public void method_47400(class_7919 tooltip) {}
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {}
    public boolean method_49606() { return false; }
    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public void method_46421(int x) { this.x = x; }
    public void method_46419(int y) { this.y = y; }
    public int method_25368() { return field_22758; }
    public int method_25364() { return field_22759; }
    protected class_339() { this(0, 0, 0, 0, class_2561.method_43473()); }
    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }
}
