// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/GenericContainerScreenHandler */
public class class_1707 extends class_1703 {
    public int method_17388() { return 0; }
    public static class_1707 method_19245(int syncId, class_1661 playerInventory, class_1263 inventory) { return null; }
    public static class_1707 method_19247(int syncId, class_1661 playerInventory, class_1263 inventory) { return null; }
    public class_1263 method_7629() { return null; }
    public class_1707() {}
    public class_1707(class_3917<?> type, int syncId, class_1661 playerInventory, int rows) {}
    public class_1707(class_3917<?> type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {}
}
