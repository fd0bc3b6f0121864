// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/chunk/ChunkManager */
public abstract class class_2802 implements class_2823, java.lang.AutoCloseable {
    /**
     * Every lookup here answers null, false or 0, unlike Minecraft, where they reach the chunk
     * lookup.
     */
    public class_2791 method_12121(int x, int z, class_2806 leastStatus, boolean create) { return null; }
    public boolean method_12123(int x, int z) { return false; }
    public class_2818 method_12126(int chunkX, int chunkZ, boolean create) { return null; }
    public int method_14151() { return 0; }
    public class_2818 method_21730(int chunkX, int chunkZ) { return null; }
    protected class_2802() {}
}
