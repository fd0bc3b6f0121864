// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/ingame/CraftingScreen */
public class class_479 extends class_465<class_1714> implements class_518 {
    public class_479(class_1714 handler, class_1661 inventory, class_2561 title) { super(handler, inventory, title); }
    /**
     * Always false; the game combines the bounds and recipe book checks.
     */
    protected boolean method_2381(double mouseX, double mouseY, int left, int top, int button) { return false; }
}
