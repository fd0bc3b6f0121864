// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/util/SkinTextures */
public record class_8685(class_2960 comp_1626, java.lang.String comp_1911, class_2960 comp_1627, class_2960 comp_1628, class_8685.class_7920 comp_1629, boolean comp_1630) {

    /** client/util/SkinTextures$Model */
    public static enum class_7920 {
        field_41122, field_41123;
    }
}
