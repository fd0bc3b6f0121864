/*
 * Rewrites the damage amount at the very start of a living entity's damage call, before vanilla
 * reads it, for players whose profession is MINER. One damage type halves the hit regardless of
 * armour. Other hits that count as physical lose 20%, but only with a full MINER armour set.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_8103;
import net.minecraft.class_8111;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.prof.ProfessionArmorMechanics;

/**
 * Горняк получает вдвое меньше урона от лавы и на 20% меньше физического урона
 * в полном комплекте. ModifyVariable в HEAD переписывает amount до ванильного кода damage().
 */
@Mixin(class_1309.class)
public abstract class MinerLavaResistMixin {

    @ModifyVariable(method = "damage(Lnet/minecraft/entity/damage/DamageSource;F)Z", at = @At("HEAD"), argsOnly = true)
    private float galaxy$halveMinerLavaDamage(float amount, class_1282 source) {
        if (!((Object) this instanceof class_1657 player)) return amount;
        if (((GalaxyPlayerDataHolder) player).galaxy$getState().profession() != Profession.MINER) return amount;
        // This type returns first, so it is never also reduced by the armour rule: 10 becomes 5,
        // not 4.
        if (source.method_49708(class_8111.field_42338)) return amount * 0.5f;
        // Physical means a living attacker or the first tag, and none of the three excluded tags.
        // An excluded tag wins even when the attacker is living.
        boolean physical = (source.method_5529() instanceof class_1309
            || source.method_48789(class_8103.field_42247))
            && !source.method_48789(class_8103.field_42249)
            && !source.method_48789(class_8103.field_42246)
            && !source.method_48789(class_8103.field_42241);
        if (physical && ProfessionArmorMechanics.fullSetProfession(player) == Profession.MINER) {
            // Example: 10 physical damage with the full set becomes 8.
            return amount * 0.8f;
        }
        return amount;
    }
}
