// Stand-in for Minecraft 1.21.1 (Blaze3D, unobfuscated names): only what the mod uses. Nothing renders.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import java.util.function.Supplier;
import net.minecraft.class_5944;

public final class RenderSystem {
    private static float fogStart;
    private static float fogEnd = 1.0F;

    private RenderSystem() {}

    /**
     * The blend, cull, depth and clear calls have empty bodies in this stub, while the real
     * RenderSystem passes them on to GL state.
     */
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void blendFunc(GlStateManager.class_4535 srcFactor, GlStateManager.class_4534 dstFactor) {}
    public static void enableCull() {}
    public static void disableCull() {}
    public static void enableDepthTest() {}
    public static void disableDepthTest() {}
    public static void depthMask(boolean mask) {}
    public static void clearColor(float red, float green, float blue, float alpha) {}
    private static class_5944 shader;

    public static void setShader(Supplier<class_5944> program) { shader = program.get(); }
    public static class_5944 getShader() { return shader; }
    public static void setShaderTexture(int texture, int glId) {}
    public static void setShaderColor(float red, float green, float blue, float alpha) {}
    public static void setShaderFogStart(float start) { fogStart = start; }
    public static void setShaderFogEnd(float end) { fogEnd = end; }
    public static float getShaderFogStart() { return fogStart; }
    public static float getShaderFogEnd() { return fogEnd; }
}
