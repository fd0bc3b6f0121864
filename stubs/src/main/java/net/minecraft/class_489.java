// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/ingame/AbstractFurnaceScreen */
public abstract class class_489<T extends class_1703> extends class_465<T> implements class_518 {
    public class_489(T handler, class_1661 inventory, class_2561 title) { super(handler, inventory, title); }
    /**
     * Always false; the game combines the bounds and recipe book checks.
     */
    protected boolean method_2381(double mouseX, double mouseY, int left, int top, int button) { return false; }
}
