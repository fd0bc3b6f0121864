/*
 * Stops a block held by a hunter disguise from paying out when broken. Both hooks call the same
 * holds check with the block's position and type. The loot hook finds the position from the loot
 * builder's origin and returns an empty list. The drop hook skips the whole dropped-stacks step,
 * which also gives the experience.
 */
package ru.pelrabex.galaxy.mixin;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_4970;
import net.minecraft.class_8567;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.pelrabex.galaxy.prof.HunterDisguise;

/**
 * A block held by a hunter disguise drops no items and gives no experience
 * when broken. Loot and the experience drop are gated separately, since
 * getDroppedStacks does not cover the experience.
 */
@Mixin(class_4970.class_4971.class)
public abstract class DisguiseNoDropMixin {

	@Inject(method = "getDroppedStacks(Lnet/minecraft/loot/context/LootContextParameterSet$Builder;)Ljava/util/List;",
			at = @At("HEAD"), cancellable = true)
	private void galaxy$disguiseDropsNothing(class_8567.class_8568 builder,
			CallbackInfoReturnable<List<class_1799>> cir) {
		// Without an origin there is no position to check, so normal loot is kept.
		class_243 origin = builder.method_51876(class_181.field_24424);
		if (origin == null) return;
		// Rounds the origin vector to the block position that the disguise check uses.
		class_2338 pos = class_2338.method_49638(origin);
		class_3218 world = builder.method_51870();
		class_4970.class_4971 self = (class_4970.class_4971) (Object) this;
		// An empty list replaces the rolled loot entirely.
		if (HunterDisguise.holds(world, pos, self.method_26204())) cir.setReturnValue(List.of());
	}

	@Inject(method = "onStacksDropped(Lnet/minecraft/server/world/ServerWorld;Lnet/minecraft/util/math/BlockPos;Lnet/minecraft/item/ItemStack;Z)V",
			at = @At("HEAD"), cancellable = true)
	private void galaxy$disguiseGivesNoXp(class_3218 world, class_2338 pos, class_1799 tool, boolean dropExperience,
			CallbackInfo ci) {
		class_4970.class_4971 self = (class_4970.class_4971) (Object) this;
		// Cancelling at the head skips everything the method would do for this block.
		if (HunterDisguise.holds(world, pos, self.method_26204())) ci.cancel();
	}
}
