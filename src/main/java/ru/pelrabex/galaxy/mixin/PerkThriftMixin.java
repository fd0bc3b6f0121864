/*
 * Cancels ItemStack.damage at its start, one time in five, for a player with THRIFTY, so that call
 * costs no durability.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.skill.Perk;
import ru.pelrabex.galaxy.skill.PerkMechanics;

/** Thrifty perk: when an item in hand would take damage, 20% of the time it doesn't. */
@Mixin(class_1799.class)
public abstract class PerkThriftMixin {

    @Inject(method = "damage(ILnet/minecraft/entity/LivingEntity;Lnet/minecraft/entity/EquipmentSlot;)V", at = @At("HEAD"), cancellable = true)
    private void galaxy$thrifty(int amount, class_1309 entity, class_1304 slot, CallbackInfo ci) {
        // Non-players, and calls where the world's method_8608 is true, return before any roll.
        if (!(entity instanceof class_1657 player) || player.method_37908().method_8608()) return;
        // Only slots field_6173 and field_6171 qualify; other slots always take damage.
        if (slot != class_1304.field_6173 && slot != class_1304.field_6171) return;
        if (!PerkMechanics.has(player, Perk.THRIFTY)) return;
        // The draw lies in [0, 1), so values under 0.2 give a 20% chance on each call, whatever
        // the amount.
        if (player.method_59922().method_43057() < 0.2F) ci.cancel(); // the item takes no damage this time
    }
}
