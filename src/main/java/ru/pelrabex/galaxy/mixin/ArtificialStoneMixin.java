/*
 * Hooks the return of the world's setBlockState and, on server worlds only, records the position
 * through ArtificialStone.mark. It does so when the call reported a change and the new state is
 * one ArtificialStone tracks. The returned boolean always passes through unchanged.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.world.ArtificialStone;

/**
 * Marks a position as artificial stone on the server whenever setBlockState
 * successfully places a tracked block state there.
 */
@Mixin(class_1937.class)
public abstract class ArtificialStoneMixin {
    @ModifyReturnValue(method = "setBlockState(Lnet/minecraft/util/math/BlockPos;"
            + "Lnet/minecraft/block/BlockState;II)Z", at = @At("RETURN"))
    private boolean galaxy$markArtificialStone(boolean changed,
            @Local(argsOnly = true) class_2338 pos,
            @Local(argsOnly = true) class_2680 state) {
        // A false result means nothing was placed, so nothing is recorded; the instanceof check
        // keeps marking to server worlds.
        if (changed && ArtificialStone.tracked(state)
                && (Object) this instanceof class_3218 level) {
            ArtificialStone.mark(level, pos);
        }
        return changed;
    }
}
