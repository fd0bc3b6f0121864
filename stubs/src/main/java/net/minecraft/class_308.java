// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/DiffuseLighting */
public class class_308 {
    /**
     * Empty here; in Minecraft these set the shader's light directions.
     */
    public static void method_24210() {}
    public static void method_24211() {}
    public class_308() {}
}
