// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/effect/StatusEffects */
public class class_1294 {
    /**
     * Every effect in this stub has the same category, colour 0, no attribute modifiers and no
     * tick action. In Minecraft each effect has its own id, category, colour and behaviour.
     */
    public static class_6880<class_1291> field_5898 = register("field_5898");
    public static class_6880<class_1291> field_5899 = register("field_5899");
    public static class_6880<class_1291> field_5900 = register("field_5900");
    public static class_6880<class_1291> field_5901 = register("field_5901");
    public static class_6880<class_1291> field_5902 = register("field_5902");
    public static class_6880<class_1291> field_5903 = register("field_5903");
    public static class_6880<class_1291> field_5904 = register("field_5904");
    public static class_6880<class_1291> field_5906 = register("field_5906");
    public static class_6880<class_1291> field_5909 = register("field_5909");
    public static class_6880<class_1291> field_5910 = register("field_5910");
    public static class_6880<class_1291> field_5911 = register("field_5911");
    public static class_6880<class_1291> field_5913 = register("field_5913");
    public static class_6880<class_1291> field_5916 = register("field_5916");
    public static class_6880<class_1291> field_5918 = register("field_5918");
    public static class_6880<class_1291> field_5919 = register("field_5919");
    public static class_6880<class_1291> field_5920 = register("field_5920");
    public static class_6880<class_1291> field_5923 = register("field_5923");
    public static class_6880<class_1291> field_5924 = register("field_5924");
    public static class_6880<class_1291> field_5925 = register("field_5925");
    public static class_6880<class_1291> field_5927 = register("field_5927");
    /** Vanilla effect ids are not in the mapping files: each effect is registered under its field's name. */
    private static class_6880<class_1291> register(String id) { return class_2378.method_47985(class_7923.field_41174, class_2960.method_60656(id), new class_1291(class_4081.field_18273, 0)); }
}
