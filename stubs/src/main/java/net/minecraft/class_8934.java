// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** inventory/LootableInventory */
public interface class_8934 extends class_1263 {
    default class_1937 method_10997() { return null; }
    default class_2338 method_11016() { return null; }
    default class_5321<class_52> method_54869() { return null; }
    default void method_11285(class_5321<class_52> lootTable) {}
    default long method_54870() { return 0; }
    default void method_54866(long seed) {}
    default void method_54867(class_5321<class_52> lootTableId, long lootTableSeed) { method_11285(lootTableId); method_54866(lootTableSeed); }
    default boolean method_54871(class_2487 nbt) { return false; }
    default boolean method_54872(class_2487 nbt) { return false; }
    /** generateLoot: the loot table (once: it is cleared first) fills this inventory from the server's loot tables. */
    default void method_54873(class_1657 player) {
        class_1937 world = method_10997();
        class_5321<class_52> key = method_54869();
        if (key == null || !(world instanceof class_3218 serverWorld) || serverWorld.method_8503() == null) return;
        class_52 table = serverWorld.method_8503().method_30611().method_30530(class_7924.field_50079).method_29107(key);
        method_11285(null);
        (table == null ? class_52.field_948 : table).supply(this, serverWorld, method_54870());
    }
}
