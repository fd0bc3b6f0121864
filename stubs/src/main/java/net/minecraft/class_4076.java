// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/math/ChunkSectionPos */
public class class_4076 extends class_2382 {
    public static int method_18688(int sectionCoord) { return 0; }
    public class_4076() {}
}
