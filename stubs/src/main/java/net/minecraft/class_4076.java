// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/math/ChunkSectionPos */
public class class_4076 extends class_2382 {
    /** getBlockCoord: the lowest block coordinate of that section. */
    public static int method_18688(int sectionCoord) { return sectionCoord << 4; }
    public class_4076() {}
}
