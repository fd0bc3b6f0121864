// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/RecipeType */
public interface class_3956<T> {
    public static final class_3956 field_17545 = null;
    public static final class_3956 field_17546 = null;
    public static final class_3956 field_17547 = null;
}
