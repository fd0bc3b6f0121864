/*
 * Cancels player spawn point updates at their start unless the position is null, which clears the
 * spawn point, or the force flag is set. Beds and respawn anchors that set a non-forced point
 * therefore leave the previous spawn point as it was.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Non-forced spawn points (beds, respawn anchors) are ignored; forced ones
 * and clearing the spawn point still go through.
 */
@Mixin(class_3222.class)
public abstract class BedNoRespawnMixin {
    @Inject(method = "setSpawnPoint(Lnet/minecraft/registry/RegistryKey;Lnet/minecraft/util/math/BlockPos;FZZ)V"
            , at = @At("HEAD"), cancellable = true)
    private void galaxy$onlyHouses(class_5321<class_1937> dimension, class_2338 pos, float angle,
                                   boolean force, boolean sound, CallbackInfo ci) {
        // Returning here lets the vanilla body run; every other call is cancelled before it
        // changes anything.
        if (pos == null || force) {
            return;
        }

        ci.cancel();
    }
}
