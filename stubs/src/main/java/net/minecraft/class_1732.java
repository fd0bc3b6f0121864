// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/RecipeUnlocker */
public interface class_1732 {
    default void method_7662(class_8786<?> recipe) {}
    default class_8786<?> method_7663() { return null; }
    /**
     * Does nothing here; the game unlocks the last recipe for the player.
     */
    default void method_7664(class_1657 player, java.util.List<class_1799> ingredients) {}
    /** Whether the recipe may be crafted: doLimitedCrafting is off on the host, so always; it becomes the last recipe. */
    default boolean method_7665(class_1937 world, class_3222 player, class_8786<?> recipe) { method_7662(recipe); return true; }
}
