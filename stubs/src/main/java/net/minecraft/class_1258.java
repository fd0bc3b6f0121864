// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** inventory/DoubleInventory: the first inventory's slots, then the second's, as one. */
public class class_1258 implements class_1263 {
    private final class_1263 field_5769;
    private final class_1263 field_5771;
    /**
     * Minecraft's DoubleInventory has no constructor without arguments; this stub adds one that
     * joins two empty inventories.
     */
    public class_1258() { this(new class_1277(0), new class_1277(0)); }
    public class_1258(class_1263 first, class_1263 second) { field_5769 = first; field_5771 = second; }
    /** isPart: the inventory is one of the two. */
    public boolean method_5405(class_1263 inventory) { return field_5769 == inventory || field_5771 == inventory; }
    public int method_5439() { return field_5769.method_5439() + field_5771.method_5439(); }
    public boolean method_5442() { return field_5769.method_5442() && field_5771.method_5442(); }
    public class_1799 method_5438(int slot) { int n = field_5769.method_5439(); return slot >= n ? field_5771.method_5438(slot - n) : field_5769.method_5438(slot); }
    public class_1799 method_5434(int slot, int amount) { int n = field_5769.method_5439(); return slot >= n ? field_5771.method_5434(slot - n, amount) : field_5769.method_5434(slot, amount); }
    public class_1799 method_5441(int slot) { int n = field_5769.method_5439(); return slot >= n ? field_5771.method_5441(slot - n) : field_5769.method_5441(slot); }
    public void method_5447(int slot, class_1799 stack) { int n = field_5769.method_5439(); if (slot >= n) field_5771.method_5447(slot - n, stack); else field_5769.method_5447(slot, stack); }
    public boolean method_5437(int slot, class_1799 stack) { int n = field_5769.method_5439(); return slot >= n ? field_5771.method_5437(slot - n, stack) : field_5769.method_5437(slot, stack); }
    public int method_5444() { return field_5769.method_5444(); }
    public void method_5431() { field_5769.method_5431(); field_5771.method_5431(); }
    public boolean method_5443(class_1657 player) { return field_5769.method_5443(player) && field_5771.method_5443(player); }
    public void method_5435(class_1657 player) { field_5769.method_5435(player); field_5771.method_5435(player); }
    public void method_5432(class_1657 player) { field_5769.method_5432(player); field_5771.method_5432(player); }
    public void method_5448() { field_5769.method_5448(); field_5771.method_5448(); }
}
