// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/ShapedRecipe: a width x height pattern of ingredients, matched as is or mirrored. */
public class class_1869 implements class_3955 {
    private final int width, height;
    private final class_2371<class_1856> ingredients;
    final class_1799 field_9053;
    public class_1869(int width, int height, class_2371<class_1856> ingredients, class_1799 result) { this.width = width; this.height = height; this.ingredients = ingredients; this.field_9053 = result; }
    public int method_8150() { return width; }
    public int method_8158() { return height; }
    public class_3956<?> method_17716() { return class_3956.field_17545; }
    public class_2371<class_1856> method_8117() { return ingredients; }
    public class_1799 method_8110(class_7225.class_7874 lookup) { return field_9053; }
    public boolean method_8115(class_9694 input, class_1937 world) {
        if (input.method_59991() != width || input.method_59992() != height) return false;
        return matches(input, false) || matches(input, true);
    }
    private boolean matches(class_9694 input, boolean mirrored) {
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) {
            class_1856 ingredient = ingredients.get((mirrored ? width - 1 - x : x) + y * width);
            if (!ingredient.test(input.method_59985(x, y))) return false;
        }
        return true;
    }
}
