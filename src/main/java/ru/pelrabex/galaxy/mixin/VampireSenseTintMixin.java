/*
 * On the client, recolours living entities that VampireSenseClientState marks as sensed by
 * overriding the overlay value the renderer computes for them. Entities that are not sensed keep
 * the vanilla overlay.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_4608;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.pelrabex.galaxy.client.VampireSenseClientState;

/** The sense's render half: sensed entities get the red hurt overlay. */
@Environment(EnvType.CLIENT)
@Mixin(class_922.class)
public abstract class VampireSenseTintMixin {

    @Inject(method = "getOverlay(Lnet/minecraft/entity/LivingEntity;F)I", at = @At("RETURN"), cancellable = true)
    private static void galaxy$warmBloodTint(class_1309 entity, float whiteOverlayProgress,
                                             CallbackInfoReturnable<Integer> cir) {
        if (VampireSenseClientState.isSensed(entity.method_5628())) {
            // Keeps the white-flash progress for the U coordinate but forces the V coordinate to
            // the hurt row, so a sensed entity is tinted red like one that was just hit, even when
            // it is unhurt.
            cir.setReturnValue(class_4608.method_23625(
                    class_4608.method_23210(whiteOverlayProgress), class_4608.method_23212(true)));
        }
    }
}
