// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/recipebook/RecipeBookProvider */
public interface class_518 {
}
