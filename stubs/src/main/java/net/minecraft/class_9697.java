// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/input/SmithingRecipeInput */
public class class_9697 implements class_9695 {
    public class_9697() {}
    /**
     * This always gives the empty stack, while Minecraft's gives the template, base or addition.
     */
    public class_1799 method_59984(int slot) { return class_1799.field_8037; }
    public int method_59983() { return 3; }
}
