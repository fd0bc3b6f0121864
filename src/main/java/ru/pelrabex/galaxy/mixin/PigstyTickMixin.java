/*
 * Server-side spawner hook. PigSpawners.tick sees every spawner tick first and cancels the vanilla
 * tick whenever it returns true.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1917;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.world.PigSpawners;

/** Each spawner tick goes to the pigsties first; a pigsty handled there skips the vanilla spawning. */
@Mixin(class_1917.class)
public abstract class PigstyTickMixin {

    @Inject(method = "serverTick(Lnet/minecraft/server/world/ServerWorld;Lnet/minecraft/util/math/BlockPos;)V",
            at = @At("HEAD"), cancellable = true)
    private void galaxy$pigsty(class_3218 world, class_2338 pos, CallbackInfo ci) {
        // Returning false lets the vanilla spawner tick run as usual.
        if (PigSpawners.tick((class_1917) (Object) this, world, pos)) ci.cancel();
    }
}
