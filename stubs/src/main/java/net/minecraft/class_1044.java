// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/texture/AbstractTexture */
public abstract class class_1044 implements java.lang.AutoCloseable {
    /**
     * Sets no filter here; Minecraft sets GL's.
     */
    public void method_4527(boolean bilinear, boolean mipmap) {}
    public void close() {}
    protected int field_5204 = -1;
    /** getGlId: its texture's name, made on first use. */
    public int method_4624() {
        if (field_5204 == -1) field_5204 = com.mojang.blaze3d.platform.GlStateManager._genTexture();
        return field_5204;
    }
    protected class_1044() {}
}
