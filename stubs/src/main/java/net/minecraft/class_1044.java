// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/texture/AbstractTexture */
public abstract class class_1044 implements java.lang.AutoCloseable {
    public void method_4527(boolean bilinear, boolean mipmap) {}
    public void close() {}
    public int method_4624() { return 0; }
    protected class_1044() {}
}
