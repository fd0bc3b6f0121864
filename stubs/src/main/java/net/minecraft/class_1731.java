// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** inventory/CraftingResultInventory */
public class class_1731 implements class_1263, class_1732 {
    public class_1731() {}
}
