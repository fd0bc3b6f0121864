// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/BrushItem */
public class class_8162 extends class_1792 {
    public class_8162() {}
}
