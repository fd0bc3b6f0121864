// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/ShapedRecipe */
public class class_1869 implements class_3955 {
    public int method_8150() { return 0; }
    public int method_8158() { return 0; }
    public class_1869() {}
}
