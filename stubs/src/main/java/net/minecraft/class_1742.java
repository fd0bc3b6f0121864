// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/ArmorStandItem */
public class class_1742 extends class_1792 {
    public class_1742() {}
}
