/*
 * Keeps a digit from 0 to 9 in the block state, adding one on a right click or when redstone input
 * turns on, and resetting to zero on a sneaking click. POWERED holds the last input seen, so only
 * a rising edge counts; both the click path and the neighbour path go through step, which keeps it
 * in line. When the digit wraps from 9 to 0, step sets PULSE, so the block gives weak power 15 on
 * every side until a tick scheduled PULSE_TICKS later clears it. valueAt lets other code read the
 * digit.
 */
package ru.pelrabex.galaxy.block;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * Счётчик: значение 0-9, циклически +1 по ПКМ или по фронту редстоуна.
 * На переходе 9→0 выдаёт короткий импульс силой 15.
 *
 * ПКМ с Shift — обнуление.
 */
public class CounterBlock extends class_2248 {

	public static final class_2758 VALUE = class_2758.method_11867("value", 0, 9);
	public static final class_2746 POWERED = class_2746.method_11825("powered");
	public static final class_2746 PULSE = class_2746.method_11825("pulse");

	/**
	 * Length of the carry pulse, in game ticks.
	 */
	private static final int PULSE_TICKS = 2;

	public CounterBlock(class_4970.class_2251 settings) {
		super(settings);
		method_9590(method_9595().method_11664().method_11657(VALUE, 0).method_11657(POWERED, false).method_11657(PULSE, false));
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(VALUE, POWERED, PULSE);
	}

	@Override
	protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
									  class_1657 player, class_3965 hit) {
		if (world.method_8608()) {
			return class_1269.field_5812;
		}
		// A sneaking click sets only VALUE to 0, with no sound from step and no pulse; POWERED and
		// PULSE stay, so a pending pulse still ends at its tick.
		if (player.method_5715()) {
			world.method_8652(pos, state.method_11657(VALUE, 0), 3);
			world.method_8396(null, pos, class_3417.field_14962,
				class_3419.field_15245, 0.3f, 1.6f);
			return class_1269.field_5812;
		}
		// The click passes the stored POWERED on unchanged, so it cannot disturb edge detection.
		step(state, world, pos, (boolean) state.method_11654(POWERED));
		return class_1269.field_5812;
	}

	@Override
	protected void method_9612(class_2680 state, class_1937 world, class_2338 pos, class_2248 source,
							   class_2338 sourcePos, boolean notify) {
		if (world.method_8608()) {
			return;
		}
		// When the input equals the stored POWERED, repeated updates change nothing. A falling
		// edge only stores false, with flag 2 and no count; a rising edge counts through step.
		boolean powered = world.method_49803(pos);
		if (powered == state.method_11654(POWERED)) {
			return;
		}
		if (!powered) {
			world.method_8652(pos, state.method_11657(POWERED, false), 2);
		} else {
			step(state, world, pos, true);
		}
	}

	/** Шаг +1; на переходе 9→0 — короткий импульс. */
	private void step(final class_2680 state, final class_1937 world, final class_2338 pos, final boolean powered) {
		// VALUE 9 gives (9+1)%10 = 0 and a carry; VALUE 4 gives 5 and none. The sound's pitch
		// climbs with the digit, from 1.2 at 0 to 1.65 at 9.
		final int next = (state.method_11654(VALUE) + 1) % 10;
		final boolean carry = next == 0;
		world.method_8652(pos, state.method_11657(VALUE, next).method_11657(POWERED, powered).method_11657(PULSE, carry), 3);
		world.method_8396(null, pos, class_3417.field_14701, class_3419.field_15245, 0.25f, 1.2f + next * 0.05f);
		if (carry) {
			// Импульс переноса гаснет через PULSE_TICKS тиков
			world.method_8452(pos, this);
			world.method_39279(pos, this, PULSE_TICKS);
		}
	}

	@Override
	protected void method_9588(final class_2680 state, final class_3218 world, final class_2338 pos, final class_5819 random) {
		// Clears the pulse and notifies neighbours again so they see the power drop to 0.
		if (state.method_11654(PULSE)) {
			world.method_8652(pos, state.method_11657(PULSE, false), 3);
			world.method_8452(pos, this);
		}
	}

	@Override
	protected boolean method_9506(final class_2680 state) {
		// Marks the block as a power source, so neighbours query method_9524.
		return true;
	}

	@Override
	protected int method_9524(final class_2680 state, final class_1922 world,
							  final class_2338 pos, final class_2350 direction) {
		return state.method_11654(PULSE) ? 15 : 0;
	}

	@Override
	protected int method_9603(final class_2680 state, final class_1922 world,
							  final class_2338 pos, final class_2350 direction) {
		// No strong power: a solid block beside the counter must not feed the pulse back into it.
		return 0;
	}

	/** Текущее значение счётчика ({@code -1} — не счётчик). */
	public static int valueAt(final class_1937 world, final class_2338 pos) {
		// Any block other than GalaxyBlocks.COUNTER gives -1, so callers must check for it before
		// treating the value as a digit.
		final class_2680 state = world.method_8320(pos);
		return state.method_27852(GalaxyBlocks.COUNTER) ? state.method_11654(VALUE) : -1;
	}
}
