// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/BlockSetType */
public class class_8177 {
    public static class_8177 method_49233(class_8177 blockSetType) { return null; }
    public class_8177() {}
    public class_8177(java.lang.String name) {}
}
