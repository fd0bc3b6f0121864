// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/TrapdoorBlock */
public class class_2533 extends class_2383 implements class_3737 {
    public static final class_2746 field_11631 = class_2741.field_12537;
    public class_2533() {}
    public class_2533(class_8177 type, class_4970.class_2251 settings) {}
}
