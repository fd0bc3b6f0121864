// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** nbt/NbtString */
public class class_2519 implements class_2520 {
    public static class_2519 method_23256(java.lang.String value) { return null; }
    public class_2519() {}
}
