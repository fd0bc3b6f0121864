/*
 * Reduces damage to class_3222 players by 15% when three checks hold: the world's method_23886,
 * Necklace.undead on the attacker, and the player having the SPIRITS necklace.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import ru.pelrabex.galaxy.equip.Necklace;
import ru.pelrabex.galaxy.equip.NecklaceEffects;

/** Ожерелье духов: ночью урон от нежити на 15% меньше. */
@Mixin(class_1309.class)
public abstract class NecklaceSpiritsUndeadMixin {

    @ModifyVariable(method = "damage(Lnet/minecraft/entity/damage/DamageSource;F)Z", at = @At("HEAD"), argsOnly = true)
    private float galaxy$spiritsUndead(float amount, class_1282 source) {
        // Zero or negative amounts pass unchanged, so they never reach the necklace lookups.
        if (amount <= 0f) return amount;
        if (!((Object) this instanceof class_3222 player)) return amount;
        if (player.method_37908().method_23886()
            && Necklace.undead(source.method_5529())
            && NecklaceEffects.has(player, Necklace.SPIRITS)) {
            // Example: 20 damage becomes 17.
            return amount * 0.85f;
        }
        return amount;
    }
}
