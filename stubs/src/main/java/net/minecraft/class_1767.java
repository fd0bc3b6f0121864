// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** util/DyeColor */
public enum class_1767 implements class_3542 {
    field_7952("white"), field_7946("orange"), field_7958("magenta"), field_7951("light_blue"), field_7947("yellow"), field_7961("lime"), field_7954("pink"), field_7944("gray"),
    field_7967("light_gray"), field_7955("cyan"), field_7945("purple"), field_7966("blue"), field_7957("brown"), field_7942("green"), field_7964("red"), field_7963("black");
    public static final class_3542.class_7292<class_1767> field_41600 = class_3542.method_28140(class_1767::values);
    private final java.lang.String field_7948;
    class_1767(java.lang.String name) { this.field_7948 = name; }
    public int method_7787() { return 0; }
    /** getId: 0 (white) to 15 (black), in the constants' order. */
    public int method_7789() { return ordinal(); }
    /** byId: the colour of that id, white out of range. */
    public static class_1767 method_7791(int id) { return id < 0 || id >= values().length ? field_7952 : values()[id]; }
    /** getName: Minecraft's name of the colour ("light_blue"). */
    public java.lang.String method_7792() { return field_7948; }
    public java.lang.String method_15434() { return field_7948; }
    public static class_1767 method_7793(java.lang.String name, class_1767 defaultColor) { for (class_1767 c : values()) if (c.method_7792().equals(name)) return c; return defaultColor; }
    /** Map colours are not kept per dye here (nothing renders). */
    public class_3620 method_7794() { return class_3620.field_16008; }
}
