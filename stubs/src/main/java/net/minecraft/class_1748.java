// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/BedItem */
public class class_1748 extends class_1747 {
    public class_1748() {}
}
