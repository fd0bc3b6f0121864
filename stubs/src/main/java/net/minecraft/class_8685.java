// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/util/SkinTextures */
public class class_8685 {
    public class_2960 comp_1626;
    public class_8685.class_7920 comp_1629;
    public class_2960 comp_1626() { return null; }
    public class_8685.class_7920 comp_1629() { return null; }
    public class_8685() {}

    /** client/util/SkinTextures$Model */
    public static enum class_7920 {
        field_41122, field_41123;
    }
}
