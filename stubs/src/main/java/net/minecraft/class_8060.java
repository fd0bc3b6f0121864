// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/SmithingTransformRecipe */
public class class_8060 implements class_8059 {
    /**
     * Always null here; the game's recipe holds its ingredients.
     */
    final class_1856 field_42032 = null;
    final class_1856 field_42031 = null;
    final class_1856 field_42030 = null;
    public class_8060() {}
}
