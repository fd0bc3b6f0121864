// Stand-in for Minecraft 1.21.1 (intermediary names): only what the host uses.
package net.minecraft;

import com.mojang.blaze3d.platform.GlStateManager;

/** client/gl/SimpleFramebuffer: host, nothing renders; its size and its GL names (fresh ones). */
public class class_6367 extends class_276 {
    /**
     * getError is ignored here, unlike Minecraft.
     */
    public class_6367(int width, int height, boolean useDepth, boolean getError) {
        super(useDepth);
        field_1482 = width;
        field_1481 = height;
        field_1476 = GlStateManager.glGenFramebuffers();
        field_1475 = GlStateManager._genTexture();
        if (useDepth) field_1474 = GlStateManager._genTexture();
    }
}
