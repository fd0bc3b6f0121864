// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/math/MathHelper */
public class class_3532 {
    public static int method_15340(int value, int min, int max) { return 0; }
    public static double method_15349(double y, double x) { return 0; }
    public static double method_15350(double value, double min, double max) { return 0; }
    public static int method_15357(double value) { return 0; }
    public static float method_15362(float value) { return 0; }
    public static float method_15363(float value, float min, float max) { return 0; }
    public static float method_15374(float value) { return 0; }
    public static float method_15393(float degrees) { return 0; }
    public static double method_16436(double delta, double start, double end) { return 0; }
    public static float method_16439(float delta, float start, float end) { return 0; }
    public static float method_17821(float delta, float start, float end) { return 0; }
    public class_3532() {}
}
