// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/input/CraftingRecipeInput */
public class class_9694 implements class_9695 {
    public class_9694() {}
}
