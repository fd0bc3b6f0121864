// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/RecipeType */
public interface class_3956<T extends class_1860<?>> {
    public static final class_3956<class_3955> field_17545 = null;
    public static final class_3956<class_3861> field_17546 = null;
    public static final class_3956<class_3859> field_17547 = null;
}
