// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** registry/tag/BiomeTags */
public class class_6908 {
    public static class_6862<class_1959> field_36508 = of("field_36508");
    public static class_6862<class_1959> field_36509 = of("field_36509");
    public static class_6862<class_1959> field_36510 = of("field_36510");
    public static class_6862<class_1959> field_36511 = of("field_36511");
    public static class_6862<class_1959> field_36512 = of("field_36512");
    public static class_6862<class_1959> field_36513 = of("field_36513");
    public static class_6862<class_1959> field_36515 = of("field_36515");
    public static class_6862<class_1959> field_36517 = of("field_36517");
    public static class_6862<class_1959> field_41756 = of("field_41756");
    /** Vanilla tag ids are not in the mapping files and no vanilla data is loaded: each tag is named by its field. */
    private static class_6862<class_1959> of(String id) { return class_6862.method_40092(class_7924.field_41236, class_2960.method_60656(id)); }
}
