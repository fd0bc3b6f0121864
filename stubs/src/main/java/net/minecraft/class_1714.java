// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/CraftingScreenHandler */
public class class_1714 extends class_1729 {
    public class_1714() {}
    public class_1714(int syncId, class_1661 playerInventory) {}
    public class_1714(int syncId, class_1661 playerInventory, class_3914 context) {}
}
