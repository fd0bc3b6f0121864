// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/Nameable */
public interface class_1275 {
    /**
     * Always false here; Minecraft's default is getCustomName() not being null.
     */
    default boolean method_16914() { return false; }
    default class_2561 method_5476() { return null; }
    default class_2561 method_5477() { return null; }
}
