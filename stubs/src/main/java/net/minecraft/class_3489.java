// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** registry/tag/ItemTags */
public class class_3489 {
    public static class_6862<class_1792> field_15527 = of("field_15527");
    public static class_6862<class_1792> field_15528 = of("field_15528");
    public static class_6862<class_1792> field_15558 = of("field_15558");
    public static class_6862<class_1792> field_18317 = of("field_18317");
    public static class_6862<class_1792> field_20344 = of("field_20344");
    public static class_6862<class_1792> field_49932 = of("field_49932");
    /** Vanilla tag ids are not in the mapping files and no vanilla data is loaded: each tag is named by its field. */
    private static class_6862<class_1792> of(String id) { return class_6862.method_40092(class_7924.field_41197, class_2960.method_60656(id)); }
}
