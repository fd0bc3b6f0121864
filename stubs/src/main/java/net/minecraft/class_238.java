// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/math/Box */
public class class_238 {
    public double field_1320;
    public double field_1321;
    public double field_1322;
    public double field_1323;
    public double field_1324;
    public double field_1325;
    public boolean method_1008(double x, double y, double z) { return false; }
    public class_238 method_1009(double x, double y, double z) { return null; }
    public class_238 method_1011(double value) { return null; }
    public class_238 method_1014(double value) { return null; }
    public static class_238 method_30048(class_243 center, double dx, double dy, double dz) { return null; }
    public class_238 method_989(double x, double y, double z) { return null; }
    public class_238 method_991(class_238 box) { return null; }
    public class_238 method_997(class_243 vec) { return null; }
    public class_238() {}
    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {}
    public class_238(class_2338 pos) {}
    public class_238(class_243 pos1, class_243 pos2) {}
}
