// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/AbstractParentElement: host, input goes to the children as the game hands it on. */
public abstract class class_362 implements class_4069 {
    private class_364 focused;
    public class_364 method_25399() { return focused; }
    public void method_25395(class_364 element) {
        if (focused != null && focused != element) focused.method_25365(false);
        if (element != null) element.method_25365(true);
        focused = element;
    }
    /**
     * Minecraft also starts dragging on a left-button click, but this stub keeps no dragging
     * state.
     */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : new java.util.ArrayList<>(method_25396())) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_25395(child);
                return true;
            }
        }
        return false;
    }
    public boolean method_25400(char chr, int modifiers) { return focused != null && focused.method_25400(chr, modifiers); }
    public boolean method_25404(int keyCode, int scanCode, int modifiers) { return focused != null && focused.method_25404(keyCode, scanCode, modifiers); }
    protected class_362() {}
}
