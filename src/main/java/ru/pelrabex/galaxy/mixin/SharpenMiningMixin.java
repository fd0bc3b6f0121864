/*
 * Hooks the player's block-breaking speed after vanilla has computed it, including all its own
 * modifiers. The result is multiplied by Sharpening.speedFactor of the main-hand item.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.item.Sharpening;

/** Заточка ускоряет добычу, если инструмент подходит к блоку. */
@Mixin(class_1657.class)
public abstract class SharpenMiningMixin {

    @ModifyReturnValue(method = "getBlockBreakingSpeed(Lnet/minecraft/block/BlockState;)F",
            at = @At("RETURN"))
    private float galaxy$sharpenMining(float speed, class_2680 state) {
        class_1657 self = (class_1657) (Object) this;
        class_1799 held = self.method_6047();
        // A zero sharpening level, or a tool-vs-block multiplier of 1 or less, returns the vanilla
        // speed unchanged.
        if (Sharpening.level(held) == 0 || held.method_7924(state) <= 1f) return speed;
        return speed * Sharpening.speedFactor(held);
    }
}
