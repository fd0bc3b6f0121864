// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/CraftingScreenHandler: result slot 0, the 3x3 grid (1-9), the player's inventory (10-36) and hotbar (37-45). */
public class class_1714 extends class_1729 {
    private final class_8566 field_7801 = new class_1715(this, 3, 3);
    private final class_1731 field_7800 = new class_1731();
    private final class_3914 field_7799;
    private final class_1657 field_7797;
    public class_1714(int syncId, class_1661 playerInventory) { this(syncId, playerInventory, class_3914.field_17304); }
    public class_1714(int syncId, class_1661 playerInventory, class_3914 context) {
        super(class_3917.field_17333, syncId);
        field_7799 = context;
        field_7797 = playerInventory.field_7546;
        method_7621(new class_1734(playerInventory.field_7546, field_7801, field_7800, 0, 124, 35));
        for (int i = 0; i < 3; i++) for (int j = 0; j < 3; j++) method_7621(new class_1735(field_7801, j + i * 3, 30 + j * 18, 17 + i * 18));
        for (int i = 0; i < 3; i++) for (int j = 0; j < 9; j++) method_7621(new class_1735(playerInventory, j + i * 9 + 9, 8 + j * 18, 84 + i * 18));
        for (int i = 0; i < 9; i++) method_7621(new class_1735(playerInventory, i, 8 + i * 18, 142));
    }
    /** The grid's first matching crafting recipe gives the result (on the server). */
    protected static void method_17399(class_1703 handler, class_1937 world, class_1657 player, class_8566 craftingInventory, class_1731 resultInventory, class_8786<class_3955> recipe) {
        if (world.method_8608()) return;
        class_9694 input = craftingInventory.method_59961();
        class_3222 serverPlayer = (class_3222) player;
        class_1799 result = class_1799.field_8037;
        // The recipe argument, which Minecraft passes to this lookup as a first guess, is ignored
        // here.
        java.util.Optional<class_8786<class_3955>> match = world.method_8503().method_3772().method_8132(class_3956.field_17545, input, world);
        if (match.isPresent() && resultInventory.method_7665(world, serverPlayer, match.get())) result = match.get().comp_1933().method_8116(input, world.method_30349());
        // Minecraft also skips disabled items and sends this slot's update to the player; the stub
        // does neither.
        resultInventory.method_5447(0, result);
    }
    public void method_7609(class_1263 inventory) { field_7799.method_17393((world, pos) -> method_17399(this, world, field_7797, field_7801, field_7800, null)); }
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        field_7799.method_17393((world, pos) -> { for (int i = 0; i < field_7801.method_5439(); i++) player.method_31548().method_7398(field_7801.method_5441(i)); });
    }
    public boolean method_7597(class_1657 player) { return method_17695(field_7799, player, class_2246.field_9980); }
    /** Shift-click: the result into the inventory (taking it crafts), the grid into the inventory, the inventory into the grid. */
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        class_1735 slot = field_7761.get(slotIndex);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 stack = slot.method_7677(), original = stack.method_7972();
        if (slotIndex == 0) {
            if (!method_7616(stack, 10, 46, true)) return class_1799.field_8037;
            slot.method_7673(class_1799.field_8037);
            slot.method_7667(player, original);
            return original;
        }
        // Minecraft moves an inventory stack that fits nowhere in the grid between main inventory
        // and hotbar; here it stays.
        if (!(slotIndex < 10 ? method_7616(stack, 10, 46, false) : method_7616(stack, 1, 10, false))) return class_1799.field_8037;
        slot.method_7673(stack.method_7960() ? class_1799.field_8037 : stack);
        return original;
    }
}
