// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/attribute/EntityAttributeModifier */
public record class_1322(class_2960 comp_2447, double comp_2449, class_1322.class_1323 comp_2450) {
    /** MAP_CODEC: {id, amount, operation}. */
    public static final com.mojang.serialization.MapCodec<class_1322> field_49232 = com.mojang.serialization.codecs.RecordCodecBuilder.mapCodec(i -> i.group(
            class_2960.field_25139.fieldOf("id").forGetter(class_1322::comp_2447), com.mojang.serialization.Codec.DOUBLE.fieldOf("amount").forGetter(class_1322::comp_2449),
            class_1322.class_1323.field_45742.fieldOf("operation").forGetter(class_1322::comp_2450)).apply(i, class_1322::new));
    /** idMatches: whether this is the modifier of that id. */
    public boolean method_60718(class_2960 id) { return id.equals(comp_2447); }

    /** entity/attribute/EntityAttributeModifier$Operation */
    public static enum class_1323 implements class_3542 {
        field_6328("add_value"), field_6330("add_multiplied_base"), field_6331("add_multiplied_total");
        public static final class_3542.class_7292<class_1322.class_1323> field_45742 = class_3542.method_28140(class_1322.class_1323::values);
        private final java.lang.String field_45743;
        class_1323(java.lang.String name) { this.field_45743 = name; }
        public java.lang.String method_15434() { return field_45743; }
    }
}
