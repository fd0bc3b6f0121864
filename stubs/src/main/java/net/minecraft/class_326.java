// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/color/item/ItemColorProvider */
public interface class_326 {
    int getColor(class_1799 stack, int tintIndex);
}
