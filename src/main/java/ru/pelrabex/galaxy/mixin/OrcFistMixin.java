/*
 * Raises the first float stored in attack to at least ORC_FIST when an orc attacks with an empty
 * main hand. Armed orcs and other players keep the stored value.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import ru.pelrabex.galaxy.data.PlayerStateAccess;
import ru.pelrabex.galaxy.race.Race;

/**
 * Bare-handed orcs deal at least two attack damage.
 */
@Mixin(class_1657.class)
public abstract class OrcFistMixin {
    private static final float ORC_FIST = 2f;

    /**
     * The target is the first store of the first float local, so the value being floored depends
     * on the layout of attack.
     */
    @ModifyVariable(
            method = "attack(Lnet/minecraft/entity/Entity;)V",
            at = @At(value = "STORE", ordinal = 0),
            ordinal = 0
    )
    private float galaxy$orcFist(float damage) {
        class_1657 self = (class_1657) (Object) this;
        if (!self.method_6047().method_7960() || PlayerStateAccess.of(self).race() != Race.ORC) {
            return damage;
        }
        // Math.max only lifts low values: 1 becomes 2, while 5 stays 5.
        return Math.max(damage, ORC_FIST);
    }
}
