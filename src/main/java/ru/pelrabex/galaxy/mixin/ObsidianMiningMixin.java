package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_1657;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.block.builder.BuilderBlocks;
import ru.pelrabex.galaxy.equip.Necklace;
import ru.pelrabex.galaxy.equip.NecklaceEffects;
import ru.pelrabex.galaxy.item.ObsidianPickaxeItem;

/**
 * Adjusts block breaking speed for the obsidian pickaxe and for obsidian mined while wearing the
 * darkness necklace.
 */
@Mixin(class_1657.class)
public abstract class ObsidianMiningMixin {

    /**
     * Multiplies the vanilla speed by one combined factor, so the pickaxe and necklace effects
     * stack.
     */
    @ModifyReturnValue(
            method = "getBlockBreakingSpeed(Lnet/minecraft/block/BlockState;)F",
            at = @At("RETURN")
    )
    private float galaxy$obsidianMining(float speed, class_2680 state) {
        class_1657 self = (class_1657) (Object) this;
        boolean obsidian = obsidian(state);
        float factor = 1f;
        if (self.method_6047().method_7909() instanceof ObsidianPickaxeItem) {
            // Dividing out the tool's mining speed leaves roughly bare-hand speed; a bonus of 1 or
            // less is not divided.
            if (!ObsidianPickaxeItem.allowed(self)) {
                // Players not allowed to use the pickaxe lose its tool speed bonus.
                float toolBonus = self.method_6047().method_7924(state);
                if (toolBonus > 1f) {
                    factor /= toolBonus;
                }
            } else if (obsidian) {
                // Allowed players mine obsidian four times faster with it.
                factor *= 4f;
            }
        }
        // Independent of the pickaxe: with it and the necklace, obsidian mines 4 × 1.4 = 5.6 times
        // faster.
        if (obsidian && NecklaceEffects.worn(self) == Necklace.DARKNESS) {
            factor *= 1.4f;
        }
        return speed * factor;
    }

    private static boolean obsidian(class_2680 state) {
        return BuilderBlocks.isObsidian(state);
    }
}
