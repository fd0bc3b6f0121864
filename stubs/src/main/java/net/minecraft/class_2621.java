// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/entity/LootableContainerBlockEntity: a set loot table fills the inventory the first time it is read or changed. */
public abstract class class_2621 extends class_2624 implements class_8934 {
    protected class_5321<class_52> field_12037;
    protected long field_12036;
    public class_5321<class_52> method_54869() { return field_12037; }
    public void method_11285(class_5321<class_52> lootTable) { this.field_12037 = lootTable; }
    public long method_54870() { return field_12036; }
    public void method_54866(long seed) { this.field_12036 = seed; }
    public boolean method_5442() { method_54873(null); return super.method_5442(); }
    public class_1799 method_5438(int slot) { method_54873(null); return super.method_5438(slot); }
    public class_1799 method_5434(int slot, int amount) { method_54873(null); return super.method_5434(slot, amount); }
    public class_1799 method_5441(int slot) { method_54873(null); return super.method_5441(slot); }
    public void method_5447(int slot, class_1799 stack) { method_54873(null); super.method_5447(slot, stack); }
    protected class_2621() {}
    protected class_2621(class_2591<?> blockEntityType, class_2338 blockPos, class_2680 blockState) { super(blockEntityType, blockPos, blockState); }
}
