// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/math/MathHelper */
public class class_3532 {
    public static int method_15340(int value, int min, int max) { return Math.min(Math.max(value, min), max); }
    /**
     * Exact atan2 in this stub, where Minecraft uses a table-based approximation, so results can
     * differ slightly.
     */
    public static double method_15349(double y, double x) { return Math.atan2(y, x); }
    public static double method_15350(double value, double min, double max) { return value < min ? min : Math.min(value, max); }
    public static int method_15357(double value) { return (int) Math.floor(value); }
    /**
     * Exact cosine here, where Minecraft reads a sine lookup table; method_15374 differs in the
     * same way.
     */
    public static float method_15362(float value) { return (float) Math.cos(value); }
    public static float method_15363(float value, float min, float max) { return value < min ? min : Math.min(value, max); }
    public static float method_15374(float value) { return (float) Math.sin(value); }
    public static float method_15393(float degrees) { float f = degrees % 360; return f >= 180 ? f - 360 : f < -180 ? f + 360 : f; }
    public static double method_16436(double delta, double start, double end) { return start + delta * (end - start); }
    public static float method_16439(float delta, float start, float end) { return start + delta * (end - start); }
    public static float method_17821(float delta, float start, float end) { return start + delta * method_15393(end - start); }
    /** hashCode: a position's hash (the blocks' model offsets). */
    public static long method_15371(int x, int y, int z) {
        long l = (long) (x * 3129871) ^ (long) z * 116129781L ^ (long) y;
        l = l * l * 42317861L + l * 11L;
        return l >> 16;
    }
    public class_3532() {}
}
