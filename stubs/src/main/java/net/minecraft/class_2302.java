// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/CropBlock */
public class class_2302 extends class_2261 implements class_2256 {
    public boolean method_9825(class_2680 state) { return false; }
    public class_2302() {}
}
