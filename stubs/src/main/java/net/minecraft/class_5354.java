// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/mob/Angerable */
public interface class_5354 {
    /**
     * The target is always null and setting it does nothing here, while Minecraft's mobs keep one.
     */
    default class_1309 method_5968() { return null; }
    default void method_5980(class_1309 target) {}
}
