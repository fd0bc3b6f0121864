// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/model/TexturedModelData */
public class class_5607 {
    public class_630 method_32109() { return null; }
    public static class_5607 method_32110(class_5609 partData, int textureWidth, int textureHeight) { return null; }
    public class_5607() {}
}
