// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/player/PlayerInventory */
public class class_1661 implements class_1263, class_1275 {
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    private final java.util.List<class_2371<class_1799>> combined = java.util.List.of(field_7547, field_7548, field_7544);
    public int field_7545;
    public final class_1657 field_7546;
    /**
     * Only this inventory's slots are searched here and craftingInventory is ignored; in the game
     * the same call also removes from that inventory and from the stack held on the cursor of the
     * player's open screen.
     */
    public int method_29280(java.util.function.Predicate<class_1799> shouldRemove, int maxCount, class_1263 craftingInventory) {
        int removed = 0;
        for (class_2371<class_1799> list : combined) for (class_1799 s : list) {
            if (!s.method_7960() && shouldRemove.test(s)) {
                int n = maxCount < 0 ? s.method_7947() : Math.min(maxCount - removed, s.method_7947());
                removed += n;
                if (maxCount != 0) s.method_7934(n);
                if (maxCount > 0 && removed >= maxCount) return removed;
            }
        }
        return removed;
    }
    public boolean method_7367(int slot, class_1799 stack) {
        if (stack.method_7960()) return false;
        if (slot < 0) slot = method_7390(stack) >= 0 ? method_7390(stack) : method_7376();
        if (slot < 0) return false;
        class_1799 here = method_5438(slot);
        // An empty slot takes the whole stack here even above its max count; in the game only up
        // to the max count moves in, and the rest stays in the stack.
        if (here.method_7960()) { method_5447(slot, stack.method_7972()); stack.method_7939(0); return true; }
        if (!class_1799.method_31577(here, stack)) return false;
        int n = Math.min(stack.method_7947(), here.method_7914() - here.method_7947());
        here.method_7933(n);
        stack.method_7934(n);
        return n > 0;
    }
    public void method_7377(class_1661 other) { for (int i = 0; i < method_5439(); i++) method_5447(i, other.method_5438(i)); field_7545 = other.field_7545; }
    public class_2499 method_7384(class_2499 nbtList) {
        int[] base = {0, 100, 150};
        for (int l = 0; l < 3; l++) for (int i = 0; i < combined.get(l).size(); i++) {
            class_1799 s = combined.get(l).get(i);
            if (s.method_7960()) continue;
            class_2487 c = (class_2487) s.method_57358(field_7546.method_56673());
            c.method_10567("Slot", (byte) (base[l] + i));
            nbtList.add(c);
        }
        return nbtList;
    }
    /**
     * Only the 36 main slots are searched here; in the game the selected hotbar slot and then the
     * offhand slot are tried before them.
     */
    public int method_7390(class_1799 stack) {
        for (int i = 0; i < field_7547.size(); i++) { class_1799 s = field_7547.get(i); if (!s.method_7960() && class_1799.method_31577(s, stack) && s.method_7947() < s.method_7914()) return i; }
        return -1;
    }
    public int method_7376() { for (int i = 0; i < field_7547.size(); i++) if (field_7547.get(i).method_7960()) return i; return -1; }
    public boolean method_7394(class_1799 stack) {
        boolean any = false;
        while (!stack.method_7960() && method_7367(-1, stack)) any = true;
        return any;
    }
    public void method_7397(class_2499 nbtList) {
        method_5448();
        for (int i = 0; i < nbtList.size(); i++) {
            class_2487 c = (class_2487) nbtList.get(i);
            int slot = c.method_10571("Slot") & 255;
            class_1799 s = class_1799.method_57360(field_7546.method_56673(), c).orElse(class_1799.field_8037);
            if (slot < 36) field_7547.set(slot, s); else if (slot >= 100 && slot < 104) field_7548.set(slot - 100, s); else if (slot == 150) field_7544.set(0, s);
        }
    }
    public void method_7398(class_1799 stack) { method_7394(stack); if (!stack.method_7960()) field_7546.method_7328(stack, false); }
    public class_1799 method_7391() { return field_7545 >= 0 && field_7545 < 9 ? field_7547.get(field_7545) : class_1799.field_8037; }
    /** dropAll: every stack is dropped by the player (thrown randomly) and its slot emptied. */
    public void method_7388() {
        for (java.util.List<class_1799> list : combined) for (int i = 0; i < list.size(); i++) {
            class_1799 stack = list.get(i);
            if (!stack.method_7960()) { field_7546.method_7329(stack, true, false); list.set(i, class_1799.field_8037); }
        }
    }
    /** updateItems: each stack's inventoryTick, with its slot in its list and whether it is the selected one. */
    public void method_7381() {
        for (class_2371<class_1799> list : combined) for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).method_7960()) list.get(i).method_7917(field_7546.method_37908(), field_7546, i, field_7545 == i);
        }
    }
    public int method_5439() { return 41; }
    public boolean method_5442() { for (class_2371<class_1799> l : combined) for (class_1799 s : l) if (!s.method_7960()) return false; return true; }
    private class_2371<class_1799> listOf(int slot) { return slot < 36 ? field_7547 : slot < 40 ? field_7548 : field_7544; }
    private int indexOf(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : 0; }
    public class_1799 method_5438(int slot) { return listOf(slot).get(indexOf(slot)); }
    public void method_5447(int slot, class_1799 stack) { listOf(slot).set(indexOf(slot), stack); }
    public class_1799 method_5434(int slot, int amount) { class_1799 s = method_5438(slot); return s.method_7960() ? class_1799.field_8037 : s.method_7971(amount); }
    public class_1799 method_5441(int slot) { class_1799 s = method_5438(slot); method_5447(slot, class_1799.field_8037); return s; }
    public boolean method_5443(class_1657 player) { return true; }
    public void method_5448() { for (class_2371<class_1799> l : combined) l.clear(); }
    public class_1661(class_1657 player) { field_7546 = player; }
    /** contains: a stack of the same item and components is in some slot. */
    public boolean method_7379(class_1799 stack) {
        for (class_2371<class_1799> list : combined) for (class_1799 s : list) if (!s.method_7960() && class_1799.method_31577(s, stack)) return true;
        return false;
    }
}
