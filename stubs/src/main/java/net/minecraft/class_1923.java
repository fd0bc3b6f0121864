// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/math/ChunkPos */
public class class_1923 {
    public int field_9180;
    public int field_9181;
    /**
     * Both centres are start plus 7 here, where Minecraft adds 8: for chunk 1 this gives 23, not
     * 24.
     */
    public int method_33940() { return method_8326() + 7; }
    public int method_33942() { return method_8328() + 7; }
    public long method_8324() { return method_8331(field_9181, field_9180); }
    public static int method_8325(long pos) { return (int) (pos & 0xFFFFFFFFL); }
    public int method_8326() { return field_9181 << 4; }
    public int method_8327() { return method_8326() + 15; }
    public int method_8328() { return field_9180 << 4; }
    public int method_8329() { return method_8328() + 15; }
    public static long method_8331(int chunkX, int chunkZ) { return (long) chunkX & 0xFFFFFFFFL | ((long) chunkZ & 0xFFFFFFFFL) << 32; }
    public static int method_8332(long pos) { return (int) (pos >>> 32 & 0xFFFFFFFFL); }
    public class_1923() {}
    public class_1923(int x, int z) { field_9181 = x; field_9180 = z; }
    public class_1923(long pos) { this(method_8325(pos), method_8332(pos)); }
    public class_1923(class_2338 pos) { this(pos.method_10263() >> 4, pos.method_10260() >> 4); }
    @Override public boolean equals(Object o) { return o instanceof class_1923 p && p.field_9181 == field_9181 && p.field_9180 == field_9180; }
    @Override public int hashCode() { return Long.hashCode(method_8324()); }
    @Override public String toString() { return "[" + field_9181 + ", " + field_9180 + "]"; }
}
