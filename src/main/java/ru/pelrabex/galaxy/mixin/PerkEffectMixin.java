/*
 * Rewrites the effect passed into addStatusEffect at its start. A player with STEADY_NERVES gets
 * STUN or LIVING_SLIME at half the duration. Every other case gets the same instance back.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import ru.pelrabex.galaxy.effect.GalaxyEffects;
import ru.pelrabex.galaxy.skill.Perk;
import ru.pelrabex.galaxy.skill.PerkMechanics;

/** Steady Nerves: stun and living slime last half as long on a player with the perk. */
@Mixin(class_1309.class)
public abstract class PerkEffectMixin {

    @ModifyVariable(method = "addStatusEffect(Lnet/minecraft/entity/effect/StatusEffectInstance;Lnet/minecraft/entity/Entity;)Z", at = @At("HEAD"), argsOnly = true)
    private class_1293 galaxy$tempered(class_1293 effect, class_1293 previous, class_1297 source) {
        class_1309 self = (class_1309) (Object) this;
        if (!(self instanceof class_1657 target)) return effect;
        class_6880<class_1291> type = effect.method_5579();
        // divider stays 1 unless both the effect type and the perk match, and at 1 no copy is
        // made.
        int divider = 1;
        if (type.equals(GalaxyEffects.STUN) || type.equals(GalaxyEffects.LIVING_SLIME)) {
            if (PerkMechanics.has(target, Perk.STEADY_NERVES)) divider = 2;
        }
        if (divider == 1) return effect;
        // Integer division rounds down, and the floor of 1 keeps a short effect from reaching 0:
        // 21 ticks become 10, and 1 stays 1. The copy keeps the other four values from the
        // original.
        return new class_1293(type, Math.max(1, effect.method_5584() / divider),
                effect.method_5578(), effect.method_5591(), effect.method_5581(), effect.method_5592());
    }
}
