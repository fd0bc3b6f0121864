// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/Heightmap */
public class class_2902 {
    /**
     * Does nothing here, where the game's fills the chunk's heightmaps of the given types from its
     * blocks.
     */
    public static void method_16684(class_2791 chunk, java.util.Set<class_2902.class_2903> types) {}
    public class_2902() {}

    /** world/Heightmap$Type */
    public static enum class_2903 implements class_3542 {
        field_13194, field_13202, field_13195, field_13200, field_13197, field_13203;
    }
}
