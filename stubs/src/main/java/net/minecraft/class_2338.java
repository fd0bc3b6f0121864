// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/math/BlockPos */
public class class_2338 extends class_2382 {
    public static class_2338 field_10980 = null;
    public static class_9139<io.netty.buffer.ByteBuf, class_2338> field_48404 = null;
    public static long method_10060(long value, class_2350 direction) { return 0; }
    public static int method_10061(long packedPos) { return 0; }
    public class_2338 method_10062() { return null; }
    public long method_10063() { return 0; }
    public static long method_10064(int x, int y, int z) { return 0; }
    public class_2338 method_10069(int arg0, int arg1, int arg2) { return null; }
    public class_2338 method_10074() { return null; }
    public class_2338 method_10079(class_2350 arg0, int arg1) { return null; }
    public class_2338 method_10081(class_2382 arg0) { return null; }
    public static int method_10083(long packedPos) { return 0; }
    public class_2338 method_10084() { return null; }
    public class_2338 method_10086(int distance) { return null; }
    public class_2338 method_10087(int arg0) { return null; }
    public static class_2338 method_10092(long packedPos) { return null; }
    public class_2338 method_10093(class_2350 arg0) { return null; }
    public static java.lang.Iterable<class_2338> method_10094(int startX, int startY, int startZ, int endX, int endY, int endZ) { return null; }
    public static java.lang.Iterable<class_2338> method_10097(class_2338 start, class_2338 end) { return null; }
    public class_2338.class_2339 method_25503() { return null; }
    public class_243 method_46558() { return null; }
    public static class_2338 method_49637(double x, double y, double z) { return null; }
    public static class_2338 method_49638(class_2374 pos) { return null; }
    public class_2338() {}
    public class_2338(int x, int y, int z) {}
    public class_2338(class_2382 pos) {}

    /** util/math/BlockPos$Mutable */
    public static class class_2339 extends class_2338 {
        public class_2338.class_2339 method_10098(class_2350 direction) { return null; }
        public class_2338.class_2339 method_10100(int dx, int dy, int dz) { return null; }
        public class_2338.class_2339 method_10101(class_2382 pos) { return null; }
        public class_2338.class_2339 method_10103(int x, int y, int z) { return null; }
        public class_2338.class_2339 method_16363(long pos) { return null; }
        public class_2338.class_2339 method_25505(class_2382 pos, class_2350 direction) { return null; }
        public class_2339() {}
        public class_2339(int x, int y, int z) {}
        public class_2339(double x, double y, double z) {}
    }
}
