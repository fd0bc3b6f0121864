// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/CandleBlock */
public class class_5544 extends class_5540 implements class_3737 {
    public static class_2758 field_27174 = null;
    public static class_2746 field_27175 = null;
    public class_5544() {}
}
