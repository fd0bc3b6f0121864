// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/DyeColor */
public enum class_1767 implements class_3542 {
    field_7952, field_7946, field_7958, field_7951, field_7947, field_7961, field_7954, field_7944, field_7967, field_7955, field_7945, field_7966, field_7957, field_7942, field_7964, field_7963;
    public int method_7787() { return 0; }
    public int method_7789() { return 0; }
    public static class_1767 method_7791(int id) { return null; }
    /** The vanilla names of the constants are not known here: the constant's own name stands in. */
    public java.lang.String method_7792() { return name(); }
    public static class_1767 method_7793(java.lang.String name, class_1767 defaultColor) { for (class_1767 c : values()) if (c.method_7792().equals(name)) return c; return defaultColor; }
    /** Map colours are not kept per dye here (nothing renders). */
    public class_3620 method_7794() { return class_3620.field_16008; }
}
