// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/entity/Spawner */
public interface class_8959 {
}
