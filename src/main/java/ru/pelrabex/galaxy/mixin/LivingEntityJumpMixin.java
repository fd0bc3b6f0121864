/*
 * Hooks the start of a living entity's jump so that T800Rules.onJump sees the jump before vanilla
 * applies it.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.race.T800Rules;

@Mixin(class_1309.class)
public abstract class LivingEntityJumpMixin {

    @Inject(method = "jump()V", at = @At("HEAD"))
    private void galaxy$hydraulicsJump(CallbackInfo ci) {
        // Only class_3222 instances are passed on; other living entities jump with no extra
        // handling.
        if ((Object) this instanceof class_3222 player) T800Rules.onJump(player);
    }
}
