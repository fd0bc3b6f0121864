// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** registry/tag/EntityTypeTags */
public class class_3483 {
    public static class_6862<class_1299<?>> field_46231 = null;
    public static class_6862<class_1299<?>> field_46232 = null;
    public class_3483() {}
}
