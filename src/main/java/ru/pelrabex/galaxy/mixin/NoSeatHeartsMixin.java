package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1531;
import net.minecraft.class_329;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Riding an invisible marker armor stand (used as a seat) shows no mount health in the HUD.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class NoSeatHeartsMixin {

    /**
     * Returning null makes the HUD treat the player as riding nothing with health to show.
     */
    @ModifyReturnValue(
            method = "getRiddenEntity()Lnet/minecraft/entity/LivingEntity;",
            at = @At("RETURN")
    )
    private class_1309 galaxy$noSeatHearts(class_1309 original) {
        // Both flags must hold, so a visible or non-marker armor stand still shows its health.
        if (original instanceof class_1531 stand && stand.method_6912() && stand.method_5767()) {
            return null;
        }
        return original;
    }
}
