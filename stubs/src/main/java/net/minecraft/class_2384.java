// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/InfestedBlock */
public class class_2384 extends class_2248 {
    public static boolean method_10269(class_2680 block) { return false; }
    public class_2384() {}
}
