package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1536;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Doubles the strength with which a fishing rod pulls a hooked entity.
 */
@Mixin(class_1536.class)
public abstract class FishingPullMixin {

	/**
	 * Changes every 0.1 constant in that method, giving 0.2.
	 */
	@ModifyConstant(method = "pullHookedEntity(Lnet/minecraft/entity/Entity;)V", constant = @Constant(doubleValue = 0.1D))
	private double galaxy$strongerPull(double original) {
		return original * 2.0D;
	}
}
