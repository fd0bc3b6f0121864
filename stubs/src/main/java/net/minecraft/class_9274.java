// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** component/type/AttributeModifierSlot */
public enum class_9274 implements class_3542 {
    field_49216, field_49217, field_49218, field_49219, field_49220, field_49221, field_49222, field_49223, field_49224, field_50127;
    /** matches: any; main hand, off hand, a hand; feet, legs, chest, head, any armour slot; body. */
    public boolean method_57286(class_1304 slot) {
        return switch (this) {
            case field_49216 -> true;
            case field_49217 -> slot == class_1304.field_6173;
            case field_49218 -> slot == class_1304.field_6171;
            case field_49219 -> slot == class_1304.field_6173 || slot == class_1304.field_6171;
            case field_49220 -> slot == class_1304.field_6166;
            case field_49221 -> slot == class_1304.field_6172;
            case field_49222 -> slot == class_1304.field_6174;
            case field_49223 -> slot == class_1304.field_6169;
            case field_49224 -> slot != class_1304.field_6173 && slot != class_1304.field_6171 && slot != class_1304.field_48824;
            case field_50127 -> slot == class_1304.field_48824;
        };
    }
}
