// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/FenceGateBlock */
public class class_2349 extends class_2383 {
    public class_2349() {}
    /**
     * Type and settings are ignored here; Minecraft keeps both.
     */
    public class_2349(class_4719 type, class_4970.class_2251 settings) {}
}
