// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** inventory/SimpleInventory */
public class class_1277 implements class_1263, class_1737 {
    private final class_2371<class_1799> field_5828;
    public class_2371<class_1799> method_54454() { return field_5828; }
    /** Adds to matching stacks first, then to empty slots; returns what did not fit. */
    public class_1799 method_5491(class_1799 stack) {
        class_1799 rest = stack.method_7972();
        for (int i = 0; i < field_5828.size() && !rest.method_7960(); i++) {
            class_1799 s = field_5828.get(i);
            if (class_1799.method_31577(s, rest)) { int n = Math.min(rest.method_7947(), method_58350(s) - s.method_7947()); if (n > 0) { s.method_7933(n); rest.method_7934(n); } }
        }
        for (int i = 0; i < field_5828.size() && !rest.method_7960(); i++)
            if (field_5828.get(i).method_7960()) { field_5828.set(i, rest.method_7972()); rest.method_7939(0); }
        if (rest.method_7947() != stack.method_7947()) method_5431();
        return rest.method_7960() ? class_1799.field_8037 : rest;
    }
    public int method_5439() { return field_5828.size(); }
    public boolean method_5442() { return field_5828.stream().allMatch(class_1799::method_7960); }
    public class_1799 method_5438(int slot) { return slot >= 0 && slot < field_5828.size() ? field_5828.get(slot) : class_1799.field_8037; }
    public class_1799 method_5434(int slot, int amount) { class_1799 s = method_5438(slot).method_7971(amount); if (!s.method_7960()) method_5431(); return s; }
    public class_1799 method_5441(int slot) { class_1799 s = method_5438(slot); if (s.method_7960()) return class_1799.field_8037; field_5828.set(slot, class_1799.field_8037); return s; }
    /**
     * markDirty here is Inventory's empty default, so no change reaches any listener. Minecraft's
     * SimpleInventory tells its listeners on each markDirty.
     */
    public void method_5447(int slot, class_1799 stack) { field_5828.set(slot, stack); method_5431(); }
    public boolean method_5443(class_1657 player) { return true; }
    public void method_5448() { java.util.Collections.fill(field_5828, class_1799.field_8037); method_5431(); }
    public class_1277() { this(0); }
    public class_1277(int size) { field_5828 = class_2371.method_10213(size, class_1799.field_8037); }
    public class_1277(class_1799... items) { this(items.length); for (int i = 0; i < items.length; i++) field_5828.set(i, items[i]); }
}
