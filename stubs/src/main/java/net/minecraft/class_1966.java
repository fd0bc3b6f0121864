// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/biome/source/BiomeSource */
public abstract class class_1966 implements class_6780 {
    /**
     * Null here, where Minecraft returns the source's biomes.
     */
    public java.util.Set<class_6880<class_1959>> method_28443() { return null; }
    protected class_1966() {}
}
