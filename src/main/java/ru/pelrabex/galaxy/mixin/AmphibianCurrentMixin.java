/*
 * Saves an amphibian player's velocity at the start of the water movement update and writes it
 * back at the end, so any push the update added is undone. The field galaxy$beforeCurrent carries
 * the velocity from the head hook to the return hook.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_3486;
import net.minecraft.class_3611;
import net.minecraft.class_6862;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.pelrabex.galaxy.data.PlayerStateAccess;
import ru.pelrabex.galaxy.race.Race;

/**
 * Water currents do not push amphibian players: the velocity from before the
 * water update is restored after it.
 */
@Mixin(class_1297.class)
public abstract class AmphibianCurrentMixin {
    @Unique
    private class_243 galaxy$beforeCurrent;

    @Inject(method = "updateMovementInFluid(Lnet/minecraft/registry/tag/TagKey;D)Z",
            at = @At("HEAD"))
    private void galaxy$rememberVelocity(class_6862<class_3611> fluid, double speed,
            CallbackInfoReturnable<Boolean> cir) {
        // Cleared first so a value left from an earlier call is never restored into this one, such
        // as during a lava update.
        galaxy$beforeCurrent = null;
        // Only the water tag is handled; lava and other fluids keep their normal push.
        if (fluid != class_3486.field_15517) {
            return;
        }
        class_1297 self = (class_1297) (Object) this;
        if (self instanceof class_1657 player) {
            if (PlayerStateAccess.of(player).race() != Race.AMPHIBIAN) {
                return;
            }
            galaxy$beforeCurrent = self.method_18798();
        }
    }

    @Inject(method = "updateMovementInFluid(Lnet/minecraft/registry/tag/TagKey;D)Z",
            at = @At("RETURN"))
    private void galaxy$dropCurrent(class_6862<class_3611> fluid, double speed,
            CallbackInfoReturnable<Boolean> cir) {
        // Null means the head hook skipped this entity or fluid, so the velocity the update
        // produced stands.
        if (galaxy$beforeCurrent == null) {
            return;
        }
        ((class_1297) (Object) this).method_18799(galaxy$beforeCurrent);
        // Cleared so the saved velocity is restored only once.
        galaxy$beforeCurrent = null;
    }
}
