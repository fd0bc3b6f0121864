// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/RecipeEntry */
public record class_8786<T extends class_1860<?>>(class_2960 comp_1932, T comp_1933) {
}
