/*
 * Replaces each exhaustion amount at the start of addExhaustion with the value
 * GnomeRules.exhaustion returns for this player; no client check is made, so it runs on both
 * sides.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import ru.pelrabex.galaxy.race.GnomeRules;

/** Gnome stamina: every exhaustion cost added to the player passes through
 *  GnomeRules.exhaustion. */
@Mixin(class_1657.class)
public abstract class GnomeExhaustionMixin {

    /**
     * argsOnly at HEAD means the rest of addExhaustion only ever sees the returned value.
     */
    @ModifyVariable(method = "addExhaustion(F)V", at = @At("HEAD"), argsOnly = true)
    private float galaxy$gnomeStamina(float exhaustion) {
        class_1657 self = (class_1657) (Object) this;
        return GnomeRules.exhaustion(self, exhaustion);
    }
}
