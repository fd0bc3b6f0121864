/*
 * Scales each exhaustion amount at the head of addExhaustion before vanilla accumulates it, so an
 * input of 0.3 is added as 0.1.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1702;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** Истощение копится втрое медленнее. */
@Mixin(class_1702.class)
public abstract class SlowHungerMixin {

    @ModifyVariable(method = "addExhaustion(F)V", at = @At("HEAD"), argsOnly = true)
    private float galaxy$slowHunger(float exhaustion) {
        return exhaustion / 3F;
    }
}
