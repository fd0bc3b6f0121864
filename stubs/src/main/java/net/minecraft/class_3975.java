// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/StonecuttingRecipe */
public class class_3975 extends class_3972 {
    public class_3975() {}
}
