/*
 * Exposes three private int-keyed entity maps of the entity list for code that needs to read them
 * directly.
 */
package ru.pelrabex.galaxy.mixin;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import net.minecraft.class_1297;
import net.minecraft.class_5574;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_5574.class)
public interface EntityListAccessor {

	/**
	 * Each getter returns the map field itself under its private name.
	 */
	@Accessor("entities")
	Int2ObjectMap<class_1297> galaxy$entities();

	@Accessor("temp")
	Int2ObjectMap<class_1297> galaxy$temp();

	@Accessor("iterating")
	Int2ObjectMap<class_1297> galaxy$iterating();
}
