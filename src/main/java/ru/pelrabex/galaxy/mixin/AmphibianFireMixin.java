/*
 * Doubles the damage amount at the start of a living entity's damage call. This applies when the
 * source has the fire tag, the target is an amphibian player, and the source is neither of the two
 * excluded damage types.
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

import ru.pelrabex.galaxy.data.PlayerStateAccess;
import ru.pelrabex.galaxy.race.Race;

/**
 * Amphibian players take double damage from fire, apart from the two
 * excluded damage types.
 */
@Mixin(class_1309.class)
public abstract class AmphibianFireMixin {
    @ModifyVariable(method = "damage(Lnet/minecraft/entity/damage/DamageSource;F)Z", at = @At("HEAD"), argsOnly = true)
    private float galaxy$amphibianFire(float amount, class_1282 source) {
        // Sources without the fire tag, or of either excluded type, keep their amount; a 3.0 fire
        // hit on an amphibian becomes 6.0.
        if (!source.method_48789(class_8103.field_42246) || source.method_49708(class_8111.field_42325)
                || source.method_49708(class_8111.field_42326)) {
            return amount;
        }
        class_1309 self = (class_1309) (Object) this;
        if (self instanceof class_1657 player && PlayerStateAccess.of(player).race() == Race.AMPHIBIAN) {
            return amount * 2;
        }
        return amount;
    }
}
