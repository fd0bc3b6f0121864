// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/math/Vec3i */
public class class_2382 implements java.lang.Comparable<class_2382> {
    public static class_2382 field_11176 = new class_2382(0, 0, 0);
    protected int x, y, z;
    public int method_10260() { return z; }
    public double method_10262(class_2382 vec) { double dx = x - vec.x, dy = y - vec.y, dz = z - vec.z; return dx * dx + dy * dy + dz * dz; }
    public int method_10263() { return x; }
    public int method_10264() { return y; }
    public int method_19455(class_2382 vec) { return Math.abs(x - vec.x) + Math.abs(y - vec.y) + Math.abs(z - vec.z); }
    public boolean method_19769(class_2374 pos, double distance) { return method_19770(pos) < distance * distance; }
    /**
     * Casts the position to class_243, so any other kind of position throws ClassCastException;
     * Minecraft reads it through the position's getters.
     */
    public double method_19770(class_2374 pos) { class_243 p = (class_243) pos; double dx = x + 0.5 - p.field_1352, dy = y + 0.5 - p.field_1351, dz = z + 0.5 - p.field_1350; return dx * dx + dy * dy + dz * dz; }
    public boolean method_19771(class_2382 vec, double distance) { return method_10262(vec) < distance * distance; }
    public java.lang.String method_23854() { return x + ", " + y + ", " + z; }
    public int compareTo(class_2382 vec) { return y != vec.y ? Integer.compare(y, vec.y) : z != vec.z ? Integer.compare(z, vec.z) : Integer.compare(x, vec.x); }
    public boolean equals(Object o) { return o instanceof class_2382 v && v.x == x && v.y == y && v.z == z; }
    public int hashCode() { return (y + z * 31) * 31 + x; }
    public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
    public class_2382() {}
    public class_2382(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
}
