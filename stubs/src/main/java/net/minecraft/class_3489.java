// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** registry/tag/ItemTags */
public class class_3489 {
    public static class_6862<class_1792> field_15527 = null;
    public static class_6862<class_1792> field_15528 = null;
    public static class_6862<class_1792> field_15558 = null;
    public static class_6862<class_1792> field_18317 = null;
    public static class_6862<class_1792> field_20344 = null;
    public static class_6862<class_1792> field_49932 = null;
    public class_3489() {}
}
