/*
 * Cancels addExhaustion at its head when the player's race is T800 or CasinoGate reports the
 * player inside. The exhaustion amount is then discarded, and all other players fall through to
 * vanilla handling.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.casino.CasinoGate;
import ru.pelrabex.galaxy.data.PlayerStateAccess;
import ru.pelrabex.galaxy.race.Race;

/**
 * T-800 players and players inside the casino accumulate no exhaustion.
 */
@Mixin(class_1657.class)
public abstract class NoT800ExhaustionMixin {

    @Inject(method = "addExhaustion(F)V", at = @At("HEAD"), cancellable = true)
    private void galaxy$machineNeverTires(float exhaustion, CallbackInfo ci) {
        class_1657 self = (class_1657) (Object) this;
        // Either condition alone is enough. Race is checked first, so CasinoGate.inside is only
        // consulted for players who are not T800.
        if (PlayerStateAccess.of(self).race() == Race.T800 || CasinoGate.inside(self)) {
            ci.cancel();
        }
    }
}
