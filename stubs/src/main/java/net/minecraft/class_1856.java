// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** recipe/Ingredient */
public class class_1856 implements java.util.function.Predicate<class_1799> {
    public static class_1856 field_9017 = null;
    public static class_1856 method_8091(class_1935... items) { return null; }
    public boolean method_8093(class_1799 stack) { return false; }
    public boolean test(class_1799 stack) { return false; }
    public boolean method_8103() { return false; }
    public class_1799[] method_8105() { return null; }
    public class_1856() {}
}
