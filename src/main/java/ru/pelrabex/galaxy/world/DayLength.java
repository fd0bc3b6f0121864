package ru.pelrabex.galaxy.world;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_5321;

import ru.pelrabex.galaxy.GalaxyConfig;

/**
 * Stretches the day-night cycle: day, sunset, night and dawn each last the configured number of minutes.
 *
 * The clock's advance speed is set by the current phase. On some ticks the clock is held back a tick, with a per-world
 * carry keeping the fraction.
 */
public final class DayLength {

	private DayLength() {}

	private static final double TICKS_PER_MINUTE = 20 * 60;

	private static final long SUNSET_AT = 12000;
	private static final long NIGHT_AT = 13000;
	private static final long DAWN_AT = 23000;
	private static final long DAY_TICKS = 24000;

	private static final Map<class_5321<class_1937>, Double> CARRY = new HashMap<>();

	/**
	 * Given the time the world's clock would advance to, returns where the clock should stand: either `next` or the
	 * tick before it.
	 */
	public static long next(class_3218 world, long next) {

		// The rate of the phase the tick being taken belongs to.
		double rate = rateAt(next - 1);
		// At a rate of 1 the clock runs at normal speed and the carry is left untouched.
		if (rate >= 1) return next;

		var key = world.method_27983();
		// Each world keeps its own fraction, so one world's slow clock does not shift another's.
		double carry = CARRY.getOrDefault(key, 0.0) + rate;

		// Once the carry reaches a whole tick, the clock moves.
		if (carry >= 1) {
			CARRY.put(key, carry - 1);
			return next;
		}

		CARRY.put(key, carry);
		// Held back: the clock stays on the tick it already showed.
		return next - 1;
	}

	private static double rateAt(long timeOfDay) {

		var config = GalaxyConfig.get();
		// floorMod keeps the phase right for negative or multi-day times.
		long t = Math.floorMod(timeOfDay, DAY_TICKS);

		if (t < SUNSET_AT) return rate(SUNSET_AT, config.dayMinutes);
		if (t < NIGHT_AT) return rate(NIGHT_AT - SUNSET_AT, config.sunsetMinutes);
		if (t < DAWN_AT) return rate(DAWN_AT - NIGHT_AT, config.nightMinutes);

		return rate(DAY_TICKS - DAWN_AT, config.dawnMinutes);
	}

	private static double rate(long phaseTicks, int minutes) {

		// Zero or less keeps the normal speed.
		if (minutes <= 0) return 1;

		// Example: a 12000-tick day stretched to 20 minutes (24000 ticks) advances at 0.5. Capped
		// at 1, so a phase is never sped up.
		return Math.min(1, phaseTicks / (minutes * TICKS_PER_MINUTE));
	}
}
