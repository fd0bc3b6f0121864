// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/InventoryProvider */
public interface class_3954 {
}
