// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/BambooBlock */
public class class_2211 extends class_2248 implements class_2256 {
    public static final class_2758 field_9914 = class_2741.field_12521;
    public static final class_2758 field_9916 = class_2741.field_12549;
    public static final class_2754 field_9917 = class_2741.field_12516;
    public class_2211() {}
}
