package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * While in a world and the window is not focused, the frame rate is capped
 * at 10.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public abstract class BackgroundFpsMixin {
    @Unique
    private static final int BACKGROUND_FPS = 10;
    // Screenshots are taken in background windows, so the cap is off then.
    @Unique
    private static final boolean SHOOTING = System.getProperty("galaxy.shots") != null;

    @ModifyReturnValue(method = "getFramerateLimit()I", at = @At("RETURN"))
    private int galaxy$backgroundFps(int limit) {
        class_310 client = (class_310) (Object) this;
        // No cap when not in a world or when the window is focused, so menus keep their own limit.
        if (SHOOTING || client.field_1687 == null || client.method_1569()) {
            return limit;
        }
        // Never raises the limit; a limit already below 10 is kept.
        return Math.min(limit, BACKGROUND_FPS);
    }
}
