// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/SmeltingRecipe */
public class class_3861 extends class_1874 {
    public class_3861() {}
}
