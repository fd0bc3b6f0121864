// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/SnowballItem */
public class class_1823 extends class_1792 implements class_9463 {
    public class_1823() {}
}
