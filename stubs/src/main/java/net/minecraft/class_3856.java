// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/FlyingItemEntity */
public interface class_3856 {
    /**
     * Null here; in Minecraft this method is abstract.
     */
    default class_1799 method_7495() { return null; }
}
