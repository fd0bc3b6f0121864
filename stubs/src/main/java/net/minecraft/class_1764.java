// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/CrossbowItem */
public class class_1764 extends class_1811 {
    public class_1764() {}
}
