// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** registry/tag/BlockTags */
public class class_3481 {
    public static class_6862<class_2248> field_15460 = null;
    public static class_6862<class_2248> field_15462 = null;
    public static class_6862<class_2248> field_15466 = null;
    public static class_6862<class_2248> field_15467 = null;
    public static class_6862<class_2248> field_15471 = null;
    public static class_6862<class_2248> field_15475 = null;
    public static class_6862<class_2248> field_15490 = null;
    public static class_6862<class_2248> field_15497 = null;
    public static class_6862<class_2248> field_15503 = null;
    public static class_6862<class_2248> field_20339 = null;
    public static class_6862<class_2248> field_20341 = null;
    public static class_6862<class_2248> field_21490 = null;
    public static class_6862<class_2248> field_21952 = null;
    public static class_6862<class_2248> field_21954 = null;
    public static class_6862<class_2248> field_23062 = null;
    public static class_6862<class_2248> field_25806 = null;
    public static class_6862<class_2248> field_28621 = null;
    public static class_6862<class_2248> field_28988 = null;
    public static class_6862<class_2248> field_28989 = null;
    public static class_6862<class_2248> field_28990 = null;
    public static class_6862<class_2248> field_28991 = null;
    public static class_6862<class_2248> field_29193 = null;
    public static class_6862<class_2248> field_29194 = null;
    public static class_6862<class_2248> field_29195 = null;
    public static class_6862<class_2248> field_29822 = null;
    public static class_6862<class_2248> field_29823 = null;
    public static class_6862<class_2248> field_33715 = null;
    public static class_6862<class_2248> field_35567 = null;
    public static class_6862<class_2248> field_36265 = null;
    public static class_6862<class_2248> field_40986 = null;
    public static class_6862<class_2248> field_44471 = null;
    public static class_6862<class_2248> field_49926 = null;
    public static class_6862<class_2248> field_49927 = null;
    public class_3481() {}
}
