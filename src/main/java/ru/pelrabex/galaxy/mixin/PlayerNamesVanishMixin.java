/*
 * Filters the array returned by class_3324.getPlayerNames, dropping each name for which
 * Vanish.hidesName is true.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.util.Arrays;

import net.minecraft.class_3324;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.guard.Vanish;

/** Скрывает невидимых игроков из списка имён. */
@Mixin(class_3324.class)
public class PlayerNamesVanishMixin {

    @ModifyReturnValue(method = "getPlayerNames()[Ljava/lang/String;", at = @At("RETURN"))
    private String[] galaxy$hideVanished(String[] names) {
        // When Vanish.any() is false, the original array is returned as it is. Otherwise a new
        // array is built that keeps the remaining names in their order.
        if (!Vanish.any()) {
            return names;
        }
        return Arrays.stream(names)
                .filter(name -> !Vanish.hidesName(name))
                .toArray(String[]::new);
    }
}
