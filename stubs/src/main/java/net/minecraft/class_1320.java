// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/attribute/EntityAttribute */
public class class_1320 {
    /** CODEC: an attribute's entry in the attribute registry, by its id. */
    public static final com.mojang.serialization.Codec<class_6880<class_1320>> field_51575 = class_7923.field_41190.method_40294();
    private final double field_23697;
    private final String field_23699;
    protected class_1320(String translationKey, double fallback) { field_23699 = translationKey; field_23697 = fallback; }
    public double method_26829() { return field_23697; }
    public String method_26830() { return field_23699; }
}
