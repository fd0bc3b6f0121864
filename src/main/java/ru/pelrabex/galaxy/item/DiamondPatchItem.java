/*
 * Sends the galaxy.patch.use_anvil message when method_8608() is false and returns the held stack
 * unchanged, passing that same boolean to method_29237.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

/** Diamond patch — meant to be used at an anvil; right-clicking only says so. */
public class DiamondPatchItem extends class_1792 {
	public DiamondPatchItem(class_1792.class_1793 settings) {
		super(settings);
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		class_1799 stack = user.method_5998(hand);
		if (!world.method_8608()) {
			user.method_7353(class_2561.method_43471("galaxy.patch.use_anvil"), true);
		}
		return class_1271.method_29237(stack, world.method_8608());
	}
}
