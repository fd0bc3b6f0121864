// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/AxeItem */
public class class_1743 extends class_1766 {
    public class_1743() {}
    /**
     * Passes no mineable blocks, unlike Minecraft's axe.
     */
    public class_1743(class_1832 toolMaterial, class_1792.class_1793 settings) { super(toolMaterial, null, settings); }
}
