// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** inventory/Inventory */
public interface class_1263 extends class_3829 {
    default int method_18861(class_1792 item) { int n = 0; for (int i = 0; i < method_5439(); i++) if (method_5438(i).method_7909() == item) n += method_5438(i).method_7947(); return n; }
    default boolean method_49104(class_1263 hopperInventory, int slot, class_1799 stack) { return true; }
    static boolean method_49105(class_2586 blockEntity, class_1657 player) { class_2338 p = blockEntity.method_11016(); return blockEntity.method_10997() != null && blockEntity.method_10997().method_8321(p) == blockEntity && player.method_5649(p.method_10263() + 0.5, p.method_10264() + 0.5, p.method_10260() + 0.5) <= 64; }
    /**
     * Minecraft's Inventory leaves size, isEmpty, getStack, both removeStack methods, setStack,
     * markDirty and canPlayerUse abstract. This stub gives them bodies, so an implementation that
     * skips one gets 0, false, null or nothing.
     */
    default void method_5431() {}
    default void method_5432(class_1657 player) {}
    default class_1799 method_5434(int slot, int amount) { return null; }
    default void method_5435(class_1657 player) {}
    default boolean method_5437(int slot, class_1799 stack) { return true; }
    default class_1799 method_5438(int slot) { return null; }
    default int method_5439() { return 0; }
    default class_1799 method_5441(int slot) { return null; }
    default boolean method_5442() { return false; }
    default boolean method_5443(class_1657 player) { return false; }
    default int method_5444() { return 64; }
    default void method_5447(int slot, class_1799 stack) {}
    default int method_58350(class_1799 stack) { return Math.min(method_5444(), stack.method_7914()); }
}
