// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/AbstractFurnaceScreenHandler: input 0, fuel 1, output 2, the player's inventory (3-29) and hotbar (30-38); the furnace's four properties. */
public abstract class class_1720 extends class_1729 {
    private final class_1263 field_7824;
    private final class_3913 field_17286;
    protected final class_1937 field_7822;
    private final class_3956<? extends class_1874> field_17494;
    protected class_1720(class_3917<?> type, class_3956<? extends class_1874> recipeType, class_5421 category, int syncId, class_1661 playerInventory) {
        this(type, recipeType, category, syncId, playerInventory, new class_1277(3), new class_3919(4));
    }
    protected class_1720(class_3917<?> type, class_3956<? extends class_1874> recipeType, class_5421 category, int syncId, class_1661 playerInventory, class_1263 inventory, class_3913 propertyDelegate) {
        super(type, syncId);
        // Minecraft checks here for at least 3 slots and 4 properties and keeps the category; this
        // stub does none of that.
        field_17494 = recipeType;
        field_7824 = inventory;
        field_17286 = propertyDelegate;
        field_7822 = playerInventory.field_7546.method_37908();
        method_7621(new class_1735(inventory, 0, 56, 17));
        method_7621(new class_1717(this, inventory, 1, 56, 53));
        method_7621(new class_1719(playerInventory.field_7546, inventory, 2, 116, 35));
        for (int i = 0; i < 3; i++) for (int j = 0; j < 9; j++) method_7621(new class_1735(playerInventory, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
        for (int i = 0; i < 9; i++) method_7621(new class_1735(playerInventory, i, 8 + i * 18, 142));
        method_17360(propertyDelegate);
    }
    public boolean method_7597(class_1657 player) { return field_7824.method_5443(player); }
    protected boolean method_7640(class_1799 stack) { return field_7822.method_8433().method_8132(field_17494, new class_9696(stack), field_7822).isPresent(); }
    protected boolean method_16945(class_1799 stack) { return class_2609.method_11195(stack); }
    /** Shift-click: the output into the inventory, a smeltable item into the input, a fuel into the fuel slot, else between inventory and hotbar. */
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        class_1735 slot = field_7761.get(slotIndex);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 stack = slot.method_7677(), original = stack.method_7972();
        boolean moved;
        // Minecraft also calls the output slot's onQuickTransfer here, adding the moved count to
        // what was smelted; the stub does not.
        if (slotIndex == 2) moved = method_7616(stack, 3, 39, true);
        else if (slotIndex > 2) moved = method_7640(stack) ? method_7616(stack, 0, 1, false)
                : method_16945(stack) ? method_7616(stack, 1, 2, false)
                : slotIndex < 30 ? method_7616(stack, 30, 39, false) : method_7616(stack, 3, 30, false);
        else moved = method_7616(stack, 3, 39, false);
        if (!moved) return class_1799.field_8037;
        slot.method_7673(stack.method_7960() ? class_1799.field_8037 : stack);
        if (stack.method_7947() == original.method_7947()) return class_1799.field_8037;
        slot.method_7667(player, stack);
        return original;
    }
}
