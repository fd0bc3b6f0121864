// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** inventory/EnderChestInventory */
public class class_1730 extends class_1277 {
    public class_1730() {}
}
