// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/toast/RecipeToast */
public class class_366 implements class_368 {
    /**
     * Does nothing here, unlike Minecraft, which shows or updates a recipe toast on the manager.
     */
    public static void method_1985(class_374 manager, class_8786<?> recipe) {}
    public class_366() {}
}
