// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/input/KeyboardInput: the movement keys held this tick. */
public class class_743 extends class_744 {
    public final class_315 field_3902;
    public class_743(class_315 settings) { field_3902 = settings; }
    private static float method_40218(boolean positive, boolean negative) { return positive == negative ? 0.0F : positive ? 1.0F : -1.0F; }
    /** tick: forward, back, left, right, jump and sneak as their key bindings are pressed; slowed (sneaking) by the factor. */
    public void method_3129(boolean slowDown, float slowDownFactor) {
        field_3910 = field_3902.field_1894.method_1434();
        field_3909 = field_3902.field_1881.method_1434();
        field_3908 = field_3902.field_1913.method_1434();
        field_3906 = field_3902.field_1849.method_1434();
        field_3905 = method_40218(field_3910, field_3909);
        field_3907 = method_40218(field_3908, field_3906);
        field_3904 = field_3902.field_1903.method_1434();
        field_3903 = field_3902.field_1832.method_1434();
        if (slowDown) {
            field_3907 *= slowDownFactor;
            field_3905 *= slowDownFactor;
        }
    }
}
