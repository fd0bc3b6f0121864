/*
 * Adds coloured neon light as a pass after the world is drawn. A NeonVolume around the camera is
 * rebuilt in the tick handler when it is marked dirty or when the camera drifts far enough.
 * afterWorld then draws one fullscreen quad with the registered core shader and blends it
 * multiplicatively into the main frame's colour. A world change, a chunk load or unload that
 * overlaps the volume, or a relevant blockChanged call marks the volume dirty. A runtime error in
 * rebuild or draw sets broken and stops the feature until restart. register hooks the shader, tick
 * and chunk events, and the property galaxy.neonGlow=off skips all of them.
 */
package ru.pelrabex.galaxy.client.light;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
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
import net.minecraft.class_638;

import org.joml.Matrix4f;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.client.pack.Shaders;

/**
 * Цветной свет неона: объём с неоновыми блоками вокруг камеры и
 * полноэкранный проход шейдера, который умножает на него кадр.
 * Отключается свойством {@code galaxy.neonGlow=off}.
 */
@Environment(EnvType.CLIENT)
public final class NeonGlow {

    /**
     * This id is registered with the core shader callback and names the program whose uniforms
     * draw sets.
     */
    private static final class_2960 PROGRAM =
            class_2960.method_60655("galaxy-mod", "neon_glow");

    /** Сила наложения без шейдерпака. */
    private static final float STRENGTH = 1.15F;

    /** Сила наложения при активном шейдерпаке. */
    private static final float STRENGTH_SHADERS = .42F;

    /** Минимум тиков между двумя пересчётами объёма. */
    private static final int MIN_REBUILD_GAP = 4;

    /** На сколько блоков по горизонтали камера уходит от центра до пересчёта. */
    private static final int RECENTER_XZ = 12;
    /** На сколько блоков по вертикали камера уходит от центра до пересчёта. */
    private static final int RECENTER_Y = 8;

    /**
     * One shared volume: tick rebuilds it; draw reads ox, oy, oz and its texture; blockChanged and
     * chunkChanged test its bounds; and lit gates drawing.
     */
    private static final NeonVolume volume = new NeonVolume();

    /**
     * Set only by the registration callback, which resets it to null first, so a failed load
     * leaves it null and afterWorld draws nothing.
     */
    private static class_5944 program;
    /** Свой FBO, к которому привязана цветовая текстура основного кадра. */
    private static int target;
    /** С каким миром работали. */
    private static class_638 known;
    /** Объём надо пересобрать. */
    private static boolean dirty = true;
    /** После ошибки больше не пробуем до перезапуска. */
    private static boolean broken;

    /** Тиков с последнего пересчёта. */
    private static int sinceRebuild;
    /** Тиков до следующей проверки шейдерпака. */
    private static int sinceShaderCheck;
    /**
     * Cached result of the shader-pack check, refreshed every 40 ticks. It chooses between
     * STRENGTH_SHADERS and STRENGTH.
     */
    private static boolean shaders;
    /** Откуда собирали объём. */
    private static int centerX;
    private static int centerY;
    private static int centerZ;

    private NeonGlow() {}

    public static void register() {
        // Only the exact value off disables the feature; an unset or different value leaves it on.
        if ("off".equals(System.getProperty("galaxy.neonGlow"))) {
            return;
        }

        CoreShaderRegistrationCallback.EVENT.register(context -> {
            program = null;
            try {
                context.register(PROGRAM, class_290.field_1592, loaded -> program = loaded);
            } catch (IOException | RuntimeException e) {
                /* Без шейдера свет просто не рисуется. */
                GalaxyMod.LOGGER.error("Цветной свет неона: шейдер не собрался, света не будет", e);
            }
        });

        ClientTickEvents.END_CLIENT_TICK.register(NeonGlow::tick);
        // Chunk events only mark the volume dirty; the rebuild itself waits for tick and its rate
        // limit.
        ClientChunkEvents.CHUNK_LOAD.register((world, chunk) -> chunkChanged(chunk.method_12004()));
        ClientChunkEvents.CHUNK_UNLOAD.register((world, chunk) -> chunkChanged(chunk.method_12004()));
    }

    /** Включено в настройках и не сломано. */
    private static boolean enabled() {
        // OFF in the dynamic-light setting turns this off as well.
        return !broken && LightOptions.get() != LightOptions.OFF;
    }

    /**
     * Помечает объём к пересборке, если в нём сменился неоновый блок или,
     * пока свет горит, изменилась непрозрачность блока.
     */
    public static void blockChanged(class_2338 pos, class_2680 before, class_2680 after) {
        // Already dirty means nothing more to mark. Changes outside the volume are ignored.
        if (dirty || !volume.contains(pos.method_10263(), pos.method_10264(), pos.method_10260())) {
            return;
        }
        boolean neon = NeonVolume.isNeon(before) || NeonVolume.isNeon(after);
        if (neon) {
            dirty = true;
        } else if (volume.lit && before.method_26225() != after.method_26225()) {
            dirty = true;
        }
    }

    private static void chunkChanged(class_1923 pos) {
        int x = pos.method_8326();
        int z = pos.method_8328();
        // Overlap on X and Z of the chunk span [x, x+16) with [ox, ox+128). With ox = -64, a chunk
        // at x = 48 overlaps, while one at x = 64 does not, because 64 < 64 is false.
        if (x + 16 > volume.ox && x < volume.ox + 128
                && z + 16 > volume.oz && z < volume.oz + 128) {
            dirty = true;
        }
    }

    private static void tick(class_310 client) {
        class_638 world = client.field_1687;
        if (world == null) {
            known = null;
            // Clearing lit stops afterWorld from drawing while there is no world.
            volume.lit = false;
            return;
        }
        if (world != known) {
            known = world;
            dirty = true;
        }

        // The counter keeps running while disabled, so a rebuild can happen immediately after
        // re-enabling.
        sinceRebuild++;
        // Starts at 0, so the first tick checks at once; after that the check runs every 40 ticks.
        if (--sinceShaderCheck <= 0) {
            sinceShaderCheck = 40;
            shaders = Shaders.present() && Shaders.active().isPresent();
        }
        if (!enabled()) {
            return;
        }

        class_243 camera = client.field_1773.method_19418().method_19326();
        int x = (int) Math.floor(camera.field_1352);
        int y = (int) Math.floor(camera.field_1351);
        int z = (int) Math.floor(camera.field_1350);
        // For example, with centerX = 100, a camera at x = 113 is 13 > 12 away and counts as
        // moved; vertically it takes 9 blocks.
        boolean moved = Math.abs(x - centerX) > RECENTER_XZ
                || Math.abs(z - centerZ) > RECENTER_XZ
                || Math.abs(y - centerY) > RECENTER_Y;
        // At most one rebuild every 4 ticks. A dirty flag set in between stays set and is handled
        // once the gap has passed.
        if ((dirty || moved) && sinceRebuild >= MIN_REBUILD_GAP) {
            try {
                volume.rebuild(world, x, y, z);
            } catch (RuntimeException e) {
                disable("пересчёт", e);
                return;
            }
            // The centre and flags change only after a successful rebuild, so a failed one never
            // records a new origin.
            centerX = x;
            centerY = y;
            centerZ = z;
            dirty = false;
            sinceRebuild = 0;
        }
    }

    public static void afterWorld(class_4184 camera, Matrix4f position, Matrix4f projection) {
        // Also requires a loaded program and a non-zero volume texture, so nothing is drawn before
        // the first successful rebuild.
        if (!enabled() || !volume.lit || program == null || volume.textureId() == 0) {
            return;
        }
        try {
            draw(camera, position, projection);
        } catch (RuntimeException e) {
            disable("отрисовка", e);
        }
    }

    private static void draw(class_4184 camera, Matrix4f position, Matrix4f projection) {
        class_310 client = class_310.method_1551();
        class_276 main = client.method_1522();
        int width = main.field_1482;
        int height = main.field_1481;

        /* GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D */
        if (target == 0) {
            target = GlStateManager.glGenFramebuffers();
        }
        // Rendering into our FBO writes straight into the main colour texture, which is attached
        // as its only colour attachment.
        GlStateManager._glBindFramebuffer(36160, target);
        GlStateManager._glFramebufferTexture2D(
                36160,
                36064,
                3553,
                main.method_30277(),
                0
        );
        GlStateManager._viewport(0, 0, width, height);

        class_243 eye = camera.method_19326();
        // Inverse of projection × view, handed to the shader as InvViewProj.
        Matrix4f inverse = new Matrix4f(projection).mul(position).invert();
        set("InvViewProj", uniform -> uniform.method_1250(inverse));
        set("CamToVolume", uniform -> uniform.method_1249(
                (float) (eye.field_1352 - volume.ox),
                (float) (eye.field_1351 - volume.oy),
                (float) (eye.field_1350 - volume.oz)
        ));
        set("VolumeSize", uniform -> uniform.method_1249(128.0F, 64.0F, 128.0F));
        set("AtlasInfo", uniform -> uniform.method_1249(8.0F, 1024.0F, 1024.0F));
        set("Texel", uniform -> uniform.method_1255(1.0F / width, 1.0F / height));
        set("Strength", uniform -> uniform.method_1251(shaders ? STRENGTH_SHADERS : STRENGTH));

        RenderSystem.setShader(() -> program);
        RenderSystem.setShaderTexture(0, main.method_30278());
        RenderSystem.setShaderTexture(1, volume.textureId());
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        /* Умножение: кадр умножается на свет. */
        RenderSystem.enableBlend();
        // These factors give src·dst + dst·src = 2·src·dst, so a shader output of 0.5 leaves a
        // pixel unchanged and higher values brighten it.
        RenderSystem.blendFunc(
                GlStateManager.class_4535.DST_COLOR,
                GlStateManager.class_4534.SRC_COLOR
        );

        /* Один полноэкранный квадрат. */
        try {
            class_287 quad = class_289.method_1348()
                    .method_60827(class_293.class_5596.field_27382, class_290.field_1592);
            quad.method_22912(-1.0F, -1.0F, 0.0F);
            quad.method_22912(1.0F, -1.0F, 0.0F);
            quad.method_22912(1.0F, 1.0F, 0.0F);
            quad.method_22912(-1.0F, 1.0F, 0.0F);
            class_286.method_43433(quad.method_60800());
        } finally {
            // Runs even if drawing throws, so state is restored and the main framebuffer rebound
            // before afterWorld disables the feature.
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();
            RenderSystem.setShaderTexture(0, 0);
            RenderSystem.setShaderTexture(1, 0);
            /* Возвращаем основной кадр. */
            main.method_1235(true);
        }
    }

    private static void set(String name, Consumer<class_284> value) {
        // A uniform name the program lacks is skipped without error.
        class_284 uniform = program.method_34582(name);
        if (uniform != null) {
            value.accept(uniform);
        }
    }

    private static void disable(String where, RuntimeException failure) {
        // broken is never cleared, so the feature stays off until restart. Clearing lit also stops
        // afterWorld at once.
        broken = true;
        volume.lit = false;
        GalaxyMod.LOGGER.error("Цветной свет неона выключен до перезапуска игры: ошибка, {}", where, failure);
    }
}
