// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** block/AbstractBannerBlock */
public abstract class class_2185 extends class_2237 {
    protected class_2185() {}
}
