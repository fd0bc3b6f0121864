// Stand-in for Minecraft 1.21.1 (Blaze3D, unobfuscated names): only what the mod uses. Nothing renders.
package com.mojang.blaze3d.platform;

public final class GlStateManager {
    private GlStateManager() {}

    /** Host: the names handed out so far (nothing renders: fresh, non-zero, like GL's). */
    private static int names;

    public static int glGenFramebuffers() { return ++names; }
    public static int _genTexture() { return ++names; }
    /**
     * Does nothing here; Blaze3D's call binds the framebuffer through OpenGL.
     */
    public static void _glBindFramebuffer(int target, int framebuffer) {}
    public static void _glFramebufferTexture2D(int target, int attachment, int textureTarget, int texture, int level) {}
    public static void _viewport(int x, int y, int width, int height) {}
    public static void _clear(int mask, boolean getError) {}

    /** DstFactor */
    public enum class_4534 {
        SRC_COLOR(768);

        public final int value;

        class_4534(int value) { this.value = value; }
    }

    /** SrcFactor */
    public enum class_4535 {
        DST_COLOR(774);

        public final int value;

        class_4535(int value) { this.value = value; }
    }
}
