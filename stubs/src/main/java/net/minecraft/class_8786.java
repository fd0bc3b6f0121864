// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/RecipeEntry */
public class class_8786<T> {
    public class_2960 comp_1932;
    public class_1860 comp_1933;
    public class_2960 comp_1932() { return null; }
    public class_1860 comp_1933() { return null; }
    public class_8786() {}
}
