package ru.pelrabex.galaxy.item;

import net.minecraft.class_1792;

/** A collected DNA sample. */
public class DnaItem extends class_1792 {
	/**
	 * No behaviour of its own; every setting comes from the caller.
	 */
	public DnaItem(class_1792.class_1793 settings) {
		super(settings);
	}
}
