// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/slot/Slot */
public class class_1735 {
    public class_1263 field_7871;
    public int field_7872;
    public int field_7873;
    public int field_7874;
    private int index;
    public int method_34266() { return index; }
    /** setStack(stack, previousStack): sets the stack (setStackNoCallbacks); armour slots override it to tell the wearer. */
    public void method_48931(class_1799 stack, class_1799 previousStack) { method_7673(stack); }
    /** setStack: through setStack(stack, previousStack), with the stack it replaces. */
    public void method_53512(class_1799 stack) { method_48931(stack, method_7677()); }
    /**
     * onTakeItem does nothing in this stub, whereas Minecraft's Slot marks the slot dirty here, so
     * takeStackRange gets no such call from it.
     */
    public void method_7667(class_1657 player, class_1799 stack) {}
    protected void method_7669(class_1799 stack) {}
    public void method_7668() { field_7871.method_5431(); }
    public void method_7673(class_1799 stack) { field_7871.method_5447(index, stack); method_7668(); }
    public boolean method_7674(class_1657 playerEntity) { return true; }
    public int method_7675() { return field_7871.method_5444(); }
    public int method_7676(class_1799 stack) { return Math.min(method_7675(), stack.method_7914()); }
    public class_1799 method_7671(int amount) { return field_7871.method_5434(index, amount); }
    /** takeStackRange: takes up to min (at most max), then onTakeItem; a slot so emptied is set empty through setStack(EMPTY, taken). */
    public class_1799 method_32753(int min, int max, class_1657 player) {
        if (!method_7674(player)) return class_1799.field_8037;
        class_1799 taken = method_7671(Math.min(min, max));
        if (taken.method_7960()) return class_1799.field_8037;
        if (method_7677().method_7960()) method_48931(class_1799.field_8037, taken);
        method_7667(player, taken);
        return taken;
    }
    public class_1799 method_32756(class_1799 stack) { return method_32755(stack, stack.method_7947()); }
    public class_1799 method_32755(class_1799 stack, int count) {
        if (stack.method_7960() || !method_7680(stack)) return stack;
        class_1799 here = method_7677();
        int n = Math.min(Math.min(count, stack.method_7947()), method_7676(stack) - here.method_7947());
        if (n <= 0) return stack;
        if (here.method_7960()) method_53512(stack.method_7971(n));
        else if (class_1799.method_31577(here, stack)) { stack.method_7934(n); here.method_7933(n); method_53512(here); }
        return stack;
    }
    public class_1799 method_7677() { return field_7871.method_5438(index); }
    public com.mojang.datafixers.util.Pair method_7679() { return null; }
    public boolean method_7680(class_1799 stack) { return true; }
    public boolean method_7681() { return !method_7677().method_7960(); }
    public boolean method_7682() { return true; }
    public class_1735() {}
    public class_1735(class_1263 inventory, int index, int x, int y) { field_7871 = inventory; this.index = index; field_7873 = x; field_7872 = y; }
}
