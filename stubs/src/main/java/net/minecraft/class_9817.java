// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/Leashable */
public interface class_9817 {
    default boolean method_5931() { return false; }
}
