// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/ScreenHandler */
public abstract class class_1703 {
    public final class_2371<class_1735> field_7761 = new class_2371<>(new java.util.ArrayList<>(), null);
    private class_3917<?> type;
    public int field_7763;
    public class_3917<?> method_17358() { return type; }
    /**
     * Checks nothing here; the game throws when the inventory is smaller than expected.
     */
    protected static void method_17359(class_1263 inventory, int expectedSize) {}
    public void method_17360(class_3913 propertyDelegate) { for (int i = 0; i < propertyDelegate.method_17389(); i++) method_17362(class_3915.method_17405(propertyDelegate, i)); }
    /**
     * Checks nothing here; the game throws when the data holds fewer values than expected.
     */
    protected static void method_17361(class_3913 data, int expectedCount) {}
    /** Tracked properties: the sync copies their values to the client's handler. */
    public final java.util.List<class_3915> properties = new java.util.ArrayList<>();
    public class_3915 method_17362(class_3915 property) { properties.add(property); return property; }
    /** Whether the screen's block is still there and within the player's reach. */
    protected static boolean method_17695(class_3914 context, class_1657 player, class_2248 block) { return context.method_17396((world, pos) -> world.method_8320(pos).method_27852(block) && player.method_56093(pos, 4.0), true); }
    public void method_34252() {}
    private class_1799 cursor = class_1799.field_8037;
    public class_1799 method_34255() { return cursor; }
    public void method_34254(class_1799 stack) { cursor = stack; }
    /** getCursorStackReference */
    public class_5630 method_34259() { return class_5630.method_59666(this::method_34255, this::method_34254); }
    /** Slot click: PICKUP takes, puts, merges or swaps with the cursor (button 1: half or one); QUICK_MOVE runs quickMove. */
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) { method_30010(slotIndex, button, actionType, player); }
    private void method_30010(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        // The game also drops the cursor stack on -999 and handles throw, swap, clone, drag and
        // pick-up-all; this stub ignores them.
        if (slotIndex < 0 || slotIndex >= field_7761.size()) return;
        class_1735 slot = field_7761.get(slotIndex);
        class_1799 held = slot.method_7677();
        if (actionType == class_1713.field_7794) {
            method_7601(player, slotIndex);
        } else if (actionType == class_1713.field_7790) {
            // handleSlotClick: the slot's stack may take the click itself (Item.onClicked), else the click is the plain one.
            if (!held.method_31576(cursor, slot, button == 0 ? class_5536.field_27013 : class_5536.field_27014, player, method_34259())) {
                if (cursor.method_7960()) {
                    if (!held.method_7960() && slot.method_7674(player)) { int n = button == 0 ? held.method_7947() : (held.method_7947() + 1) / 2; cursor = slot.method_32753(n, n, player); }
                } else if (slot.method_7680(cursor)) {
                    if (held.method_7960() || class_1799.method_31577(held, cursor)) cursor = slot.method_32755(cursor, button == 0 ? cursor.method_7947() : 1);
                    else if (slot.method_7674(player) && cursor.method_7947() <= slot.method_7676(cursor)) { slot.method_53512(cursor); cursor = held; }
                }
            }
            slot.method_7668();
        }
    }
    /** onClosed: a stack left on the cursor goes back into the player's inventory (dropped where it does not fit). */
    public void method_7595(class_1657 player) {
        if (!cursor.method_7960()) { player.method_31548().method_7398(cursor); cursor = class_1799.field_8037; }
    }
    public boolean method_7597(class_1657 player) { return false; }
    public class_1799 method_7601(class_1657 player, int slot) { return null; }
    public boolean method_7604(class_1657 player, int id) { return false; }
    /** calculateComparatorOutput: an inventory's fill (each slot's count over its max, averaged) as 0 to 15, 1 or more when anything is in; 0 for no inventory. */
    public static int method_7608(class_2586 entity) {
        if (!(entity instanceof class_1263 inventory)) return 0;
        float fill = 0.0F;
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (!stack.method_7960()) fill += (float) stack.method_7947() / inventory.method_58350(stack);
        }
        fill /= inventory.method_5439();
        return (int) Math.floor(fill * 14) + (fill > 0.0F ? 1 : 0);
    }
    public void method_7609(class_1263 inventory) {}
    public class_1735 method_7611(int index) { return field_7761.get(index); }
    /** Moves the stack into the slots from startIndex to endIndex (exclusive): onto equal stacks first (up to the slot's max for the stack in it), then into empty ones. */
    public boolean method_7616(class_1799 stack, int startIndex, int endIndex, boolean fromLast) {
        boolean moved = false;
        for (boolean empty : new boolean[] {false, true}) {
            for (int n = 0; n < endIndex - startIndex && !stack.method_7960(); n++) {
                class_1735 slot = field_7761.get(fromLast ? endIndex - 1 - n : startIndex + n);
                class_1799 here = slot.method_7677();
                if (empty ? !here.method_7960() || !slot.method_7680(stack) : here.method_7960() || !class_1799.method_31577(here, stack)) continue;
                int add = Math.min(stack.method_7947(), slot.method_7676(empty ? stack : here) - here.method_7947());
                if (add <= 0) continue;
                // The game fills only the first empty slot that fits; this stub goes on into
                // further empty slots.
                if (empty) slot.method_53512(stack.method_7971(add)); else { here.method_7933(add); stack.method_7934(add); slot.method_7668(); }
                moved = true;
            }
        }
        return moved;
    }
    public class_1735 method_7621(class_1735 slot) { slot.field_7874 = field_7761.size(); field_7761.add(slot); return slot; }
    public void method_7623() {}
    protected class_1703() {}
    protected class_1703(class_3917<?> type, int syncId) { this.type = type; this.field_7763 = syncId; }
    /** isValid: the slot index is a slot of this handler, or the outside-window ones (-1, -999). */
    public boolean method_40442(int slot) { return slot == -1 || slot == -999 || slot < field_7761.size(); }
}
