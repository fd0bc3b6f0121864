// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/ArmorItem: a piece worn in its type's slot (use puts it on). */
public class class_1738 extends class_1792 implements class_5151 {
    private final class_6880<class_1741> material;
    private final class_1738.class_8051 type;
    public class_1738.class_8051 method_48398() { return type; }
    public class_6880<class_1741> method_7686() { return material; }
    public class_1304 method_7685() { return type.method_48399(); }
    public class_1271 method_7836(class_1937 world, class_1657 user, class_1268 hand) { return method_48576(this, world, user, hand); }
    /** getAttributeModifiers: the material's protection for this type as armour points, in the type's slot. */
    public class_9285 method_7844() {
        class_9274 slot = switch (type) { case field_41934 -> class_9274.field_49223; case field_41935 -> class_9274.field_49222; case field_41936 -> class_9274.field_49221; case field_41937 -> class_9274.field_49220; case field_48838 -> class_9274.field_50127; };
        class_2960 id = class_2960.method_60656("armor." + new String[] {"helmet", "chestplate", "leggings", "boots", "body"}[type.ordinal()]);
        // Only armour points here; Minecraft also adds the material's toughness and, when above
        // zero, knockback resistance.
        return new class_9285(java.util.List.of(new class_9285.class_9287(class_5134.field_23724, new class_1322(id, material.comp_349().comp_2298().getOrDefault(type, 0), class_1322.class_1323.field_6328), slot)), true);
    }
    public class_1738() { material = null; type = null; }
    public class_1738(class_6880<class_1741> material, class_1738.class_8051 type, class_1792.class_1793 settings) { super(settings); this.material = material; this.type = type; }

    /** item/ArmorItem$Type (getMaxDamage: its base durability 11, 16, 15, 13, 16 times the material's multiplier) */
    public static enum class_8051 implements class_3542 {
        field_41934, field_41935, field_41936, field_41937, field_48838;
        public int method_56690(int multiplier) { return switch (this) { case field_41934 -> 11; case field_41935, field_48838 -> 16; case field_41936 -> 15; case field_41937 -> 13; } * multiplier; }
        /** getEquipmentSlot: helmet head, chestplate chest, leggings legs, boots feet, body body. */
        public class_1304 method_48399() { return switch (this) { case field_41934 -> class_1304.field_6169; case field_41935 -> class_1304.field_6174; case field_41936 -> class_1304.field_6172; case field_41937 -> class_1304.field_6166; case field_48838 -> class_1304.field_48824; }; }
    }
}
