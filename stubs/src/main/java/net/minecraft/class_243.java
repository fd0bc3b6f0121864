// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/math/Vec3d */
public class class_243 implements class_2374 {
    public final double field_1350;
    public final double field_1351;
    public final double field_1352;
    public static class_243 field_1353 = new class_243(0, 0, 0);
    public class_243 method_1019(class_243 vec) { return method_1031(vec.field_1352, vec.field_1351, vec.field_1350); }
    public class_243 method_1020(class_243 vec) { return method_1031(-vec.field_1352, -vec.field_1351, -vec.field_1350); }
    public class_243 method_1021(double value) { return method_18805(value, value, value); }
    public double method_1022(class_243 vec) { return Math.sqrt(method_1025(vec)); }
    public double method_1025(class_243 vec) { return method_1020(vec).method_1027(); }
    public double method_1026(class_243 vec) { return field_1352 * vec.field_1352 + field_1351 * vec.field_1351 + field_1350 * vec.field_1350; }
    public double method_1027() { return method_1026(this); }
    public class_243 method_1029() { double l = method_1033(); return l < 1.0E-4 ? field_1353 : method_1021(1 / l); }
    /**
     * Uses exact double sine and cosine, where Minecraft's version uses float sines from a lookup
     * table, so results can differ slightly.
     */
    public static class_243 method_1030(float pitch, float yaw) { double p = Math.toRadians(pitch), y = Math.toRadians(-yaw) - Math.PI; return new class_243(Math.sin(y) * -Math.cos(p), -Math.sin(p), Math.cos(y) * -Math.cos(p)); }
    public class_243 method_1031(double x, double y, double z) { return new class_243(field_1352 + x, field_1351 + y, field_1350 + z); }
    public double method_1033() { return Math.sqrt(method_1027()); }
    public class_243 method_1036(class_243 v) { return new class_243(field_1351 * v.field_1350 - field_1350 * v.field_1351, field_1350 * v.field_1352 - field_1352 * v.field_1350, field_1352 * v.field_1351 - field_1351 * v.field_1352); }
    public double method_18043(class_2350.class_2351 axis) { return axis == class_2350.class_2351.field_11048 ? field_1352 : axis == class_2350.class_2351.field_11052 ? field_1351 : field_1350; }
    public class_243 method_18805(double x, double y, double z) { return new class_243(field_1352 * x, field_1351 * y, field_1350 * z); }
    public static class_243 method_24953(class_2382 vec) { return new class_243(vec.x + 0.5, vec.y + 0.5, vec.z + 0.5); }
    public static class_243 method_24954(class_2382 vec) { return new class_243(vec.x, vec.y, vec.z); }
    public static class_243 method_24955(class_2382 vec) { return new class_243(vec.x + 0.5, vec.y, vec.z + 0.5); }
    public class_243 method_35590(class_243 to, double delta) { return method_1019(to.method_1020(this).method_1021(delta)); }
    public double method_37268() { return field_1352 * field_1352 + field_1350 * field_1350; }
    /**
     * Compares with ==, so 0.0 equals -0.0 and NaN equals nothing, unlike Minecraft's Vec3d, which
     * compares each part with Double.compare.
     */
    public boolean equals(Object o) { return o instanceof class_243 v && v.field_1352 == field_1352 && v.field_1351 == field_1351 && v.field_1350 == field_1350; }
    public int hashCode() { return java.util.Objects.hash(field_1352, field_1351, field_1350); }
    public String toString() { return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")"; }
    public class_243(double x, double y, double z) { field_1352 = x; field_1351 = y; field_1350 = z; }
    public class_243(org.joml.Vector3f vec) { this(vec.x, vec.y, vec.z); }
}
