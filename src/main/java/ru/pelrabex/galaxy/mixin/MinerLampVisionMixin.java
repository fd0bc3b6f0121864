/*
 * Lowers the night vision strength the renderer computes when the entity holds the looked-up
 * effect instance with its method_5591 flag set. A vanilla strength of 1.0 becomes 0.41.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Шахтёрская лампа: фоновое (ambient) ночное зрение светит приглушённо. */
@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public abstract class MinerLampVisionMixin {

    @ModifyReturnValue(method = "getNightVisionStrength(Lnet/minecraft/entity/LivingEntity;F)F", at = @At("RETURN"))
    private static float galaxy$dimLampVision(float original, class_1309 entity, float tickDelta) {
        class_1293 night = entity.method_6112(class_1294.field_5925);
        // No instance, or an instance without the flag, keeps vanilla's value.
        if (night == null || !night.method_5591()) return original;
        return original * 0.41f;
    }
}
