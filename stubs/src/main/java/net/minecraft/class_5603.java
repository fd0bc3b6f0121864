// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/model/ModelTransform */
public class class_5603 {
    public static class_5603 field_27701 = null;
    /**
     * These all give null here, while Minecraft builds the pivot and rotation.
     */
    public static class_5603 method_32090(float pivotX, float pivotY, float pivotZ) { return null; }
    public static class_5603 method_32091(float pivotX, float pivotY, float pivotZ, float pitch, float yaw, float roll) { return null; }
    public static class_5603 method_32092(float pitch, float yaw, float roll) { return null; }
    public class_5603() {}
}
