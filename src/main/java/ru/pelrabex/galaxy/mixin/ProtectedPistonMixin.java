/*
 * Stops pistons on the server from moving a block when its own cell, or the cell it would move
 * into, is a road or is held by a hunter disguise. The static isMovable result is only narrowed:
 * if vanilla already says false, or the world is client-side, that result is returned unchanged.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2665;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.prof.HunterDisguise;
import ru.pelrabex.galaxy.zone.Road;

/**
 * Поршни на сервере не двигают блоки на дорогах и в маскировке охотника.
 */
@Mixin(class_2665.class)
public abstract class ProtectedPistonMixin {

    /**
     * Проверяется и клетка блока, и клетка, куда он сдвинется.
     */
    @ModifyReturnValue(
            method = "isMovable(Lnet/minecraft/block/BlockState;Lnet/minecraft/world/World;"
                    + "Lnet/minecraft/util/math/BlockPos;"
                    + "Lnet/minecraft/util/math/Direction;ZLnet/minecraft/util/math/Direction;)Z",
            at = @At("RETURN")
    )
    private static boolean galaxy$keepRoadsStill(boolean original, class_2680 state, class_1937 world,
                                                 class_2338 pos, class_2350 direction,
                                                 boolean canBreak, class_2350 pistonDir) {
        if (!original || world.method_8608()) {
            return original;
        }
        // pos.method_10093(direction) gives the neighbouring cell in the direction of the push.
        // pistonDir and canBreak are not consulted.
        return !protectedSpot(world, pos) && !protectedSpot(world, pos.method_10093(direction));
    }

    /**
     * Клетка на дороге или удерживаемая маскировкой охотника.
     */
    private static boolean protectedSpot(class_1937 world, class_2338 pos) {
        // Road.onRoad receives only two coordinates of the position, while HunterDisguise.holds
        // gets the full position.
        return Road.onRoad(world, pos.method_10263(), pos.method_10260())
                || HunterDisguise.holds(world, pos);
    }
}
