// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/RecipeType */
public interface class_3956<T extends class_1860<?>> {
    public static final class_3956<class_3955> field_17545 = of("crafting");
    public static final class_3956<class_3861> field_17546 = of("smelting");
    public static final class_3956<class_3859> field_17547 = of("blasting");
    private static <T extends class_1860<?>> class_3956<T> of(String id) { return new class_3956<>() { public String toString() { return id; } }; }
}
