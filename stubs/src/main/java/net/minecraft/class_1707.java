// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/GenericContainerScreenHandler */
public class class_1707 extends class_1703 {
    private class_1263 inventory;
    private int rows;
    public int method_17388() { return rows; }
    public static class_1707 method_19245(int syncId, class_1661 playerInventory, class_1263 inventory) { return new class_1707(class_3917.field_17326, syncId, playerInventory, inventory, 3); }
    public static class_1707 method_19247(int syncId, class_1661 playerInventory, class_1263 inventory) { return new class_1707(class_3917.field_17327, syncId, playerInventory, inventory, 6); }
    /** createGeneric9xN (the client's handler: an inventory of its own for the rows) */
    public static class_1707 method_19244(int syncId, class_1661 playerInventory) { return new class_1707(class_3917.field_18664, syncId, playerInventory, 1); }
    public static class_1707 method_19246(int syncId, class_1661 playerInventory) { return new class_1707(class_3917.field_18665, syncId, playerInventory, 2); }
    public static class_1707 method_19248(int syncId, class_1661 playerInventory) { return new class_1707(class_3917.field_17326, syncId, playerInventory, 3); }
    public static class_1707 method_19250(int syncId, class_1661 playerInventory) { return new class_1707(class_3917.field_18667, syncId, playerInventory, 5); }
    public static class_1707 method_19251(int syncId, class_1661 playerInventory) { return new class_1707(class_3917.field_17327, syncId, playerInventory, 6); }
    public class_1263 method_7629() { return inventory; }
    public boolean method_7597(class_1657 player) { return inventory.method_5443(player); }
    public void method_7595(class_1657 player) { super.method_7595(player); inventory.method_5432(player); }
    /** Shift-click: from the container into the player's inventory, else into the container. */
    public class_1799 method_7601(class_1657 player, int slot) {
        class_1735 s = field_7761.get(slot);
        if (!s.method_7681()) return class_1799.field_8037;
        class_1799 stack = s.method_7677(), copy = stack.method_7972();
        int n = rows * 9;
        if (slot < n ? !method_7616(stack, n, field_7761.size(), true) : !method_7616(stack, 0, n, false)) return class_1799.field_8037;
        if (stack.method_7960()) s.method_7673(class_1799.field_8037); else s.method_7668();
        return copy;
    }
    /**
     * Minecraft has no such constructor; a handler built here has no inventory, zero rows and no
     * slots.
     */
    public class_1707() {}
    public class_1707(class_3917<?> type, int syncId, class_1661 playerInventory, int rows) { this(type, syncId, playerInventory, new class_1277(9 * rows), rows); }
    public class_1707(class_3917<?> type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        super(type, syncId);
        // Minecraft checks here that the inventory holds at least rows * 9 slots and throws if
        // not; this constructor does no such check.
        this.inventory = inventory;
        this.rows = rows;
        inventory.method_5435(playerInventory.field_7546);
        int k = (rows - 4) * 18;
        for (int r = 0; r < rows; r++) for (int c = 0; c < 9; c++) method_7621(new class_1735(inventory, c + r * 9, 8 + c * 18, 18 + r * 18));
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) method_7621(new class_1735(playerInventory, c + r * 9 + 9, 8 + c * 18, 103 + r * 18 + k));
        for (int c = 0; c < 9; c++) method_7621(new class_1735(playerInventory, c, 8 + c * 18, 161 + k));
    }
}
