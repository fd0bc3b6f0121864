// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** item/HoeItem */
public class class_1794 extends class_1766 {
    /**
     * Unlike Minecraft's hoe, this tills no ground.
     */
    public class_1794() {}
}
