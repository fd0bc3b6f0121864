/*
 * Post-processes the state an item would place. If the state has class_2741.field_12508 set to
 * true, a copy with it set to false is returned, so the block goes down dry. Null results and
 * GalaxyBlocks.PIPE states pass through unchanged.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_1747;
import net.minecraft.class_2680;
import net.minecraft.class_2741;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

/**
 * Blocks placed from items are never waterlogged, except pipes.
 */
@Mixin(class_1747.class)
public abstract class NoWaterloggingPlaceMixin {
    @ModifyReturnValue(
            method = "getPlacementState(Lnet/minecraft/item/ItemPlacementContext;)Lnet/minecraft/block/BlockState;",
            at = @At("RETURN")
    )
    private class_2680 galaxy$dry(class_2680 original) {
        // Null means no placement state was produced, and passing it through keeps that outcome.
        if (original == null) {
            return null;
        }
        // Pipes keep their waterlogged placement.
        if (original.method_27852(GalaxyBlocks.PIPE)) {
            return original;
        }
        // method_28498 is checked first because many block states lack this property, and reading
        // a missing property fails.
        if (original.method_28498(class_2741.field_12508) && original.method_11654(class_2741.field_12508)) {
            return original.method_11657(class_2741.field_12508, false);
        }
        return original;
    }
}
