// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** registry/tag/EntityTypeTags */
public class class_3483 {
    public static class_6862<class_1299<?>> field_46231 = of("field_46231");
    public static class_6862<class_1299<?>> field_46232 = of("field_46232");
    /** Vanilla tag ids are not in the mapping files and no vanilla data is loaded: each tag is named by its field. */
    private static class_6862<class_1299<?>> of(String id) { return class_6862.method_40092(class_7923.field_41177.method_30517(), class_2960.method_60656(id)); }
}
