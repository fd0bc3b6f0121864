/*
 * Adds a somersault pitch to player models: when setupTransforms finishes, an angle from
 * Somersault is applied to the matrix stack as a rotation about the player's mid-height. Entities
 * that are not class_1657, and a zero angle, leave the transforms untouched.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_4587;
import net.minecraft.class_7833;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.client.render.Somersault;

@Environment(EnvType.CLIENT)
@Mixin(class_922.class)
public abstract class SomersaultRenderMixin {

    /** Поворот кувырка — в самом конце настройки трансформаций. */
    @Inject(
            method = "setupTransforms(Lnet/minecraft/entity/LivingEntity;Lnet/minecraft/client/util/math/MatrixStack;" +
                    "FFFF)V",
            at = @At("TAIL")
    )
    private void galaxy$somersault(
            class_1309 entity, class_4587 matrices, float animationProgress, float bodyYaw, float tickDelta,
            float scale, CallbackInfo ci) {
        if (!(entity instanceof class_1657 player)) return;

        // The angle is read per frame with tickDelta, so it can change smoothly between ticks.
        float angle = Somersault.angle(player, tickDelta);
        if (angle == 0.0f) return;

        /* Вращаем вокруг середины роста игрока, а не вокруг ног. */
        float pitchPivot = player.method_17682() / 2.0f / scale;
        // The pivot is half the height divided by scale: height 1.8 gives 0.9 at scale 1 and 1.8
        // at scale 0.5. Translating up, rotating and translating back makes the rotation happen
        // about that point.
        matrices.method_46416(0.0f, pitchPivot, 0.0f);
        // rotationDegrees takes the angle in degrees.
        matrices.method_22907(class_7833.field_40714.rotationDegrees(angle));
        matrices.method_46416(0.0f, -pitchPivot, 0.0f);
    }
}
