/*
 * Scales the amount passed to the damage method at its start, so every later step sees the changed
 * value. Defender perks apply only when the target is a player. Attacker perks apply only when the
 * attacking entity is a player. All factors multiply together.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_8111;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import ru.pelrabex.galaxy.skill.Perk;
import ru.pelrabex.galaxy.skill.PerkMechanics;

/** Flat damage multipliers from perks: defender-side (Cat Paw, Cornered, Cool Head) and attacker-side (Heavy Hand, Marksman). */
@Mixin(class_1309.class)
public abstract class PerkDamageMixin {

    @ModifyVariable(method = "damage(Lnet/minecraft/entity/damage/DamageSource;F)Z", at = @At("HEAD"), argsOnly = true)
    private float galaxy$perkDamage(float amount, class_1282 source) {
        class_1309 self = (class_1309) (Object) this;
        if (self instanceof class_1657 target) {
            // Cat Paw halves damage whose source matches field_42345.
            if (source.method_49708(class_8111.field_42345) && PerkMechanics.has(target, Perk.CAT_PAW)) {
                amount *= 0.5F;
            }
            // Health is compared with a third of max health: with a max of 20 the limit is 6.67,
            // so 6 qualifies and 7 does not.
            if (target.method_6032() < target.method_6063() / 3.0F && PerkMechanics.has(target, Perk.CORNERED)) {
                amount *= 0.8F; // cornered: below a third of max health (-20%)
            }
            // Every attacker check must hold: a positive fall distance and four negated state
            // checks. This factor stacks with the two above.
            if (PerkMechanics.has(target, Perk.COOL_HEAD)
                    && source.method_5529() instanceof class_1657 attacker
                    && attacker.field_6017 > 0.0F && !attacker.method_24828() && !attacker.method_6101()
                    && !attacker.method_5799() && !attacker.method_5765()) {
                amount *= 0.75F; // cool head: a jumping crit lands softer (-25%)
            }
        }
        // Attacker perks run after defender perks and also on player-versus-player hits: a
        // 10-point melee hit from a Heavy Hand attacker on a cornered defender becomes 10 * 0.8 *
        // 1.1 = 8.8.
        if (source.method_5529() instanceof class_1657 attacker) {
            if (source.method_49708(class_8111.field_42320) && PerkMechanics.has(attacker, Perk.HEAVY_HAND)) {
                amount *= 1.1F; // heavy hand (+10% melee)
            }
            // Marksman tests the direct source entity, not the damage type, so any class_1676
            // source counts.
            if (source.method_5526() instanceof class_1676 && PerkMechanics.has(attacker, Perk.MARKSMAN)) {
                amount *= 1.15F; // marksman (+15% ranged)
            }
        }
        return amount;
    }
}
