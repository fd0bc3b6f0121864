/*
 * Multiplies a player's block breaking speed by five after vanilla's own calculation, but only for
 * amphibian players who are touching water and not on the ground.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_1657;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.data.PlayerStateAccess;
import ru.pelrabex.galaxy.race.Race;

/** Amphibian players mine five times faster in water while off the ground. */
@Mixin(class_1657.class)
public abstract class AmphibianMiningSpeedMixin {
    @ModifyReturnValue(method = "getBlockBreakingSpeed(Lnet/minecraft/block/BlockState;)F", at = @At("RETURN"))
    private float galaxy$amphibianMiningSpeed(float speed, class_2680 block) {
        class_1657 self = (class_1657) (Object) this;
        // Players on the ground or out of water return first, so a speed of 0.2 becomes 1.0 only
        // when both checks pass and the race matches.
        if (self.method_24828() || !self.method_5799()) {
            return speed;
        }
        if (PlayerStateAccess.of(self).race() != Race.AMPHIBIAN) {
            return speed;
        }
        return speed * 5.0F;
    }
}
