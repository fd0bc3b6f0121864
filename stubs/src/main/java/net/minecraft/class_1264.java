// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/ItemScatterer */
public class class_1264 {
    public static void method_17349(class_1937 world, class_2338 pos, class_2371 stacks) {}
    public static void method_5449(class_1937 world, double x, double y, double z, class_1799 stack) {}
    public static void method_5451(class_1937 world, class_2338 pos, class_1263 inventory) {}
    public class_1264() {}
}
