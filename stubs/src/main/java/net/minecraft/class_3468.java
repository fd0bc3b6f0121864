// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** stat/Stats */
public class class_3468 {
    public static class_2960 field_15364 = null;
    public static class_2960 field_15377 = null;
    public static class_2960 field_15388 = null;
    public static class_2960 field_15391 = null;
    public static class_2960 field_15395 = null;
    public static class_2960 field_15399 = null;
    public static class_2960 field_15410 = null;
    public static class_2960 field_15417 = null;
    public static class_3448<class_2960> field_15419 = null;
    public static class_2960 field_15423 = null;
    public static class_3448<class_2248> field_15427 = null;
    public static class_2960 field_15428 = null;
    public class_3468() {}
}
