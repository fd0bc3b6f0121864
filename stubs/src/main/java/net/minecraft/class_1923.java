// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/math/ChunkPos */
public class class_1923 {
    public int field_9180;
    public int field_9181;
    public int method_33940() { return 0; }
    public int method_33942() { return 0; }
    public long method_8324() { return 0; }
    public static int method_8325(long pos) { return 0; }
    public int method_8326() { return 0; }
    public int method_8327() { return 0; }
    public int method_8328() { return 0; }
    public int method_8329() { return 0; }
    public static long method_8331(int chunkX, int chunkZ) { return 0; }
    public static int method_8332(long pos) { return 0; }
    public class_1923() {}
    public class_1923(int x, int z) {}
    public class_1923(long pos) {}
    public class_1923(class_2338 pos) {}
}
