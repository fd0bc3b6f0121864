// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** nbt/NbtElement */
public interface class_2520 {
    default int method_47988() { return 0; }
}
