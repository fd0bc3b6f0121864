// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/BufferRenderer */
public class class_286 {
    public static void method_43433(class_9801 buffer) {}
    public class_286() {}
}
