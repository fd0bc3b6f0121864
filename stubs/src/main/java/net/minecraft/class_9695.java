// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/input/RecipeInput */
public interface class_9695 {
}
