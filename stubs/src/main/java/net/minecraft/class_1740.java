// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/ArmorMaterials */
public class class_1740 {
    /** LEATHER: defence 1, 2, 3, 1 (boots to helmet), 3 for the body; enchantability 15; repaired with leather; a dyeable layer. */
    public static class_6880<class_1741> field_7897 = class_2378.method_47985(class_7923.field_48976, class_2960.method_60656("leather"),
            new class_1741(java.util.Map.of(class_1738.class_8051.field_41937, 1, class_1738.class_8051.field_41936, 2, class_1738.class_8051.field_41935, 3,
                    class_1738.class_8051.field_41934, 1, class_1738.class_8051.field_48838, 3), 15, class_3417.field_14581,
                    () -> class_1856.method_8091(class_7923.field_41178.method_10223(class_2960.method_60656("leather"))),
                    java.util.List.of(new class_1741.class_9196(class_2960.method_60656("leather"), "", true), new class_1741.class_9196(class_2960.method_60656("leather"), "_overlay", false)), 0.0F, 0.0F));
    public class_1740() {}
}
