/*
 * Cancels both of the player's experience entry points at their head, so every call to
 * addExperience or addExperienceLevels is dropped, whatever the argument's sign or size.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Players never gain vanilla experience points or experience levels.
 */
@Mixin(class_1657.class)
public abstract class NoExperienceMixin {

    @Inject(method = "addExperience(I)V", at = @At("HEAD"), cancellable = true)
    private void galaxy$noExperience(int experience, CallbackInfo ci) {
        // Cancelling at the head skips the whole method body on every call.
        ci.cancel();
    }

    @Inject(method = "addExperienceLevels(I)V", at = @At("HEAD"), cancellable = true)
    private void galaxy$noExperienceLevels(int levels, CallbackInfo ci) {
        // Level changes are blocked the same way, so neither path can grant progress.
        ci.cancel();
    }
}
