package ru.pelrabex.galaxy.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5328;

/**
 * Водка: пьётся как зелье, даёт силу и тошноту, оставляет пустую бутылку.
 */
public class VodkaItem extends class_1792 {

	/**
	 * 32 ticks is 1.6 seconds at 20 ticks per second.
	 */
	private static final int DRINK_TICKS = 32;
	/** Сила I на 30 секунд. */
	private static final int STRENGTH_TICKS = 600;
	/** Тошнота на 15 секунд. */
	private static final int NAUSEA_TICKS = 300;

	public VodkaItem(class_1792.class_1793 settings) {
		super(settings);
	}

	@Override
	public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
		// Effects are applied only on the server. The client's copy of the finish step only
		// handles the stack.
		if (!world.method_8608()) {
			// Amplifier 0 means level I.
			user.method_6092(new class_1293(class_1294.field_5910, STRENGTH_TICKS, 0));
			user.method_6092(new class_1293(class_1294.field_5916, NAUSEA_TICKS, 0));
		}
		// В творческом режиме бутылка не тратится.
		if (user instanceof class_1657 player && !player.method_31549().field_7477) {
			stack.method_7934(1);
			class_1799 bottle = new class_1799(class_1802.field_8469);
			// When the last vodka has been drunk, the bottle is returned in its place and becomes
			// the held stack.
			if (stack.method_7960()) {
				return bottle;
			}
			// If there are vodkas left, the bottle goes into the inventory instead. When the
			// inventory is full, it is dropped at the player.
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
		// Starts holding-to-use, so method_7861 runs once DRINK_TICKS have passed.
		return class_5328.method_29282(world, user, hand);
	}
}
