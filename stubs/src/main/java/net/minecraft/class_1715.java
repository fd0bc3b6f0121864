// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** inventory/CraftingInventory: the grid; each change tells the handler (onContentChanged). */
public class class_1715 implements class_8566 {
    private final class_2371<class_1799> field_7805;
    private final int field_7804, field_7803;
    private final class_1703 field_7802;
    public class_1715(class_1703 handler, int width, int height) { field_7805 = class_2371.method_10213(width * height, class_1799.field_8037); field_7802 = handler; field_7804 = width; field_7803 = height; }
    public int method_5439() { return field_7805.size(); }
    public boolean method_5442() { return field_7805.stream().allMatch(class_1799::method_7960); }
    public class_1799 method_5438(int slot) { return slot >= 0 && slot < method_5439() ? field_7805.get(slot) : class_1799.field_8037; }
    /**
     * A slot outside the grid throws here, where Minecraft returns an empty stack.
     */
    public class_1799 method_5441(int slot) { class_1799 s = method_5438(slot); field_7805.set(slot, class_1799.field_8037); return s; }
    public class_1799 method_5434(int slot, int amount) { class_1799 s = method_5438(slot).method_7960() || amount <= 0 ? class_1799.field_8037 : method_5438(slot).method_7971(amount); if (!s.method_7960()) field_7802.method_7609(this); return s; }
    public void method_5447(int slot, class_1799 stack) { field_7805.set(slot, stack); field_7802.method_7609(this); }
    public boolean method_5443(class_1657 player) { return true; }
    public int method_17397() { return field_7804; }
    public int method_17398() { return field_7803; }
    public java.util.List<class_1799> method_51305() { return java.util.List.copyOf(field_7805); }
    public class_9694 method_59961() { return class_9694.method_59986(field_7804, field_7803, field_7805); }
}
