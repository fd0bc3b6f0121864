/*
 * Narrows the knockback predicate built by class_9362.getKnockbackPredicate. The vanilla test runs
 * first, and a class_3222 target must then also pass victim.method_7256(attacker). Entities of any
 * other type keep the vanilla answer.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.minecraft.class_9362;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Отброс от булавы не задевает игроков, которых атакующему бить нельзя.
 */
@Mixin(class_9362.class)
public abstract class PvpMaceMixin {

    @ModifyReturnValue(
            method = "getKnockbackPredicate(Lnet/minecraft/entity/player/PlayerEntity;"
                    + "Lnet/minecraft/entity/Entity;)Ljava/util/function/Predicate;",
            at = @At("RETURN")
    )
    private static Predicate<class_1309> galaxy$spareProtected(
            Predicate<class_1309> vanilla, class_1657 attacker, class_1297 attacked) {
        // The lambda captures attacker, so every later test uses the player that was passed to
        // getKnockbackPredicate.
        return vanilla.and(entity -> !(entity instanceof class_3222 victim)
                || victim.method_7256(attacker));
    }
}
