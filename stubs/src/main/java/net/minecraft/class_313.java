// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

/** client/util/Monitor: a GLFW monitor, its place and current video mode read from GLFW. */
public class class_313 {
    private final long handle;
    public class_313(long handle) { this.handle = handle; }
    /**
     * Reads GLFW at each call; Minecraft's monitor keeps cached values.
     */
    public int method_1616() { return pos()[0]; }
    public class_319 method_1617() { return new class_319(GLFW.glfwGetVideoMode(handle)); }
    public int method_1618() { return pos()[1]; }

    private int[] pos() {
        int[] x = new int[1], y = new int[1];
        GLFW.glfwGetMonitorPos(handle, x, y);
        return new int[] {x[0], y[0]};
    }
}
