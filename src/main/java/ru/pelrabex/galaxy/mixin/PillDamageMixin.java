/*
 * Rewrites the damage amount at the head of class_1309.damage, before vanilla handling sees it.
 * Victim effects apply only when the target is a class_1657. Crit effects apply only when
 * method_5529 yields a class_1657 and the source matches class_8111.field_42320. The order is
 * victim multipliers, then the poisoning bonus, then crit multipliers. For example, 10 becomes 8
 * with GUARD, 4 with BLAST_RESIST, 6 with a poisoning level of 1, 9 with a forced crit and 12 with
 * CRIT_POWER.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_8103;
import net.minecraft.class_8111;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import ru.pelrabex.galaxy.brew.PillEffect;
import ru.pelrabex.galaxy.brew.PillEffects;
import ru.pelrabex.galaxy.brew.PillMechanics;

/**
 * Таблетки, меняющие входящий урон: защита и отравление у жертвы,
 * шанс и сила крита у атакующего игрока.
 */
@Mixin(class_1309.class)
public abstract class PillDamageMixin {

    @ModifyVariable(method = "damage(Lnet/minecraft/entity/damage/DamageSource;F)Z",
            at = @At("HEAD"), argsOnly = true)
    private float galaxy$pillDamage(float amount, class_1282 source) {
        class_1309 self = (class_1309) (Object) this;
        if (self instanceof class_1657 victim) {
            // GUARD cuts damage by 20%, but only when method_5529 is a class_1309 and method_5526
            // is that very same object.
            if (PillMechanics.has(victim, PillEffect.GUARD)
                    && source.method_5529() instanceof class_1309
                    && source.method_5526() == source.method_5529()) {
                amount *= 0.8F;
            }
            if (PillMechanics.has(victim, PillEffect.BLAST_RESIST)
                    && source.method_48789(class_8103.field_42249)) {
                amount *= 0.5F;
            }

            // If the registry entry is null, the lookup is skipped. Amounts of zero or less get no
            // bonus. The bonus is method_5578() + 1, so a level value of 0 still adds 1.
            class_1293 poisoning = PillEffects.DRUG_POISONING == null
                    ? null : victim.method_6112(PillEffects.DRUG_POISONING);
            if (poisoning != null && amount > 0.0F) {
                amount += poisoning.method_5578() + 1;
            }
        }

        if (source.method_5529() instanceof class_1657 attacker
                && source.method_49708(class_8111.field_42320)) {
            // A crit by condition needs field_6017 above zero and all four method checks on the
            // attacker to be false. A forced crit is rolled only when this test fails.
            boolean crit = attacker.field_6017 > 0.0F
                    && !attacker.method_24828()
                    && !attacker.method_6101()
                    && !attacker.method_5799()
                    && !attacker.method_5765();
            // A forced crit needs a draw from the attacker's method_59922 source below 0.2F. It
            // multiplies the amount by 1.5, and it spawns 8 particles only when the world is a
            // class_3218.
            if (!crit && PillMechanics.has(attacker, PillEffect.CRIT_CHANCE)
                    && attacker.method_59922().method_43057() < 0.2F) {
                crit = true;
                amount *= 1.5F;
                if (self.method_37908() instanceof class_3218 world) {
                    world.method_14199(class_2398.field_11205, self.method_23317(),
                            self.method_23323(0.6), self.method_23321(),
                            8, 0.3, 0.3, 0.3, 0.2);
                }
            }
            // CRIT_POWER covers both kinds of crit. A forced crit ends at 1.5 × 4/3 = 2.0 times
            // the amount, while a crit by condition gets only the 4/3 from this method.
            if (crit && PillMechanics.has(attacker, PillEffect.CRIT_POWER)) {
                amount *= 4.0F / 3.0F;
            }
        }
        return amount;
    }
}
