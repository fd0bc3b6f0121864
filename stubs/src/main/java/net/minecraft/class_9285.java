// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import java.util.List;

/** component/type/AttributeModifiersComponent */
public record class_9285(List<class_9285.class_9287> comp_2393, boolean comp_2394) {
    /**
     * The codec below requires show_in_tooltip and rejects a bare list of entries, while the
     * game's codec defaults show_in_tooltip to true and accepts such a list.
     */
    public static class_9285 field_49326 = new class_9285(List.of(), true);
    /** CODEC: {modifiers: [entries], show_in_tooltip}. */
    public static final com.mojang.serialization.Codec<class_9285> field_49327 = com.mojang.serialization.codecs.RecordCodecBuilder.create(i -> i.group(
            class_9285.class_9287.field_49332.listOf().fieldOf("modifiers").forGetter(class_9285::comp_2393),
            com.mojang.serialization.Codec.BOOL.fieldOf("show_in_tooltip").forGetter(class_9285::comp_2394)).apply(i, class_9285::new));

    /** component/type/AttributeModifiersComponent$Entry */
    public static record class_9287(class_6880<class_1320> comp_2395, class_1322 comp_2396, class_9274 comp_2397) {
        /** CODEC: {type: the attribute's id, id, amount, operation, slot}. */
        public static final com.mojang.serialization.Codec<class_9285.class_9287> field_49332 = com.mojang.serialization.codecs.RecordCodecBuilder.create(i -> i.group(
                class_1320.field_51575.fieldOf("type").forGetter(class_9285.class_9287::comp_2395), class_1322.field_49232.forGetter(class_9285.class_9287::comp_2396),
                class_9274.field_49226.fieldOf("slot").forGetter(class_9285.class_9287::comp_2397)).apply(i, class_9285.class_9287::new));
    }
}
