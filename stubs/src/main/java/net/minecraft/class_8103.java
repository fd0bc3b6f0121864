// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** registry/tag/DamageTypeTags */
public interface class_8103 {
    public static final class_6862<class_8110> field_42241 = of("field_42241");
    public static final class_6862<class_8110> field_42242 = of("field_42242");
    public static final class_6862<class_8110> field_42246 = of("field_42246");
    public static final class_6862<class_8110> field_42247 = of("field_42247");
    public static final class_6862<class_8110> field_42249 = of("field_42249");
    public static final class_6862<class_8110> field_42969 = of("field_42969");
    /** Vanilla tag ids are not in the mapping files and no vanilla data is loaded: each tag is named by its field. */
    private static class_6862<class_8110> of(String id) { return class_6862.method_40092(class_7924.field_42534, class_2960.method_60656(id)); }
}
