// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/CraftingRecipe */
public interface class_3955 extends class_1860<class_9694> {
}
