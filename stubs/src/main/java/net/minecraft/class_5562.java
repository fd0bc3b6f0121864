// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/chunk/BlockEntityTickInvoker */
public interface class_5562 {
    default boolean method_31704() { return false; }
    default java.lang.String method_31706() { return null; }
}
