// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/math/BlockPos */
public class class_2338 extends class_2382 {
    public static class_2338 field_10980 = new class_2338(0, 0, 0);
    public static class_9139<io.netty.buffer.ByteBuf, class_2338> field_48404 = new class_9139<>() {
        public class_2338 decode(io.netty.buffer.ByteBuf buf) { return method_10092(buf.readLong()); }
        public void encode(io.netty.buffer.ByteBuf buf, class_2338 pos) { buf.writeLong(pos.method_10063()); }
    };
    public static long method_10060(long value, class_2350 direction) { return method_10064(method_10061(value) + direction.method_10148(), method_10071(value) + direction.method_10164(), method_10083(value) + direction.method_10165()); }
    public static int method_10061(long packedPos) { return (int) (packedPos >> 38); }
    public static int method_10071(long packedPos) { return (int) (packedPos << 52 >> 52); }
    public static int method_10083(long packedPos) { return (int) (packedPos << 26 >> 38); }
    public class_2338 method_10062() { return this; }
    public long method_10063() { return method_10064(x, y, z); }
    public static long method_10064(int x, int y, int z) { return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL; }
    public class_2338 method_10069(int dx, int dy, int dz) { return new class_2338(x + dx, y + dy, z + dz); }
    public class_2338 method_10074() { return method_10087(1); }
    public class_2338 method_10079(class_2350 d, int n) { return method_10069(d.method_10148() * n, d.method_10164() * n, d.method_10165() * n); }
    public class_2338 method_10081(class_2382 v) { return method_10069(v.x, v.y, v.z); }
    public class_2338 method_10084() { return method_10086(1); }
    public class_2338 method_10086(int distance) { return method_10069(0, distance, 0); }
    public class_2338 method_10087(int distance) { return method_10069(0, -distance, 0); }
    public static class_2338 method_10092(long packedPos) { return new class_2338(method_10061(packedPos), method_10071(packedPos), method_10083(packedPos)); }
    public class_2338 method_10093(class_2350 d) { return method_10079(d, 1); }
    /**
     * Here each position is a new object kept in a list, stepped x, then z, then y; Minecraft
     * yields one mutable position changed at each step, so callers must copy it to keep it, and
     * steps x, then y, then z.
     */
    public static java.lang.Iterable<class_2338> method_10094(int startX, int startY, int startZ, int endX, int endY, int endZ) {
        java.util.List<class_2338> all = new java.util.ArrayList<>();
        for (int y = Math.min(startY, endY); y <= Math.max(startY, endY); y++)
            for (int z = Math.min(startZ, endZ); z <= Math.max(startZ, endZ); z++)
                for (int x = Math.min(startX, endX); x <= Math.max(startX, endX); x++) all.add(new class_2338(x, y, z));
        return all;
    }
    public static java.lang.Iterable<class_2338> method_10097(class_2338 start, class_2338 end) { return method_10094(start.x, start.y, start.z, end.x, end.y, end.z); }
    public class_2338.class_2339 method_25503() { return new class_2339(x, y, z); }
    public class_243 method_46558() { return class_243.method_24953(this); }
    public static class_2338 method_49637(double x, double y, double z) { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    /**
     * Only a class_243 works here, as anything else fails the cast; Minecraft reads the
     * coordinates of any position.
     */
    public static class_2338 method_49638(class_2374 pos) { class_243 p = (class_243) pos; return method_49637(p.field_1352, p.field_1351, p.field_1350); }
    public class_2338() {}
    public class_2338(int x, int y, int z) { super(x, y, z); }
    public class_2338(class_2382 pos) { this(pos.x, pos.y, pos.z); }

    /** util/math/BlockPos$Mutable */
    public static class class_2339 extends class_2338 {
        public class_2338.class_2339 method_10098(class_2350 d) { return method_10100(d.method_10148(), d.method_10164(), d.method_10165()); }
        public class_2338.class_2339 method_10100(int dx, int dy, int dz) { return method_10103(x + dx, y + dy, z + dz); }
        public class_2338.class_2339 method_10101(class_2382 pos) { return method_10103(pos.x, pos.y, pos.z); }
        public class_2338.class_2339 method_10103(int x, int y, int z) { this.x = x; this.y = y; this.z = z; return this; }
        public class_2338.class_2339 method_16363(long pos) { return method_10103(method_10061(pos), method_10071(pos), method_10083(pos)); }
        public class_2338.class_2339 method_25505(class_2382 pos, class_2350 d) { return method_10103(pos.x + d.method_10148(), pos.y + d.method_10164(), pos.z + d.method_10165()); }
        public class_2338 method_10062() { return new class_2338(this); }
        public class_2339() {}
        public class_2339(int x, int y, int z) { super(x, y, z); }
        public class_2339(double x, double y, double z) { this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    }
}
