/*
 * Pulls the fog in and tints it while SpookySpawn.blend is above zero and the camera's
 * method_19334 equals field_27888. After applyFog returns, the start and end already set on
 * RenderSystem move toward SpookySpawn's targets in proportion to blend. After render returns, the
 * three shadowed static colour channels are pulled toward a fixed dusk colour, and the clear
 * colour is set from the new values.
 */
package ru.pelrabex.galaxy.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4184;
import net.minecraft.class_5636;
import net.minecraft.class_638;
import net.minecraft.class_758;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.client.halloween.SpookySpawn;

/**
 * Сумерки над мёртвым лесом: туман подтягивается ближе, а его цвет — к сумеречному, плавно по
 * SpookySpawn.blend. Только когда камера ни во что не погружена.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_758.class)
public abstract class SpookyFogMixin {

    @Inject(
            method = "applyFog(Lnet/minecraft/client/render/Camera;" +
                    "Lnet/minecraft/client/render/BackgroundRenderer$FogType;FZF)V",
            at = @At("RETURN")
    )
    private static void galaxy$spookyFog(
            class_4184 camera, class_758.class_4596 fogType, float viewDistance, boolean thick,
            float tickDelta, CallbackInfo ci) {
        float blend = SpookySpawn.blend(tickDelta);
        // A blend of zero or less, or any other method_19334 result, leaves the vanilla fog as it
        // is.
        if (blend <= 0.0f || camera.method_19334() != class_5636.field_27888) return;

        /* Своё приближается, а не подменяется: если туман уже ближе нашего — так и оставим. */
        float currentStart = RenderSystem.getShaderFogStart();
        float currentEnd = RenderSystem.getShaderFogEnd();

        // Only field_20945 passes true, and SpookySpawn picks its distances by that flag.
        boolean skyFog = fogType == class_758.class_4596.field_20945;
        // min keeps the nearer end: a current 96 with a target of 40 becomes 40, while a current
        // 20 stays 20.
        float targetEnd = Math.min(currentEnd, SpookySpawn.fogEnd(skyFog));
        float targetStart = Math.min(currentStart, SpookySpawn.fogStart(skyFog));

        // Linear blend: start 80, target 20 and blend 0.5 give 50; blend 1 lands exactly on the
        // target.
        RenderSystem.setShaderFogStart(currentStart + (targetStart - currentStart) * blend);
        RenderSystem.setShaderFogEnd(currentEnd + (targetEnd - currentEnd) * blend);
    }

    /** Цвет тумана тянем к сумеречному и заново ставим по нему цвет очистки. */
    @Inject(
            method = "render(Lnet/minecraft/client/render/Camera;FLnet/minecraft/client/world/ClientWorld;" +
                    "IF)V",
            at = @At("RETURN")
    )
    private static void galaxy$spookyFogColour(
            class_4184 camera, float tickDelta, class_638 world, int viewDistance, float skyDarkness,
            CallbackInfo ci) {
        float blend = SpookySpawn.blend(tickDelta);
        if (blend <= 0.0f || camera.method_19334() != class_5636.field_27888) return;

        // Scaling by 0.65 caps the pull at 65% of the way: red 0.70 at blend 1 becomes 0.70 +
        // (0.30 - 0.70) * 0.65 = 0.44.
        float mix = blend * 0.65f;
        // Writes straight into the shadowed static fields, so the changed channels replace the
        // values render computed.
        field_4034 += (0.30f - field_4034) * mix;
        field_4033 += (0.25f - field_4033) * mix;
        field_4032 += (0.36f - field_4032) * mix;
        RenderSystem.clearColor(field_4034, field_4033, field_4032, 0.0f);
    }

    @Shadow
    private static float field_4034;
    @Shadow
    private static float field_4033;
    @Shadow
    private static float field_4032;
}
