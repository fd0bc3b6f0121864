// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/GameRenderer */
public class class_757 {
    public class_310 field_4015;
    private final class_4184 camera = new class_4184();
    public class_4184 method_19418() { return camera; }
    public static class_5944 method_34540() { return null; }
    public static float method_3174(class_1309 entity, float tickDelta) { return 0; }
    public org.joml.Matrix4f method_22973(double fov) { return new org.joml.Matrix4f(); }
    public class_757() {}
}
