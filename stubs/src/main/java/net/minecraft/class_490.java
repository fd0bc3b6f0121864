// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/ingame/InventoryScreen */
public class class_490 extends class_485<class_1723> implements class_518 {
    public class_490(class_1657 player) { super(player.field_7498, player.method_31548(), class_2561.method_43471("container.crafting")); }
    /**
     * Always false; the game combines the bounds and recipe book checks.
     */
    protected boolean method_2381(double mouseX, double mouseY, int left, int top, int button) { return false; }
}
