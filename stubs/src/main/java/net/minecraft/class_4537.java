// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/ThrowablePotionItem */
public class class_4537 extends class_1812 implements class_9463 {
    public class_4537() {}
}
