// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/slot/FurnaceFuelSlot: takes fuels only. */
public class class_1717 extends class_1735 {
    private final class_1720 field_17083;
    public class_1717(class_1720 handler, class_1263 inventory, int index, int x, int y) { super(inventory, index, x, y); field_17083 = handler; }
    /**
     * The game also takes empty buckets here, one at a time; this stub takes fuels only.
     */
    public boolean method_7680(class_1799 stack) { return field_17083.method_16945(stack); }
}
