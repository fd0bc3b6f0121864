// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/biome/source/BiomeAccess */
public class class_4543 {
    private final long field_20641 = 0L;
    public class_4543() {}

    /** world/biome/source/BiomeAccess$Storage */
    public static interface class_4544 {
    }
}
