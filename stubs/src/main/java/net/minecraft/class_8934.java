// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** inventory/LootableInventory */
public interface class_8934 extends class_1263 {
    default class_1937 method_10997() { return null; }
    default class_2338 method_11016() { return null; }
    default void method_54867(class_5321<class_52> lootTableId, long lootTableSeed) {}
    default boolean method_54871(class_2487 nbt) { return false; }
    default boolean method_54872(class_2487 nbt) { return false; }
}
