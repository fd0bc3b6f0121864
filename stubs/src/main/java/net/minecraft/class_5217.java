// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/WorldProperties */
public interface class_5217 {
    default boolean method_152() { return false; }
}
