// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/texture/SpriteAtlasTexture */
public class class_1059 extends class_1044 {
    /**
     * Null here; Minecraft's names the block atlas.
     */
    public static class_2960 field_5275 = null;
    public class_1058 method_4608(class_2960 id) { return null; }
    public class_1059() {}
}
