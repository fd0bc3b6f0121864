// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/ArmorItem */
public class class_1738 extends class_1792 implements class_5151 {
    public class_1738.class_8051 method_48398() { return null; }
    public class_6880<class_1741> method_7686() { return null; }
    public class_1738() {}
    public class_1738(class_6880<class_1741> material, class_1738.class_8051 type, class_1792.class_1793 settings) {}

    /** item/ArmorItem$Type */
    public static enum class_8051 implements class_3542 {
        field_41934, field_41935, field_41936, field_41937, field_48838;
        public int method_56690(int multiplier) { return 0; }
    }
}
