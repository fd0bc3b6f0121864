// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/HoneycombItem */
public class class_5953 extends class_1792 implements class_8234 {
    public class_5953() {}
}
