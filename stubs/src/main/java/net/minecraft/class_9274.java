// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** component/type/AttributeModifierSlot */
public enum class_9274 implements class_3542 {
    field_49216("any"), field_49217("mainhand"), field_49218("offhand"), field_49219("hand"), field_49220("feet"), field_49221("legs"), field_49222("chest"), field_49223("head"), field_49224("armor"), field_50127("body");
    public static final class_3542.class_7292<class_9274> field_49226 = class_3542.method_28140(class_9274::values);
    private final java.lang.String field_49229;
    class_9274(java.lang.String name) { this.field_49229 = name; }
    public java.lang.String method_15434() { return field_49229; }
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
            // This stub's armour case excludes body, while the game's matches every armour-type
            // equipment slot, body included.
            case field_49224 -> slot != class_1304.field_6173 && slot != class_1304.field_6171 && slot != class_1304.field_48824;
            case field_50127 -> slot == class_1304.field_48824;
        };
    }
}
