// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** inventory/Inventory */
public interface class_1263 extends class_3829 {
    default int method_18861(class_1792 item) { return 0; }
    default boolean method_49104(class_1263 hopperInventory, int slot, class_1799 stack) { return false; }
    static boolean method_49105(class_2586 blockEntity, class_1657 player) { return false; }
    default void method_5431() {}
    default void method_5432(class_1657 player) {}
    default class_1799 method_5434(int slot, int amount) { return null; }
    default void method_5435(class_1657 player) {}
    default boolean method_5437(int slot, class_1799 stack) { return false; }
    default class_1799 method_5438(int slot) { return null; }
    default int method_5439() { return 0; }
    default class_1799 method_5441(int slot) { return null; }
    default boolean method_5442() { return false; }
    default boolean method_5443(class_1657 player) { return false; }
    default int method_5444() { return 0; }
    default void method_5447(int slot, class_1799 stack) {}
    default int method_58350(class_1799 stack) { return 0; }
}
