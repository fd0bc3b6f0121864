// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/EquipmentSlot */
public enum class_1304 implements class_3542 {
    field_6173(class_1305.field_6177, 0), field_6171(class_1305.field_6177, 1), field_6166(class_1305.field_6178, 0), field_6172(class_1305.field_6178, 1),
    field_6174(class_1305.field_6178, 2), field_6169(class_1305.field_6178, 3), field_48824(class_1305.field_48825, 0);
    private final class_1304.class_1305 field_6170;
    private final int field_6168;
    class_1304(class_1304.class_1305 type, int entityId) { this.field_6170 = type; this.field_6168 = entityId; }
    /** getType: HAND for the hands, HUMANOID_ARMOR for feet to head, ANIMAL_ARMOR for the body. */
    public class_1304.class_1305 method_5925() { return field_6170; }
    /** getEntitySlotId: the hands 0 and 1, feet to head 0 to 3, the body 0. */
    public int method_5927() { return field_6168; }

    /** entity/EquipmentSlot$Type: HAND, HUMANOID_ARMOR, ANIMAL_ARMOR. */
    public static enum class_1305 {
        field_6177, field_6178, field_48825;
    }
}
