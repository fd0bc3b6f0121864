// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/math/Vec3d */
public class class_243 implements class_2374 {
    public double field_1350;
    public double field_1351;
    public double field_1352;
    public static class_243 field_1353 = null;
    public class_243 method_1019(class_243 vec) { return null; }
    public class_243 method_1020(class_243 vec) { return null; }
    public class_243 method_1021(double value) { return null; }
    public double method_1022(class_243 vec) { return 0; }
    public double method_1025(class_243 vec) { return 0; }
    public double method_1026(class_243 vec) { return 0; }
    public double method_1027() { return 0; }
    public class_243 method_1029() { return null; }
    public static class_243 method_1030(float pitch, float yaw) { return null; }
    public class_243 method_1031(double x, double y, double z) { return null; }
    public double method_1033() { return 0; }
    public class_243 method_1036(class_243 vec) { return null; }
    public double method_18043(class_2350.class_2351 axis) { return 0; }
    public class_243 method_18805(double x, double y, double z) { return null; }
    public static class_243 method_24953(class_2382 vec) { return null; }
    public static class_243 method_24954(class_2382 vec) { return null; }
    public static class_243 method_24955(class_2382 vec) { return null; }
    public class_243 method_35590(class_243 to, double delta) { return null; }
    public double method_37268() { return 0; }
    public class_243() {}
    public class_243(double x, double y, double z) {}
    public class_243(org.joml.Vector3f vec) {}
}
