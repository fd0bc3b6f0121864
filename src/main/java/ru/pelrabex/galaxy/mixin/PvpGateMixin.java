/*
 * Layers PvpRules over player-versus-player damage on class_3222. shouldDamagePlayer keeps any
 * vanilla refusal and otherwise defers to PvpRules.allowed. The shouldDamagePlayer calls inside
 * damage are wrapped, so that each refusal notifies the attacker through PvpRules.tell.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.pvp.PvpRules;

/**
 * PvP между игроками дополнительно проверяется правилами PvpRules.
 */
@Mixin(class_3222.class)
public abstract class PvpGateMixin {

    @ModifyReturnValue(method = "shouldDamagePlayer(Lnet/minecraft/entity/player/PlayerEntity;)Z",
            at = @At("RETURN"))
    private boolean galaxy$pvpRules(boolean vanilla, class_1657 other) {
        if (!vanilla) {
            return false;
        }
        return PvpRules.allowed((class_3222) (Object) this, other);
    }

    /**
     * require = 2 makes the mixin fail unless at least two call sites are wrapped.
     */
    @WrapOperation(method = "damage(Lnet/minecraft/entity/damage/DamageSource;F)Z",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/server/network/ServerPlayerEntity;shouldDamagePlayer(Lnet/minecraft/entity/player/PlayerEntity;)Z"),
            require = 2)
    private boolean galaxy$tellWhy(class_3222 victim, class_1657 attacker,
                                   Operation<Boolean> original) {
        // original.call passes through galaxy$pvpRules, so a refusal from either vanilla or
        // PvpRules reaches tell. The victim is the receiver of the call and the attacker is its
        // argument.
        boolean allowed = original.call(victim, attacker);
        if (!allowed) {
            PvpRules.tell(attacker, victim);
        }
        return allowed;
    }
}
