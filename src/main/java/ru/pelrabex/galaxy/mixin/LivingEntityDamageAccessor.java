/*
 * Exposes the living entity's lastDamageTaken field through a getter and setter that Mixin
 * generates. Callers cast a living entity to this interface to read or overwrite the field.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1309.class)
public interface LivingEntityDamageAccessor {

    @Accessor("lastDamageTaken")
    float galaxy$getLastDamageTaken();

    @Accessor("lastDamageTaken")
    void galaxy$setLastDamageTaken(float value);
}
