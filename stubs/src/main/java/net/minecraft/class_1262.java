// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** inventory/Inventories */
public class class_1262 {
    /** writeNbt: the non-empty stacks, each with its "Slot", as the "Items" list. */
    public static class_2487 method_5426(class_2487 nbt, class_2371<class_1799> stacks, class_7225.class_7874 registries) {
        class_2499 list = new class_2499();
        for (int i = 0; i < stacks.size(); i++) {
            class_1799 stack = stacks.get(i);
            if (stack.method_7960()) continue;
            class_2487 c = (class_2487) stack.method_57358(registries);
            c.method_10567("Slot", (byte) i);
            list.add(c);
        }
        nbt.method_10566("Items", list);
        return nbt;
    }
    /** removeStack: the slot's whole stack taken out (empty in its place). */
    public static class_1799 method_5428(java.util.List<class_1799> stacks, int slot) {
        if (slot < 0 || slot >= stacks.size()) return class_1799.field_8037;
        return stacks.set(slot, class_1799.field_8037);
    }
    /** readNbt: each stack of the "Items" list into its "Slot" (slots out of range are skipped). */
    public static void method_5429(class_2487 nbt, class_2371<class_1799> stacks, class_7225.class_7874 registries) {
        class_2499 list = nbt.method_10554("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 c = list.method_10602(i);
            int slot = c.method_10571("Slot") & 255;
            if (slot < stacks.size()) stacks.set(slot, class_1799.method_57360(registries, c).orElse(class_1799.field_8037));
        }
    }
    /** splitStack: up to that many split off the slot's stack (empty when there is none). */
    public static class_1799 method_5430(java.util.List<class_1799> stacks, int slot, int amount) {
        return slot >= 0 && slot < stacks.size() && !stacks.get(slot).method_7960() && amount > 0 ? stacks.get(slot).method_7971(amount) : class_1799.field_8037;
    }
    public class_1262() {}
}
