/*
 * Extends the pose setup of class_591 models. After vanilla setAngles finishes, the shared
 * AmphibianPlayerModel.INSTANCE gets extra animation from AmphibianAnimations.apply, which sees
 * the vanilla pose and can override it.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_591;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.client.render.AmphibianAnimations;
import ru.pelrabex.galaxy.client.render.AmphibianPlayerModel;

@Environment(EnvType.CLIENT)
@Mixin(class_591.class)
public abstract class PlayerModelAnglesMixin {

    @Inject(method = "setAngles(Lnet/minecraft/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void galaxy$animateTail(class_1309 entity, float limbAngle, float limbDistance,
                                    float animationProgress, float headYaw, float headPitch, CallbackInfo ci) {
        // Инжекция в общий класс — только у собственной модели земноводного.
        if ((Object) this != AmphibianPlayerModel.INSTANCE) {
            return;
        }
        // The check above compares references, so every other class_591 object keeps the vanilla
        // pose, even one of the same class. headYaw and headPitch are not passed on.
        AmphibianAnimations.apply((class_591<?>) (Object) this, entity,
                limbAngle, limbDistance, animationProgress);
    }
}
