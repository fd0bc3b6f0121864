// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/sound/TickableSoundInstance */
public interface class_1117 extends class_1113 {
    default void method_16896() {}
    default boolean method_4793() { return false; }
}
