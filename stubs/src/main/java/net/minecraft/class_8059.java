// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/SmithingRecipe */
public interface class_8059 extends class_1860<class_9697> {
}
