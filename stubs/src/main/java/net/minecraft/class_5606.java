// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/model/ModelPartBuilder */
public class class_5606 {
    public class_5606 method_32096() { return null; }
    public class_5606 method_32097(float offsetX, float offsetY, float offsetZ, float sizeX, float sizeY, float sizeZ) { return null; }
    public class_5606 method_32098(float offsetX, float offsetY, float offsetZ, float sizeX, float sizeY, float sizeZ, class_5605 extra) { return null; }
    public class_5606 method_32099(float offsetX, float offsetY, float offsetZ, float sizeX, float sizeY, float sizeZ, class_5605 extra, float textureScaleX, float textureScaleY) { return null; }
    public class_5606 method_32101(int textureX, int textureY) { return null; }
    public static class_5606 method_32108() { return null; }
    public class_5606() {}
}
