// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/DyeItem */
public class class_1769 extends class_1792 implements class_8234 {
    public class_1767 method_7802() { return null; }
    public class_1769() {}
}
