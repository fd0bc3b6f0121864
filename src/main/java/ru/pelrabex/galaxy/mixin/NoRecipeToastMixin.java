/*
 * Cancels the static show method for recipe toasts at its head, so no recipe-unlock toast reaches
 * the toast manager. The manager and recipe arguments are ignored.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_366;
import net.minecraft.class_374;
import net.minecraft.class_8786;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Recipe-unlock toasts are never shown.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_366.class)
public abstract class NoRecipeToastMixin {

    @Inject(method = "show(Lnet/minecraft/client/toast/ToastManager;Lnet/minecraft/recipe/RecipeEntry;)V",
            at = @At("HEAD"), cancellable = true)
    private static void galaxy$quiet(class_374 manager, class_8786<?> recipe, CallbackInfo ci) {
        // The handler is static because the target is static, and Mixin requires an injector to
        // match its target in this.
        ci.cancel();
    }
}
