// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/network/PlayerAssociatedNetworkHandler */
public interface class_5629 {
    /**
     * Does nothing unless overridden; in Minecraft this method is abstract.
     */
    default void method_14364(class_2596<?> packet) {}
    default class_3222 method_32311() { return null; }
}
