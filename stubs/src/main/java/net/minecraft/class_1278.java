// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** inventory/SidedInventory */
public interface class_1278 extends class_1263 {
    /**
     * Abstract in Minecraft; here false, and null slots.
     */
    default boolean method_5492(int slot, class_1799 stack, class_2350 dir) { return false; }
    default boolean method_5493(int slot, class_1799 stack, class_2350 dir) { return false; }
    default int[] method_5494(class_2350 side) { return null; }
}
