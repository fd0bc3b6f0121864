// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gl/Uniform */
public class class_278 {
    /**
     * Empty: values are dropped, unlike Minecraft's Uniform.
     */
    public void method_1249(float value1, float value2, float value3) {}
    public void method_1250(org.joml.Matrix4f values) {}
    public void method_1251(float value1) {}
    public void method_1255(float value1, float value2) {}
    public class_278() {}
}
