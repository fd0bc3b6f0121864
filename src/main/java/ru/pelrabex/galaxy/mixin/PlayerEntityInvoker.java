/*
 * Exposes class_1657's damageArmor, so other code can call it through a cast to this interface.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_1657.class)
public interface PlayerEntityInvoker {

    @Invoker("damageArmor")
    void galaxy$damageArmor(class_1282 source, float amount);
}
