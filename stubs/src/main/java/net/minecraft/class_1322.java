// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/attribute/EntityAttributeModifier */
public record class_1322(class_2960 comp_2447, double comp_2449, class_1322.class_1323 comp_2450) {
    /** idMatches: whether this is the modifier of that id. */
    public boolean method_60718(class_2960 id) { return id.equals(comp_2447); }

    /** entity/attribute/EntityAttributeModifier$Operation */
    public static enum class_1323 implements class_3542 {
        field_6328, field_6330, field_6331;
    }
}
