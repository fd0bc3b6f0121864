// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/FishingRodItem */
public class class_1787 extends class_1792 {
    public class_1787() {}
}
