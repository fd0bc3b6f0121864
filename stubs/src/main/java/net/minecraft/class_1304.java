// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/EquipmentSlot */
public enum class_1304 implements class_3542 {
    field_6173, field_6171, field_6166, field_6172, field_6174, field_6169, field_48824;
    public class_1304.class_1305 method_5925() { return null; }
    public int method_5927() { return 0; }

    /** entity/EquipmentSlot$Type */
    public static enum class_1305 {
        field_6177, field_6178, field_48825;
    }
}
