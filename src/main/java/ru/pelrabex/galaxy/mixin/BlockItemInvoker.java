package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes the protected placement-state lookup, i.e. which block state an item would place. */
@Mixin(class_1747.class)
public interface BlockItemInvoker {
    /**
     * The invoker calls the protected method unchanged, so the state it returns depends on the
     * context passed in.
     */
    @Invoker("getPlacementState")
    class_2680 galaxy$placementState(class_1750 context);
}
