/*
 * Hides the vanilla experience bar by forcing shouldRenderExperience to false.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_329;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Ванильная шкала опыта не показывается.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class NoExperienceHudMixin {

    @Inject(method = "shouldRenderExperience()Z", at = @At("HEAD"), cancellable = true)
    private void galaxy$hideExperienceBar(CallbackInfoReturnable<Boolean> cir) {
        // This is set at HEAD on every call, so vanilla's own checks never run and no game state
        // brings the bar back.
        cir.setReturnValue(false);
    }
}
