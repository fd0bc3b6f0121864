// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/damage/DamageTypes */
public interface class_8111 {
    public static final class_5321<class_8110> field_42320 = null;
    public static final class_5321<class_8110> field_42325 = null;
    public static final class_5321<class_8110> field_42326 = null;
    public static final class_5321<class_8110> field_42335 = null;
    public static final class_5321<class_8110> field_42337 = null;
    public static final class_5321<class_8110> field_42338 = null;
    public static final class_5321<class_8110> field_42339 = null;
    public static final class_5321<class_8110> field_42340 = null;
    public static final class_5321<class_8110> field_42341 = null;
    public static final class_5321<class_8110> field_42342 = null;
    public static final class_5321<class_8110> field_42343 = null;
    public static final class_5321<class_8110> field_42344 = null;
    public static final class_5321<class_8110> field_42345 = null;
    public static final class_5321<class_8110> field_44869 = null;
}
