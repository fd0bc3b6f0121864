// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gl/Framebuffer */
public abstract class class_276 {
    public int field_1481;
    public int field_1482;
    /**
     * Binds nothing here, unlike Minecraft's beginWrite.
     */
    public void method_1235(boolean setViewport) {}
    public int field_1476 = -1;
    protected int field_1475 = -1;
    protected int field_1474 = -1;
    public int method_30277() { return field_1475; }
    public int method_30278() { return field_1474; }
    protected class_276() {}
    protected class_276(boolean useDepth) {}
}
