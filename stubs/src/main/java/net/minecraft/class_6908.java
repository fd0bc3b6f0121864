// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** registry/tag/BiomeTags */
public class class_6908 {
    public static class_6862<class_1959> field_36508 = null;
    public static class_6862<class_1959> field_36509 = null;
    public static class_6862<class_1959> field_36510 = null;
    public static class_6862<class_1959> field_36511 = null;
    public static class_6862<class_1959> field_36512 = null;
    public static class_6862<class_1959> field_36513 = null;
    public static class_6862<class_1959> field_36515 = null;
    public static class_6862<class_1959> field_36517 = null;
    public static class_6862<class_1959> field_41756 = null;
    public class_6908() {}
}
