/*
 * Calls SpookySpawn.raw(true) at the head of class_638.tickTime and raw(false) at its return, so
 * the flag is set only for the duration of that call.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.client.halloween.SpookySpawn;

/** Пока идёт tickTime, SpookySpawn отдаёт сырое время суток, без своей подмены. */
@Environment(EnvType.CLIENT)
@Mixin(class_638.class)
public abstract class SpookyTimeTickMixin {

    @Inject(method = "tickTime()V", at = @At("HEAD"))
    private void galaxy$realTimeBegin(CallbackInfo ci) {
        SpookySpawn.raw(true);
    }

    /**
     * A RETURN injection covers each normal return point of tickTime.
     */
    @Inject(method = "tickTime()V", at = @At("RETURN"))
    private void galaxy$realTimeEnd(CallbackInfo ci) {
        SpookySpawn.raw(false);
    }
}
