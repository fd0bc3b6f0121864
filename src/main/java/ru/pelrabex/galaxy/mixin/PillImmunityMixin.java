/*
 * Makes canHaveStatusEffect on class_1309 return false for certain Galaxy effects. This happens
 * when the entity is a class_1657 with the matching pill, or, for STUN only, when it wears a full
 * BLACKSMITH armor set. The effect's registry entry is compared with equals against GalaxyEffects
 * constants, and the first matching immunity returns.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.brew.PillEffect;
import ru.pelrabex.galaxy.brew.PillMechanics;
import ru.pelrabex.galaxy.effect.GalaxyEffects;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.prof.ProfessionArmorMechanics;

/**
 * Иммунитеты игрока к эффектам Галактики от таблеток и полного
 * комплекта брони кузнеца.
 */
@Mixin(class_1309.class)
public abstract class PillImmunityMixin {

    @ModifyReturnValue(method = "canHaveStatusEffect(Lnet/minecraft/entity/effect/StatusEffectInstance;)Z",
            at = @At("RETURN"))
    private boolean galaxy$pillImmunity(boolean original, class_1293 effect) {
        // Returns before any PillMechanics lookup, so a vanilla refusal is never turned into
        // acceptance, and non-player entities are left untouched.
        if (!original || !((Object) this instanceof class_1657 player)) {
            return original;
        }
        class_6880<class_1291> type = effect.method_5579();
        if (type.equals(GalaxyEffects.POISON) && PillMechanics.has(player, PillEffect.ANTIDOTE)) {
            return false;
        }
        if (type.equals(GalaxyEffects.RADIATION) && PillMechanics.has(player, PillEffect.RAD_PROTECT)) {
            return false;
        }
        if (type.equals(GalaxyEffects.STUN) && PillMechanics.has(player, PillEffect.STUN_RESIST)) {
            return false;
        }
        // STUN has two independent immunities, and either one is enough to refuse it.
        if (type.equals(GalaxyEffects.STUN)
                && ProfessionArmorMechanics.fullSetProfession(player) == Profession.BLACKSMITH) {
            return false;
        }
        if (type.equals(GalaxyEffects.LIVING_SLIME)
                && PillMechanics.has(player, PillEffect.SLIME_RESIST)) {
            return false;
        }
        return original;
    }
}
