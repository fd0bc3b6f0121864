// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/BlastingRecipe */
public class class_3859 extends class_1874 {
    /**
     * Takes no group or cooking category, unlike Minecraft's constructor.
     */
    public class_3859(class_1856 ingredient, class_1799 result, float experience, int cookingTime) { super(class_3956.field_17547, ingredient, result, experience, cookingTime); }
}
