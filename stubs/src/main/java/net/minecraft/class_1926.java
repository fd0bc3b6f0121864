// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/biome/FoliageColors */
public class class_1926 {
    /**
     * Gives 0 here; Minecraft returns its fixed default foliage colour.
     */
    public static int method_8341() { return 0; }
    public class_1926() {}
}
