/*
 * Scales damage arriving at any living entity on the server before the hit is applied. Both
 * modifiers can stack: a rival gnome hitting a deep gnome with physical damage gives 1.10 × 0.85 =
 * 0.935 of the base, so 10 becomes 9.35.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import ru.pelrabex.galaxy.race.GnomeRules;

/** Gnome outgoing/incoming bonuses.
 *  - A gnome hitting a rival: +10% outgoing.
 *  - Physical hit taken by a gnome while deep: −15% incoming. */
@Mixin(class_1309.class)
public abstract class GnomeDamageMixin {

    @ModifyVariable(method = "damage(Lnet/minecraft/entity/damage/DamageSource;F)Z",
            at = @At("HEAD"), argsOnly = true)
    private float galaxy$gnomeStoneSkin(float amount, class_1282 src) {
        class_1309 self = (class_1309) (Object) this;
        // On the client the amount passes through unchanged.
        if (self.method_37908().method_8608()) return amount;
        float out = amount;
        // The outgoing bonus needs the source's entity to be a gnome player that rivalOf accepts
        // against this target.
        if (src.method_5529() instanceof class_1657 attacker
                && GnomeRules.isGnome(attacker)
                && GnomeRules.rivalOf(attacker, self)) {
            out *= 1.10f;
        }
        if (self instanceof class_1657 pl
                && GnomeRules.isGnome(pl)
                && GnomeRules.deep(pl)
                && GnomeRules.physical(src)) {
            out *= 0.85f;
        }
        return out;
    }
}
