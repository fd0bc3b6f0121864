// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/PlaceableOnWaterItem */
public class class_1841 extends class_1747 {
    public class_1841() {}
}
