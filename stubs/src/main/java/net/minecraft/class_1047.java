// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/texture/MissingSprite */
public class class_1047 {
    /**
     * Null here; Minecraft gives missingno's id.
     */
    public static class_2960 method_4539() { return null; }
    public class_1047() {}
}
