/*
 * Adjusts the player's block breaking speed after vanilla has computed it, leaving non-gnomes and
 * gnomes who are not underground untouched.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_1657;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.race.GnomeRules;

/** Gnome underground: +25% mining speed, and +15% more on top of that when
 *  deep. */
@Mixin(class_1657.class)
public abstract class GnomeMiningMixin {

    @ModifyReturnValue(
            method = "getBlockBreakingSpeed(Lnet/minecraft/block/BlockState;)F",
            at = @At("RETURN"))
    private float galaxy$gnomeMining(float speed, class_2680 state) {
        class_1657 self = (class_1657) (Object) this;
        if (!GnomeRules.isGnome(self)) return speed;
        if (!GnomeRules.underground(self)) return speed;
        float out = speed * 1.25f;
        // The bonuses multiply, 1.25 × 1.15 = 1.4375, so a base speed of 4.0 becomes 5.0
        // underground and 5.75 when deep.
        if (GnomeRules.deep(self)) out *= 1.15f;
        return out;
    }
}
