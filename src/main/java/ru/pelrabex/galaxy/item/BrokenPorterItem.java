package ru.pelrabex.galaxy.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

/**
 * A burnt out Porter. Right‑clicking does nothing useful; it only tells the
 * player to repair it at an anvil.
 */
public class BrokenPorterItem extends class_1792 {
	public BrokenPorterItem(class_1792.class_1793 settings) {
		super(settings);
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
		class_1799 stack = player.method_5998(hand);
		// The message is sent only when world.method_8608() is false, so the player sees it once
		// and not from both sides.
		if (!world.method_8608()) {
			player.method_7353(class_2561.method_43471("galaxy.porter.repair_at_anvil"), true);
		}
		// Each side reports its own result with the same world.method_8608() flag; nothing about
		// the stack changes.
		return class_1271.method_29237(stack, world.method_8608());
	}
}
