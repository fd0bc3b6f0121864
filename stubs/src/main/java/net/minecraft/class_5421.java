// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/book/RecipeBookCategory: crafting, furnace, blast furnace, smoker. */
public enum class_5421 {
    field_25763, field_25764, field_25765, field_25766;
}
