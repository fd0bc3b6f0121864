// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.system.JNI;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;
import org.lwjgl.system.linux.DynamicLinkLoader;

/**
 * client/util/Window: host, a real GLFW window, made hidden (nothing draws into it: no GL context), 1920x1080, its GUI
 * laid out at scale 2 (960x540). Its handle, place, size and monitor are GLFW's. Where no display is set (DISPLAY unset),
 * the window is made on an Xvfb display the host starts (Xvfb from PATH, a 2560x1440 screen), which ends with the process.
 */
public class class_1041 implements java.lang.AutoCloseable {
    private final long handle;
    private boolean fullscreen;

    public class_1041() {
        if (System.getenv("DISPLAY") == null && System.getenv("WAYLAND_DISPLAY") == null) xvfb();
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start (no display?)");
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        // No GL context here, unlike Minecraft's window, which has one current.
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        handle = GLFW.glfwCreateWindow(1920, 1080, "Minecraft* 1.21.1", 0L, 0L);
        if (handle == 0L) throw new IllegalStateException("GLFW made no window");
    }

    /** Starts Xvfb on a free display (it tells the number when ready), and points this process's DISPLAY at it for GLFW. */
    private static void xvfb() {
        Process xvfb;
        String number;
        try {
            xvfb = new ProcessBuilder("Xvfb", "-displayfd", "1", "-screen", "0", "2560x1440x24", "-nolisten", "tcp", "-terminate")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            number = new BufferedReader(new InputStreamReader(xvfb.getInputStream(), StandardCharsets.US_ASCII)).readLine();
        } catch (IOException e) {
            throw new IllegalStateException("no display: DISPLAY is unset and Xvfb could not start (apt-get install xvfb): " + e.getMessage());
        }
        if (number == null) throw new IllegalStateException("no display: DISPLAY is unset and Xvfb did not start");
        Runtime.getRuntime().addShutdownHook(new Thread(xvfb::destroy));
        // GLFW's X11 reads the process environment (getenv), which Java cannot set: libc's setenv
        long setenv = DynamicLinkLoader.dlsym(DynamicLinkLoader.dlopen("libc.so.6", DynamicLinkLoader.RTLD_LAZY), "setenv");
        try (MemoryStack stack = MemoryStack.stackPush()) {
            JNI.invokePPI(MemoryUtil.memAddress(stack.ASCII("DISPLAY")), MemoryUtil.memAddress(stack.ASCII(":" + number.trim())), 1, setenv);
        }
    }

    /** Destroys the window (the client's stop). */
    public void close() {
        GLFW.glfwDestroyWindow(handle);
        GLFW.glfwTerminate();
    }

    /** The full-screen window's monitor, else the one holding the most of the window; null when none does. */
    public class_313 method_20831() {
        long full = GLFW.glfwGetWindowMonitor(handle);
        if (full != 0L) return new class_313(full);
        var monitors = GLFW.glfwGetMonitors();
        class_313 best = null;
        long most = 0;
        for (int i = 0; monitors != null && i < monitors.limit(); i++) {
            class_313 monitor = new class_313(monitors.get(i));
            class_319 mode = monitor.method_1617();
            long w = Math.min(method_4499() + method_4480(), monitor.method_1616() + mode.method_1668()) - Math.max(method_4499(), monitor.method_1616());
            long h = Math.min(method_4477() + method_4507(), monitor.method_1618() + mode.method_1669()) - Math.max(method_4477(), monitor.method_1618());
            if (w > 0 && h > 0 && w * h > most) {
                most = w * h;
                best = monitor;
            }
        }
        return best;
    }
    public int method_4477() { return pos()[1]; }
    public int method_4480() { return size()[0]; }
    /**
     * Fixed here; Minecraft derives the scaled size from the window size and GUI scale.
     */
    public int method_4486() { return 960; }
    public long method_4490() { return handle; }
    public double method_4495() { return 2; }
    public boolean method_4498() { return fullscreen; }
    public int method_4499() { return pos()[0]; }
    /**
     * Only flips the flag; Minecraft also switches the window to or from full screen.
     */
    public void method_4500() { fullscreen = !fullscreen; }
    public int method_4502() { return 540; }
    public int method_4507() { return size()[1]; }

    private int[] pos() {
        int[] x = new int[1], y = new int[1];
        GLFW.glfwGetWindowPos(handle, x, y);
        return new int[] {x[0], y[0]};
    }

    private int[] size() {
        int[] w = new int[1], h = new int[1];
        GLFW.glfwGetWindowSize(handle, w, h);
        return new int[] {w[0], h[0]};
    }
}
