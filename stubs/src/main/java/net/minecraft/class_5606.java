// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/model/ModelPartBuilder: host, the cuboids are not kept (nothing renders). */
public class class_5606 {
    public class_5606 method_32096() { return this; }
    public class_5606 method_32097(float offsetX, float offsetY, float offsetZ, float sizeX, float sizeY, float sizeZ) { return this; }
    public class_5606 method_32098(float offsetX, float offsetY, float offsetZ, float sizeX, float sizeY, float sizeZ, class_5605 extra) { return this; }
    public class_5606 method_32099(float offsetX, float offsetY, float offsetZ, float sizeX, float sizeY, float sizeZ, class_5605 extra, float textureScaleX, float textureScaleY) { return this; }
    public class_5606 method_32101(int textureX, int textureY) { return this; }
    /** create */
    public static class_5606 method_32108() { return new class_5606(); }
    public class_5606() {}
}
