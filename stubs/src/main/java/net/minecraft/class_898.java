// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/entity/EntityRenderDispatcher */
public class class_898 {
    public double method_23168(class_1297 entity) { return 0; }
    public org.joml.Quaternionf method_24197() { return null; }
    public class_759 method_43336() { return null; }
    public class_898() {}
}
