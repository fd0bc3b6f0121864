/*
 * Invoker mixin that lets other code call the private static getStairShape of class_2510 with a
 * state, a world and a position.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1922;
import net.minecraft.class_2338;
import net.minecraft.class_2510;
import net.minecraft.class_2680;
import net.minecraft.class_2778;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Вызывает закрытый getStairShape у ступеней. */
@Mixin(class_2510.class)
public interface StairsBlockInvoker {

    @Invoker("getStairShape")
    static class_2778 galaxy$stairShape(class_2680 state, class_1922 world, class_2338 pos) {
        // At load, Mixin replaces this body with the real call, so the AssertionError is reached
        // only if the invoker was not applied.
        throw new AssertionError();
    }
}
