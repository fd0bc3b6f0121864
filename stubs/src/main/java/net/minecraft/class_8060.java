// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/SmithingTransformRecipe */
public class class_8060 implements class_8059 {
    public class_8060() {}
}
