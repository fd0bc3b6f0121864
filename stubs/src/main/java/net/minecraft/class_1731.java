// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** inventory/CraftingResultInventory: one slot and the recipe that last filled it. */
public class class_1731 implements class_1263, class_1732 {
    private final class_2371<class_1799> field_7866 = class_2371.method_10213(1, class_1799.field_8037);
    private class_8786<?> field_7865;
    public int method_5439() { return 1; }
    public boolean method_5442() { return field_7866.get(0).method_7960(); }
    public class_1799 method_5438(int slot) { return field_7866.get(0); }
    public class_1799 method_5434(int slot, int amount) { return method_5441(slot); }
    public class_1799 method_5441(int slot) { class_1799 s = field_7866.get(0); field_7866.set(0, class_1799.field_8037); return s; }
    public void method_5447(int slot, class_1799 stack) { field_7866.set(0, stack); }
    public boolean method_5443(class_1657 player) { return true; }
    public void method_7662(class_8786<?> recipe) { field_7865 = recipe; }
    public class_8786<?> method_7663() { return field_7865; }
    public class_1731() {}
}
