/*
 * Narrows shouldBreakDoors on class_1642 and its subclasses: the vanilla answer is kept, except
 * that an instance of class_1590 always gets false.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_1590;
import net.minecraft.class_1642;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_1642.class)
public abstract class PiglinDoorMixin {

    @ModifyReturnValue(method = "shouldBreakDoors()Z", at = @At("RETURN"))
    private boolean galaxy$piglinsKeepDoors(boolean original) {
        return original && !((Object) this instanceof class_1590);
    }
}
