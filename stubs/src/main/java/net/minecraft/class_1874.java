// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/AbstractCookingRecipe */
public abstract class class_1874 implements class_1860<class_9696> {
    public float method_8171() { return 0; }
    protected class_1874() {}
}
