// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/input/SingleStackRecipeInput */
public class class_9696 implements class_9695 {
    public class_9696(class_1799 item) {}
    public class_9696() {}
}
