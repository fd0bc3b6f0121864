/*
 * Draws a full-screen mist pass after the world renders, using a core shader loaded through
 * Fabric's shader registration callback. register() installs the loader, and the loader stores the
 * compiled program. Each frame, afterWorld() returns early unless the program loaded, no draw has
 * failed and HalloweenSeason.active() is true. It then writes the mist settings into shared static
 * fields and calls draw(). draw() points a framebuffer of its own at the main target's colour
 * texture, sends the settings and camera data as uniforms, and submits one quad spanning ±1. If a
 * draw throws, broken is latched and every later frame is skipped.
 */
package ru.pelrabex.galaxy.client.menu;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import net.minecraft.class_243;
import net.minecraft.class_276;
import net.minecraft.class_284;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_5944;

import org.joml.Matrix4f;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.client.halloween.SpookySpawn;
import ru.pelrabex.galaxy.client.pack.Shaders;
import ru.pelrabex.galaxy.halloween.HalloweenSeason;

/** Heavier mist drawn over the title room's back by a local screen-space fog shader. */
@Environment(EnvType.CLIENT)
public final class MenuFog {

    private static final class_2960 PROGRAM = class_2960.method_60655(
            "galaxy-mod", "menu_fog");
    /**
     * Mist floor height in the menu room; the live floor height is the mutable field further down.
     */
    private static final float FLOOR = 65.0F;

    /**
     * Set only by the loader callback, so it is null until loading succeeds and becomes null again
     * at the start of every reload.
     */
    private static class_5944 program;
    /**
     * GL name of the private framebuffer; 0 means it has not been created yet, so draw() creates
     * it once and reuses it after that.
     */
    private static int target;
    /**
     * Latches true after a draw throws and is never cleared, so the mist stays off for the rest of
     * the session.
     */
    private static boolean broken;

    private MenuFog() {
    }

    public static void register() {
        CoreShaderRegistrationCallback.EVENT.register(context -> {
            // Clearing first means a reload whose compile fails leaves program null, and
            // afterWorld() then skips drawing instead of using the previous program.
            program = null;
            try {
                context.register(PROGRAM, class_290.field_1592, loaded -> program = loaded);
            } catch (IOException | RuntimeException failure) {
                GalaxyMod.LOGGER.error("[меню] туман: шейдер не собрался, тумана в меню не будет", failure);
            }
        });
    }
    /**
     * These settings are shared with draw(): afterWorld() rewrites them on every frame before
     * drawing, and draw() copies them into uniforms.
     */
    private static float[] range = {2.0F, 24.0F};
        private static float density = 0.80F;
        private static float floor = FLOOR;

        private static float[] color = {0.22F, 0.19F, 0.27F};

        private static boolean shaders;

        /**
         * Starts above the 40-frame limit so the first in-game frame checks for a shader pack at
         * once: 1001 > 40 resets the counter to 0, and the next check comes 41 frames later.
         */
        private static int sinceShaderCheck = 1000;
    /** Draws the mist over the finished world frame. */
    public static void afterWorld(class_4184 camera, Matrix4f position, Matrix4f projection) {
        if (broken || program == null) {
            return;
        }


            if (!HalloweenSeason.active()) {
                        return;
                    }
            // In the menu room the mist is fixed; in-game it only shows with a shader pack, fading with the evening.
            if (MenuRoom.live()) {
                        range = new float[] {2.0F, 24.0F};
                        density = 0.80F;
                        floor = FLOOR;
                        color = new float[] {0.22F, 0.19F, 0.27F};
                    } else {
                        if (++sinceShaderCheck > 40) {
                                sinceShaderCheck = 0;
                                shaders = Shaders.active().isPresent();
                            }

                        // Density scales with this value: at 0.5 it becomes 0.70 × 0.5 = 0.35, and
                        // at 0.01 or below the frame is skipped.
                        float evening = SpookySpawn.blend(1F);
                        if (!shaders || evening <= 0.01F) {
                                return;
                            }

                        range = new float[] {4.0F, 64.0F};
                        density = 0.70F * evening;


                        // The floor follows the camera: with the camera at y = 70 it sits at 68.4.
                        floor = (float) camera.method_19326().field_1351 - 1.6F;
                        color = new float[] {0.30F, 0.25F, 0.36F};
                    }

            // Only RuntimeException is caught, and it switches the effect off for good instead of
            // logging the same error every frame.
            try {
                        draw(camera, position, projection);
                    } catch (RuntimeException failure) {
                        broken = true;
                        GalaxyMod.LOGGER.error("[меню] туман выключен до перезапуска: ошибка отрисовки", failure);
                    }




    }

    private static void draw(class_4184 camera, Matrix4f position, Matrix4f projection) {
        class_310 minecraft = class_310.method_1551();
        class_276 main = minecraft.method_1522();
        int width = main.field_1482;
        int height = main.field_1481;
        if (target == 0) {
            target = GlStateManager.glGenFramebuffers();
        }
        // Renders into the main colour texture through a framebuffer of our own.
        GlStateManager._glBindFramebuffer(GlConst.GL_FRAMEBUFFER, target);
        // The main target's colour texture is attached again on every call, so the framebuffer
        // writes into whatever texture main holds at that moment.
        GlStateManager._glFramebufferTexture2D(GlConst.GL_FRAMEBUFFER, GlConst.GL_COLOR_ATTACHMENT0,
                GlConst.GL_TEXTURE_2D, main.method_30277(), 0);
        GlStateManager._viewport(0, 0, width, height);

        class_243 pos = camera.method_19326();
        // Inverting projection × view gives the shader a way to map a screen position back into
        // world space relative to CamPos.
        Matrix4f inverseViewProjection = new Matrix4f(projection).mul(position).invert();
        // Wraps every hour, so Time stays between 0 and 3600: for example, 7,265,500 ms gives
        // 65,500 ms, which is 65.5 seconds.
        float seconds = System.currentTimeMillis() % 3_600_000L / 1000.0F;

        set("InvViewProj", value -> value.method_1250(inverseViewProjection));
        set("CamPos", value -> value.method_1249((float) pos.field_1352, (float) pos.field_1351, (float) pos.field_1350));
        set("MistColor", value -> value.method_1249(color[0], color[1], color[2]));
        set("MistRange", value -> value.method_1255(range[0], range[1]));
        set("Density", value -> value.method_1251(density));
        set("Floor", value -> value.method_1251(floor));
        set("Time", value -> value.method_1251(seconds));
        set("Texel", value -> value.method_1255(1.0F / width, 1.0F / height));

        // Depth testing and depth writes are off so the quad covers every pixel without changing
        // depth, while blending mixes the mist over the scene.
        RenderSystem.setShader(() -> program);
        RenderSystem.setShaderTexture(0, main.method_30278());
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        try {
            class_287 quad = class_289.method_1348().method_60827(
                    class_293.class_5596.field_27382, class_290.field_1592);
            // The four corners at ±1 are submitted as a single quad, which one draw call sends.
            quad.method_22912(-1.0F, -1.0F, 0.0F);
            quad.method_22912(1.0F, -1.0F, 0.0F);
            quad.method_22912(1.0F, 1.0F, 0.0F);
            quad.method_22912(-1.0F, 1.0F, 0.0F);
            class_286.method_43433(quad.method_60800());
        } finally {
            // Runs even when drawing throws: it restores depth, blend and the sampler binding and
            // calls back into the main target before the outer catch turns the effect off.
            RenderSystem.disableBlend();
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();
            RenderSystem.setShaderTexture(0, 0);
            main.method_1235(true);
        }
    }

    private static void set(String name, Consumer<class_284> value) {
        // A name the shader does not declare returns null and is skipped, so the shader may leave
        // out any of these uniforms.
        class_284 uniform = program.method_34582(name);
        if (uniform != null) {
            value.accept(uniform);
        }
    }

    private interface GlConst {
        int GL_FRAMEBUFFER = 36160;
        int GL_COLOR_ATTACHMENT0 = 36064;
        int GL_TEXTURE_2D = 3553;
    }
}
