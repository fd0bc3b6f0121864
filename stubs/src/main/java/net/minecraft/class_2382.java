// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/math/Vec3i */
public class class_2382 implements java.lang.Comparable<class_2382> {
    public static class_2382 field_11176 = null;
    public int method_10260() { return 0; }
    public double method_10262(class_2382 vec) { return 0; }
    public int method_10263() { return 0; }
    public int method_10264() { return 0; }
    public int method_19455(class_2382 vec) { return 0; }
    public boolean method_19769(class_2374 pos, double distance) { return false; }
    public double method_19770(class_2374 pos) { return 0; }
    public boolean method_19771(class_2382 vec, double distance) { return false; }
    public java.lang.String method_23854() { return null; }
    public int compareTo(class_2382 vec) { return 0; }
    public class_2382() {}
    public class_2382(int x, int y, int z) {}
}
