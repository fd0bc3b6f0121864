// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/util/VideoMode: a monitor's mode, as GLFW tells it. */
public class class_319 {
    private final int width, height;
    public class_319(org.lwjgl.glfw.GLFWVidMode mode) {
        this.width = mode.width();
        this.height = mode.height();
    }
    public int method_1668() { return width; }
    public int method_1669() { return height; }
}
