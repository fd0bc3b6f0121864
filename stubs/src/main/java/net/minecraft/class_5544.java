// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/CandleBlock */
public class class_5544 extends class_5540 implements class_3737 {
    public static final class_2758 field_27174 = class_2758.method_11867("candles", 1, 4);
    public static final class_2746 field_27175 = class_2741.field_12548;
    public class_5544() {}
}
