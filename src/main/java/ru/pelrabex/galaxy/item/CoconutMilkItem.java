/*
 * Makes a drink that, when finished with method_8608() false, removes only effects in the
 * minecraft namespace whose category is field_18272. One unit of the stack is then swapped for an
 * empty bottle. method_7836 starts drinking through class_5328, and method_7881 and method_7853
 * set the 32-tick duration and the use action.
 */
package ru.pelrabex.galaxy.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_4081;
import net.minecraft.class_5328;
import net.minecraft.class_6880;

/**
 * Coconut milk — drinks like milk but only clears harmful vanilla effects,
 * leaving an empty bottle behind.
 */
public class CoconutMilkItem extends class_1792 {

	private static final int DRINK_TICKS = 32;

	public CoconutMilkItem(class_1792.class_1793 settings) {
		super(settings);
	}

	@Override
	public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
		if (!world.method_8608()) {
			// Vanilla milk clears every effect; coconut milk only the harmful vanilla ones.
			// Collected first — removing an effect during iteration over the
			// effect map throws ConcurrentModificationException.
			List<class_6880<class_1291>> poisons = new ArrayList<>();
			for (class_1293 effect : user.method_6026()) {
				class_6880<class_1291> type = effect.method_5579();
				// Effects with no registry key count as non-vanilla and are kept.
				boolean vanilla = type.method_40230()
						.map(key -> key.method_29177().method_12836().equals("minecraft"))
						.orElse(false);
				if (vanilla && type.comp_349().method_18792() == class_4081.field_18272) {
					poisons.add(type);
				}
			}
			for (class_6880<class_1291> type : poisons) {
				user.method_6016(type);
			}
		}
		// Users that are not players, or whose field_7477 ability flag is set, keep the stack
		// unchanged and get no bottle.
		if (user instanceof class_1657 player && !player.method_31549().field_7477) {
			stack.method_7934(1);
			class_1799 bottle = new class_1799(class_1802.field_8469);
			// If the last unit was drunk, the bottle replaces the stack. Otherwise it goes into
			// the inventory, or is dropped with method_7328 when it does not fit.
			if (stack.method_7960()) {
				return bottle;
			}
			if (!player.method_31548().method_7394(bottle)) {
				player.method_7328(bottle, false);
			}
		}
		return stack;
	}

	@Override
	public int method_7881(class_1799 stack, class_1309 user) {
		return DRINK_TICKS;
	}

	@Override
	public class_1839 method_7853(class_1799 stack) {
		return class_1839.field_8946;
	}

	@Override
	public class_3414 method_21831() {
		return class_3417.field_20613;
	}

	@Override
	public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		return class_5328.method_29282(world, user, hand);
	}
}
