/*
 * Overrides the piston behavior of any block state whose block is a class_2530, returning
 * class_3619.field_15972 instead. All other states keep the value vanilla computed.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_2530;
import net.minecraft.class_3619;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * TNT gets a fixed piston behavior so pistons can't be used to duplicate it.
 */
@Mixin(class_4970.class_4971.class)
public abstract class NoTntDupeMixin {

    @ModifyReturnValue(method = "getPistonBehavior()Lnet/minecraft/block/piston/PistonBehavior;",
            at = @At("RETURN"))
    private class_3619 galaxy$tntStaysPut(class_3619 original) {
        // The test is on the state's block rather than on the state, so every state of that block
        // is covered regardless of its properties.
        return ((class_4970.class_4971) (Object) this).method_26204() instanceof class_2530
                ? class_3619.field_15972 : original;
    }
}
