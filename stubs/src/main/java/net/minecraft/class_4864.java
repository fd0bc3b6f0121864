// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/AbstractPlantBlock */
public abstract class class_4864 extends class_4863 {
    protected class_4864() {}
    protected class_4864(class_4970.class_2251 settings, class_2350 direction, class_265 outlineShape, boolean tickWater) {}
}
