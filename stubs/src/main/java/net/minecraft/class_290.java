// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/VertexFormats */
public class class_290 {
    /**
     * Each format is null here, where the game's are built vertex formats.
     */
    public static class_293 field_1576 = null;
    public static class_293 field_1580 = null;
    public static class_293 field_1592 = null;
    public class_290() {}
}
