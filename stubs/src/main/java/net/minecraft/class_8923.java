// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/TransparentBlock */
public class class_8923 extends class_2373 {
    protected class_8923() {}
    /**
     * The settings are dropped here; Minecraft passes them on to the block.
     */
    public class_8923(class_4970.class_2251 settings) {}
}
