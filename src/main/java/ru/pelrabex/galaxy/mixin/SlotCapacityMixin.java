/*
 * For slots backed by a player inventory, the item limit is raised to MinerCapacity.maxCount for
 * that inventory's player and the stack. It never drops below vanilla's limit, and slots of other
 * inventories keep theirs.
 */
package ru.pelrabex.galaxy.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_1263;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

import ru.pelrabex.galaxy.prof.MinerCapacity;

/**
 * В слотах инвентаря игрока предел стака может быть поднят
 * по {@link MinerCapacity}.
 */
@Mixin(class_1735.class)
public abstract class SlotCapacityMixin {

    @Shadow @Final public class_1263 field_7871;

    @ModifyReturnValue(method = "getMaxItemCount(Lnet/minecraft/item/ItemStack;)I",
            at = @At("RETURN"))
    private int galaxy$minerStack(int original, class_1799 stack) {
        if (!(field_7871 instanceof class_1661 inv)) return original;
        // Math.max lets MinerCapacity only raise the limit. Example: vanilla 64 with 128 gives
        // 128, while 16 gives 64.
        return Math.max(original, MinerCapacity.maxCount(inv.field_7546, stack));
    }
}
