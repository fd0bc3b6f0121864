// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/RecipeUnlocker */
public interface class_1732 {
    default void method_7662(class_8786<?> recipe) {}
    default class_8786<?> method_7663() { return null; }
}
