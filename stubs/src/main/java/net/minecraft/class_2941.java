// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/data/TrackedDataHandler */
public interface class_2941<T> {
}
