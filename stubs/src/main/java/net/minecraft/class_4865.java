// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/AbstractPlantStemBlock */
public abstract class class_4865 extends class_4863 implements class_2256 {
    public static final class_2758 field_22509 = class_2758.method_11867("age", 0, 25);
    protected boolean method_24949(class_2680 state) { return false; }
    protected int method_26376(class_5819 random) { return 0; }
    protected class_4865() {}
    public class_4865(class_4970.class_2251 settings, class_2350 growthDirection, class_265 outlineShape, boolean tickWater, double growthChance) {}
}
