// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/LightmapTextureManager */
public class class_765 {
    public class_765() {}
}
