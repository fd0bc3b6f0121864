// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/InkSacItem */
public class class_8233 extends class_1792 implements class_8234 {
    public class_8233() {}
}
