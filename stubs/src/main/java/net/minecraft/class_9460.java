// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/EquipmentHolder */
public interface class_9460 {
    default void method_5673(class_1304 slot, class_1799 stack) {}
    default void method_5946(class_1304 slot, float dropChance) {}
    /**
     * This gives null, while Minecraft's holders give a stack.
     */
    default class_1799 method_6118(class_1304 slot) { return null; }
}
