/*
 * Routes every value returned by getTimeOfDay on class_638.class_5271 through
 * SpookySpawn.timeOfDay, so readers of that getter see SpookySpawn's result. SpookyTimeTickMixin
 * flips SpookySpawn.raw around tickTime.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.client.halloween.SpookySpawn;

/** Время суток, которое видит клиент, пропускаем через SpookySpawn. */
@Environment(EnvType.CLIENT)
@Mixin(class_638.class_5271.class)
public abstract class SpookyTimeMixin {

    @ModifyReturnValue(method = "getTimeOfDay()J", at = @At("RETURN"))
    private long galaxy$spookyDusk(long timeOfDay) {
        return SpookySpawn.timeOfDay(timeOfDay);
    }
}
