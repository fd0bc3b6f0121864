// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/DyeItem */
public class class_1769 extends class_1792 implements class_8234 {
    private final class_1767 field_7969;
    /** getColor: the dye's colour. */
    public class_1767 method_7802() { return field_7969; }
    public class_1769(class_1767 color, class_1792.class_1793 settings) { super(settings); this.field_7969 = color; }
}
