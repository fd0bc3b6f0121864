// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/FireChargeItem */
public class class_1778 extends class_1792 implements class_9463 {
    /**
     * Unlike Minecraft's fire charge, this lights nothing on a block.
     */
    public class_1778() {}
}
