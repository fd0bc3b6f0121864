// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/Property */
public abstract class class_3915 {
    public static class_3915 method_17403() { return null; }
    public void method_17404(int value) {}
    public int method_17407() { return 0; }
    protected class_3915() {}
}
