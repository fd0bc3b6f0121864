/*
 * Gives static access to the creeper's private tracked-data key for the charged flag.
 */
package ru.pelrabex.galaxy.mixin;

import net.minecraft.class_1548;
import net.minecraft.class_2940;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1548.class)
public interface CreeperChargedAccessor {

	/** Tracked data for the creeper's charged flag. */
	@Accessor("CHARGED")
	static class_2940<Boolean> galaxy$charged() {
		// Mixin replaces this body, so the throw is never reached.
		throw new AssertionError();
	}
}
