// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/TexturedRenderLayers */
public class class_4722 {
    public static class_1921 method_24076() { return null; }
    public class_4722() {}
}
