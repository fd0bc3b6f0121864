// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** registry/tag/DamageTypeTags */
public interface class_8103 {
    public static final class_6862<class_8110> field_42241 = null;
    public static final class_6862<class_8110> field_42242 = null;
    public static final class_6862<class_8110> field_42246 = null;
    public static final class_6862<class_8110> field_42247 = null;
    public static final class_6862<class_8110> field_42249 = null;
    public static final class_6862<class_8110> field_42969 = null;
}
