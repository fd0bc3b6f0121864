// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/BedItem */
public class class_1748 extends class_1747 {
    public class_1748() {}
    public class_1748(class_2248 block, class_1792.class_1793 settings) { super(block, settings); }
    /** place: both halves go down without neighbour updates (flags 26); the block's onPlaced sets the head. */
    protected boolean method_7708(class_1750 context, class_2680 state) { return context.method_8045().method_8652(context.method_8037(), state, 26); }
}
