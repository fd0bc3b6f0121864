// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/FluidBlock */
public class class_2404 extends class_2248 implements class_2263 {
    public static class_2758 field_11278 = null;
    public class_2404() {}
    public class_2404(class_3609 fluid, class_4970.class_2251 settings) {}
}
