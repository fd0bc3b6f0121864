// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/Generic3x3ContainerScreenHandler: the container's 9 slots (3x3), then the player's 27 and hotbar 9. */
public class class_1716 extends class_1703 {
    private final class_1263 field_7806;
    public class_1716() { this(0, null, new class_1277(9)); }
    public class_1716(int syncId, class_1661 playerInventory) { this(syncId, playerInventory, new class_1277(9)); }
    public class_1716(int syncId, class_1661 playerInventory, class_1263 inventory) {
        super(class_3917.field_17328, syncId);
        // Minecraft checks here that the inventory has at least 9 slots; this stub does not.
        field_7806 = inventory;
        if (playerInventory == null) return;
        inventory.method_5435(playerInventory.field_7546);
        for (int r = 0; r < 3; r++) for (int c = 0; c < 3; c++) method_7621(new class_1735(inventory, c + r * 3, 62 + c * 18, 17 + r * 18));
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) method_7621(new class_1735(playerInventory, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
        for (int c = 0; c < 9; c++) method_7621(new class_1735(playerInventory, c, 8 + c * 18, 142));
    }
    public boolean method_7597(class_1657 player) { return field_7806.method_5443(player); }
    public void method_7595(class_1657 player) { super.method_7595(player); field_7806.method_5432(player); }
    /** Shift-click: from the 3x3 into the player's inventory, else into the 3x3. */
    public class_1799 method_7601(class_1657 player, int slot) {
        class_1735 s = field_7761.get(slot);
        if (!s.method_7681()) return class_1799.field_8037;
        class_1799 stack = s.method_7677(), copy = stack.method_7972();
        if (slot < 9 ? !method_7616(stack, 9, field_7761.size(), true) : !method_7616(stack, 0, 9, false)) return class_1799.field_8037;
        // Unlike Minecraft, the stub does not call the slot's onTakeItem after a move.
        if (stack.method_7960()) s.method_7673(class_1799.field_8037); else s.method_7668();
        return copy;
    }
}
