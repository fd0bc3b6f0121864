/*
 * Blocks entities already flagged as removed from joining the entity list, so the list never
 * tracks them again.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_5574;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Entities that are already removed are never added to the entity list.
 */
@Mixin(class_5574.class)
public abstract class EntityListRemovedGateMixin {

	@Inject(method = "add(Lnet/minecraft/entity/Entity;)V", at = @At("HEAD"), cancellable = true)
	private void galaxy$skipRemoved(class_1297 entity, CallbackInfo ci) {
		// A removed entity returns before any map is touched, so the add does nothing.
		if (entity.method_31481()) ci.cancel();
	}
}
