// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/attribute/EntityAttributes */
public class class_5134 {
    public static class_6880<class_1320> field_23716 = null;
    public static class_6880<class_1320> field_23717 = null;
    public static class_6880<class_1320> field_23718 = null;
    public static class_6880<class_1320> field_23719 = null;
    public static class_6880<class_1320> field_23720 = null;
    public static class_6880<class_1320> field_23721 = null;
    public static class_6880<class_1320> field_23723 = null;
    public static class_6880<class_1320> field_23728 = null;
    public static class_6880<class_1320> field_47758 = null;
    public static class_6880<class_1320> field_47759 = null;
    public static class_6880<class_1320> field_47760 = null;
    public static class_6880<class_1320> field_47761 = null;
    public static class_6880<class_1320> field_49076 = null;
    public static class_6880<class_1320> field_49077 = null;
    public static class_6880<class_1320> field_49078 = null;
    public static class_6880<class_1320> field_49079 = null;
    public static class_6880<class_1320> field_51576 = null;
    public static class_6880<class_1320> field_51578 = null;
    public static class_6880<class_1320> field_51579 = null;
    public static class_6880<class_1320> field_51580 = null;
    public static class_6880<class_1320> field_51583 = null;
    public static class_6880<class_1320> field_51584 = null;
    public class_5134() {}
}
