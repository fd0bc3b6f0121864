// Stand-in for Minecraft 1.21.1 (Blaze3D, unobfuscated names): only what the mod uses.
package com.mojang.blaze3d.platform;

public class GlConst {
    public static final int GL_TEXTURE_2D = 3553;
    public static final int GL_FRAMEBUFFER = 36160;
    public static final int GL_COLOR_ATTACHMENT0 = 36064;
}
