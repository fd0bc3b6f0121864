// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gl/Framebuffer */
public abstract class class_276 {
    public int field_1481;
    public int field_1482;
    public void method_1235(boolean setViewport) {}
    public int method_30277() { return 0; }
    public int method_30278() { return 0; }
    protected class_276() {}
}
