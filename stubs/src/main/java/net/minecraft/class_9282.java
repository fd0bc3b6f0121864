// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** component/type/DyedColorComponent */
public class class_9282 implements class_9299 {
    public int comp_2384;
    public int comp_2384() { return 0; }
    public static int method_57470(class_1799 stack, int defaultColor) { return 0; }
    public class_9282() {}
}
