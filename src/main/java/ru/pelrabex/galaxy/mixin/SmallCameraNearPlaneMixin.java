/*
 * Shrinks the zNear argument that getBasicProjectionMatrix passes to JOML's perspective when the
 * camera entity is a class_1309 scaled below 1, so the near plane follows the entity's size.
 * Whether shaders are active is cached in two static fields and looked up again at most once per
 * second.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

import ru.pelrabex.galaxy.client.pack.Shaders;

/**
 * Если камера — уменьшенная живая сущность, ближняя плоскость отсечения сжимается вместе с её
 * масштабом (не меньше чем до 0.1 от исходной). Под шейдерами границу не трогаем.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public abstract class SmallCameraNearPlaneMixin {

    /**
     * Index 2 of perspective(fovy, aspect, zNear, zFar) is zNear; the other arguments pass
     * through.
     */
    @ModifyArg(
            method = "getBasicProjectionMatrix(D)Lorg/joml/Matrix4f;",
            at = @At(value = "INVOKE", target = "Lorg/joml/Matrix4f;perspective(FFFF)Lorg/joml/Matrix4f;"),
            index = 2
    )
    private float galaxy$nearPlaneForSmall(float near) {
        var target = field_4015.method_1560();
        if (target instanceof class_1309 living) {
            var scale = living.method_55693();
            // The factor is clamped at 0.10: scale 0.5 halves near, while scale 0.02 still gives
            // near * 0.1. A scale of 1 or more, or active shaders, leaves near as it was.
            if (scale < 1.0f && !galaxy$shadersOn()) return near * Math.max(scale, 0.10f);
        }
        return near;
    }

    private static long galaxy$shadersCheckedAt;
    private static boolean galaxy$shadersOn;

    /** Активность шейдеров перепроверяем не чаще раза в секунду. */
    private static boolean galaxy$shadersOn() {
        long now = System.nanoTime();
        // A zero timestamp means no check has been made yet, so the first call always looks up
        // Shaders; after that the cached flag is reused until more than 1e9 ns have passed.
        if (now - galaxy$shadersCheckedAt > 1_000_000_000L || galaxy$shadersCheckedAt == 0L) {
            galaxy$shadersCheckedAt = now;
            galaxy$shadersOn = Shaders.active().isPresent();
        }
        return galaxy$shadersOn;
    }

    @Final @Shadow private class_310 field_4015;
}
