/*
 * Adds three refusals to canFoodHeal for class_1657: the player is poisoned according to
 * GalaxyEffects.poisoned, or their stored race is T800 or VAMPIRE.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.effect.GalaxyEffects;
import ru.pelrabex.galaxy.race.Race;

/**
 * Еда не лечит отравленного игрока, а также расы T800 и VAMPIRE.
 */
@Mixin(class_1657.class)
public abstract class PoisonNoRegenMixin {

    @ModifyReturnValue(method = "canFoodHeal()Z", at = @At("RETURN"))
    private boolean galaxy$noRegenWhilePoisoned(boolean original) {
        class_1657 self = (class_1657) (Object) this;
        Race race = ((GalaxyPlayerDataHolder) self).galaxy$getState().race();
        // The race checks use !=, so a null race counts as allowed.
        return original
                && !GalaxyEffects.poisoned(self)
                && race != Race.T800 && race != Race.VAMPIRE;
    }
}
