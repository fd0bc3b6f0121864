// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** fluid/Fluids */
public class class_3612 {
    public static class_3609 field_15909 = null;
    public static class_3609 field_15910 = null;
    public class_3612() {}
}
