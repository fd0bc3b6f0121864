// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/util/Window: host, a 1920x1080 window at GUI scale 2, no real handle. */
public class class_1041 implements java.lang.AutoCloseable {
    private boolean fullscreen;
    public void close() {}
    public class_313 method_20831() { return null; }
    public int method_4477() { return 0; }
    public int method_4480() { return 1920; }
    public int method_4486() { return 960; }
    public long method_4490() { return 1L; }
    public double method_4495() { return 2; }
    public boolean method_4498() { return fullscreen; }
    public int method_4499() { return 0; }
    public void method_4500() { fullscreen = !fullscreen; }
    public int method_4502() { return 540; }
    public int method_4507() { return 1080; }
    public class_1041() {}
}
