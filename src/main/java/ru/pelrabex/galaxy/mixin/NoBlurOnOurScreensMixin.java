/*
 * Skips background blur for any screen whose runtime class lives under the ru.pelrabex.galaxy
 * package.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Наши экраны — без фонового размытия. Миксим базовый Screen: любой экран нашего неймспейса.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_437.class)
public abstract class NoBlurOnOurScreensMixin {

    @Inject(method = "applyBlur(F)V", at = @At("HEAD"), cancellable = true)
    private void galaxy$sharpOwnScreens(float delta, CallbackInfo info) {
        // getClass() gives the concrete subclass rather than the base screen. The trailing dot
        // keeps a package such as ru.pelrabex.galaxyx from matching.
        if (getClass().getName().startsWith("ru.pelrabex.galaxy.")) info.cancel();
    }
}
