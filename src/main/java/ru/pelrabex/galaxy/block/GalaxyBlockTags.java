/*
 * Holds the mod's block tag keys in the galaxy-mod namespace; which blocks belong to
 * GENERATOR_LIGHT is decided by tag data, not here.
 */
package ru.pelrabex.galaxy.block;

import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

/**
 * Теги блоков мода.
 */
public final class GalaxyBlockTags {

	/** Генераторы света. */
	public static final class_6862<class_2248> GENERATOR_LIGHT = class_6862.method_40092(
		class_7924.field_41254, class_2960.method_60655("galaxy-mod", "generator_light"));

	private GalaxyBlockTags() {
	}
}
