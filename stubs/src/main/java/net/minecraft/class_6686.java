// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/surfacebuilder/MaterialRules */
public class class_6686 {
    /**
     * Each factory here returns null, unlike Minecraft, whose MaterialRules build and return a
     * rule or condition.
     */
    public static class_6686.class_6708 method_39047(class_2680 state) { return null; }
    public static class_6686.class_6708 method_39049(class_6686.class_6693 condition, class_6686.class_6708 rule) { return null; }
    public static class_6686.class_6708 method_39050(class_6686.class_6708... rules) { return null; }
    public static class_6686.class_6693 method_39055(class_5321... biomes) { return null; }
    public static class_6686.class_6693 method_39549(int offset, boolean addSurfaceDepth, class_5932 verticalSurfaceType) { return null; }
    public class_6686() {}

    /** world/gen/surfacebuilder/MaterialRules$MaterialCondition */
    public static class class_6693 {
        public class_6693() {}
    }

    /** world/gen/surfacebuilder/MaterialRules$MaterialRule */
    public static interface class_6708 {
    }
}
