package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.block.turn.PlacementTurn;

/**
 * Stairs and slabs are placed in the turn mode the player chose (PlacementTurn), so the item's own
 * placement logic, and the client's preview built on it, reflect the mode.
 */
@Mixin(class_1747.class)
public abstract class PlacementTurnMixin {
    @ModifyReturnValue(method = "getPlacementState(Lnet/minecraft/item/ItemPlacementContext;)"
            + "Lnet/minecraft/block/BlockState;", at = @At("RETURN"))
    private class_2680 galaxy$turn(class_2680 original, class_1750 context) {
        // This changes the returned state itself, so server placement and client preview get the
        // same turned state. original may be null when the item cannot place.
        return PlacementTurn.turned(original, context);
    }
}
