/*
 * Cuts incoming damage by 25% for players wearing the FIRE necklace when the source matches any of
 * four damage types. It does this by rewriting the amount at the start of damage.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_8111;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import ru.pelrabex.galaxy.equip.Necklace;
import ru.pelrabex.galaxy.equip.NecklaceEffects;

/** Огненное ожерелье: огненный урон на 25% меньше. */
@Mixin(class_1309.class)
public abstract class NecklaceFireResistMixin {

    @ModifyVariable(method = "damage(Lnet/minecraft/entity/damage/DamageSource;F)Z", at = @At("HEAD"), argsOnly = true)
    private float galaxy$fireNecklace(float amount, class_1282 source) {
        // The type test runs before the player check, so a source matching none of the four keeps
        // its amount for every entity.
        if (!source.method_49708(class_8111.field_42338)
            && !source.method_49708(class_8111.field_42335)
            && !source.method_49708(class_8111.field_42337)
            && !source.method_49708(class_8111.field_42339)) return amount;
        if (!((Object) this instanceof class_1657 player)) return amount;
        // Example: 8 damage becomes 6 with this necklace, and stays 8 with any other necklace or
        // none.
        return NecklaceEffects.worn(player) == Necklace.FIRE ? amount * 0.75f : amount;
    }
}
