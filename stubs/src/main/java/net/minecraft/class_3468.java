// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** stat/Stats (custom stat ids are placeholders "minecraft:field_NNNN": the vanilla ids are not known here). */
public class class_3468 {
    public static class_2960 field_15364 = class_2960.method_60656("field_15364");
    public static class_2960 field_15377 = class_2960.method_60656("field_15377");
    public static class_2960 field_15388 = class_2960.method_60656("field_15388");
    public static class_2960 field_15391 = class_2960.method_60656("field_15391");
    public static class_2960 field_15395 = class_2960.method_60656("field_15395");
    public static class_2960 field_15399 = class_2960.method_60656("field_15399");
    public static class_2960 field_15410 = class_2960.method_60656("field_15410");
    public static class_2960 field_15417 = class_2960.method_60656("field_15417");
    public static class_3448<class_2960> field_15419 = new class_3448<>();
    public static class_2960 field_15423 = class_2960.method_60656("field_15423");
    public static class_3448<class_2248> field_15427 = new class_3448<>();
    public static class_2960 field_15428 = class_2960.method_60656("field_15428");
    public class_3468() {}
}
