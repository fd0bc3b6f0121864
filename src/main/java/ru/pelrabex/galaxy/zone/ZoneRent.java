package ru.pelrabex.galaxy.zone;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.block.factory.FactoryLimits;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;

/**
 * Zone rent and factory tax, paid in diamonds and diamond blocks.
 *
 * Rent is priced per chunk and falls with distance from spawn; cities pay a
 * flat daily rate. Spawn and the market are server owned and pay no rent.
 */
public final class ZoneRent {
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy").withZone(ZoneId.systemDefault());
	private static final double DAY_MS = 24 * 60 * 60 * 1000d;

	/** Minutes of rent a new home gets when no free period is left. */
	public static final int NEW_HOME_GRACE_MINUTES = 60;

	/** Share of the remaining paid value refunded when a zone is deleted. */
	public static final double DELETE_REFUND_SHARE = 0.5;

	private ZoneRent() {
	}

	public static boolean enabled() {
		return GalaxyConfig.get().zoneRentEnabled;
	}

	/** True if this zone is rented land rather than server owned land. */
	public static boolean applies(Zone zone) {
		return enabled() && !serverOwned(zone);
	}

	/** Spawn and the market are server owned and never take rent. */
	public static boolean serverOwned(Zone zone) {
		return zone.type() == ZoneType.SPAWN || zone.type() == ZoneType.MARKET;
	}

	public static long periodMillis() {
		return (long) Math.max(1, GalaxyConfig.get().zoneRentPeriodDays) * 24 * 60 * 60 * 1000L;
	}

	/**
	 * Price of one rent period for a zone, in diamonds. Zero when the zone pays
	 * nothing (spawn, market, or rent switched off).
	 *
	 * The rate falls with horizontal distance from the world centre beyond the
	 * spawn area.
	 */
	public static int price(Zone zone) {
		if (!applies(zone)) {
			return 0;
		}
		GalaxyConfig config = GalaxyConfig.get();
		if (zone.type() == ZoneType.CITY) {
			// Cities pay the daily rate times the period length, rounded up and at least one
			// diamond.
			return Math.max(1, (int) Math.ceil(config.cityRentPerDay * Math.max(1, config.zoneRentPeriodDays)));
		}
		// A chunk is 16 by 16 blocks, so a 32 by 48 box is 6 chunks.
		double chunks = (double) zone.box().sizeX() * zone.box().sizeZ() / 256.0;
		double exact = chunks * config.zoneRentDiamondsPerChunk * distanceFactor(zone);
		return Math.max(1, (int) Math.ceil(exact));
	}

	/**
	 * Diamonds owed for one day of a zone, before the period rounding.
	 *
	 * Zero for zones that pay no rent.
	 */
	public static double pricePerDay(Zone zone) {
		if (!applies(zone)) {
			return 0;
		}
		GalaxyConfig config = GalaxyConfig.get();
		if (zone.type() == ZoneType.CITY) {
			return Math.max(0, config.cityRentPerDay);
		}
		double chunks = (double) zone.box().sizeX() * zone.box().sizeZ() / 256.0;
		double perPeriod = chunks * config.zoneRentDiamondsPerChunk * distanceFactor(zone);
		// Spreads the period price over its days, but never below the configured daily minimum.
		return Math.max(config.zoneRentMinPerDay, perPeriod / Math.max(1, config.zoneRentPeriodDays));
	}

	/**
	 * Factory tax for one rent period: {@code factoryRentDiamonds} per factory
	 * in the zone. Zero on spawn.
	 */
	public static int taxPerPeriod(MinecraftServer server, Zone zone) {
		if (server == null || zone == null || zone.type() == ZoneType.SPAWN) {
			return 0;
		}
		return FactoryLimits.count(server, zone) * Math.max(0, GalaxyConfig.get().factoryRentDiamonds);
	}

	public static double taxPerDay(MinecraftServer server, Zone zone) {
		int days = Math.max(1, GalaxyConfig.get().zoneRentPeriodDays);
		return (double) taxPerPeriod(server, zone) / days;
	}

	/**
	 * Advance the factory-tax credit to {@code now}, deducting what has come due,
	 * and move the paid-until date to match the remaining credit.
	 *
	 * Returns whether the paid-until date moved.
	 */
	public static boolean settleTax(MinecraftServer server, Zone zone, long now) {
		if (zone == null) {
			return false;
		}
		double perDay = taxPerDay(server, zone);
		long before = zone.taxPaidUntil();
		// A zero charge time means tax was never settled; with no tax owed it stays unset and
		// nothing changes.
		if (zone.taxChargedAt() <= 0) {
			if (perDay <= 0) {
				return false;
			}
			// First charge: turn any time already paid into credit.
			zone.setTaxCredit(before > now ? (before - now) / DAY_MS * perDay : 0);
		} else if (perDay > 0 && now > zone.taxChargedAt()) {
			// Deducts the tax for the elapsed time, never going below zero; a clock that has gone
			// backwards deducts nothing.
			zone.setTaxCredit(Math.max(0, zone.taxCredit() - perDay * (now - zone.taxChargedAt()) / DAY_MS));
		}
		// Stamped on every call so the next settle only charges from here.
		zone.setTaxChargedAt(now);
		if (perDay > 0) {
			// Remaining credit becomes time: 3 diamonds left at 1.5 a day puts paid-until two days
			// from now. With no credit it never moves later than before or now.
			zone.setTaxPaidUntil(zone.taxCredit() > 0 ? now + (long) (zone.taxCredit() / perDay * DAY_MS) : Math.min(before, now));
		}
		return zone.taxPaidUntil() != before;
	}

	/** Days of factory tax still paid, rounded up. Zero when nothing is left. */
	public static int taxDaysLeft(Zone zone) {
		if (zone == null || zone.taxPaidUntil() <= 0) {
			return 0;
		}
		long left = zone.taxPaidUntil() - System.currentTimeMillis();
		return left <= 0 ? 0 : (int) Math.ceil(left / DAY_MS);
	}

	/** True when the zone owes factory tax and its paid time has run out. */
	public static boolean taxUnpaid(MinecraftServer server, Zone zone) {
		if (taxPerPeriod(server, zone) <= 0) {
			return false;
		}
		return System.currentTimeMillis() >= zone.taxPaidUntil();
	}

	/** The furthest ahead in rent the owner may prepay, in days. */
	public static int maxDaysAhead() {
		GalaxyConfig config = GalaxyConfig.get();
		return Math.max(1, config.zoneRentMaxPeriods) * Math.max(1, config.zoneRentPeriodDays);
	}

	/** Whole days of paid rent ahead of now - zero once it lapses. */
	public static int daysAhead(Zone zone) {
		long left = zone.rentPaidUntil() - System.currentTimeMillis();
		// Whole days only, rounded down, unlike daysLeft which counts the partial day.
		return left <= 0 ? 0 : (int) (left / DAY_MS);
	}

	/** Whole days {@code diamonds} buys at this daily price. */
	public static int daysFor(int diamonds, double perDay, int daysAhead, int maxDaysAhead) {
		if (perDay <= 0) {
			return 0;
		}
		int days = (int) Math.floor(diamonds / perDay);
		// Caps the purchase so paid time never passes the prepay limit; negative room yields zero.
		return Math.max(0, Math.min(days, maxDaysAhead - daysAhead));
	}

	/** What {@code days} of rent costs, rounded up. */
	public static int costFor(int days, double perDay) {
		return Math.max(0, (int) Math.ceil(days * perDay));
	}

	/** Diamonds a stack is worth: a diamond counts one, a diamond block nine. */
	public static int diamondValue(class_1799 stack) {
		if (stack.method_31574(class_1802.field_8477)) {
			return stack.method_7947();
		}
		if (stack.method_31574(class_1802.field_8603)) {
			return stack.method_7947() * 9;
		}
		return 0;
	}

	/** True for diamonds and diamond blocks. */
	public static boolean isPayment(class_1799 stack) {
		return stack.method_31574(class_1802.field_8477) || stack.method_31574(class_1802.field_8603);
	}

	/**
	 * Price multiplier by where the land sits: {@code 1 / (1 + d / scale)} for
	 * {@code d} blocks beyond the spawn area. Inside it the factor is one.
	 */
	private static double distanceFactor(Zone zone) {
		GalaxyConfig config = GalaxyConfig.get();
		class_2338 center = zone.center();
		// Distance uses the larger of |x| and |z|, so the spawn area is a square.
		int furthest = Math.max(Math.abs(center.method_10263()), Math.abs(center.method_10260()));
		int beyond = Math.max(0, furthest - config.zoneRentSpawnSize);
		// With scale 1000, a centre 1000 blocks past the spawn area pays half price.
		return 1.0 / (1.0 + (double) beyond / Math.max(1, config.zoneRentDistanceScale));
	}

	/** Give a zone the configured rent-free days and clear its warning. */
	public static void grantFreePeriod(Zone zone) {
		zone.setRentPaidUntil(System.currentTimeMillis() + Math.max(0, GalaxyConfig.get().zoneRentFreeDays) * 24L * 60 * 60 * 1000);
		zone.setRentWarnedAt(0);
	}

	/**
	 * Set the rent of a new home: the player's one-time free days the first
	 * time, otherwise a short grace.
	 *
	 * The free time is stored on the player, not the zone; a value of 1 marks a
	 * player who already had a home before.
	 *
	 * Returns whether the free time no longer reaches past the grace.
	 */
	public static boolean stampNewHome(Zone zone, GalaxyPlayerState state, ZoneManager manager, UUID owner) {
		long now = System.currentTimeMillis();
		long freeUntil = state.zoneFreeUntil();
		// Zero means the player never had a home stamped; the value is stored so the free days are
		// given only once.
		if (freeUntil == 0) {
			boolean hadHome = manager.zones().stream()
				.anyMatch(other -> other != zone && other.type() == ZoneType.HOME && other.isOwner(owner));
			// 1 is in the past, so a player who already owns another home gets only the grace.
			freeUntil = hadHome ? 1 : now + Math.max(0, GalaxyConfig.get().zoneRentFreeDays) * 24L * 60 * 60 * 1000;
			state.setZoneFreeUntil(freeUntil);
		}
		long grace = now + NEW_HOME_GRACE_MINUTES * 60 * 1000L;
		// Whichever ends later wins, so even spent free time leaves at least the grace.
		zone.setRentPaidUntil(Math.max(grace, freeUntil));
		zone.setRentWarnedAt(0);
		return freeUntil <= grace;
	}

	/**
	 * What deleting the zone returns, in diamonds: a share of the whole paid
	 * days left after the free period, plus the remaining tax credit.
	 *
	 * Settles the tax first.
	 */
	public static int deleteRefund(MinecraftServer server, Zone zone, long freeEnd, long now) {
		if (!applies(zone)) {
			return 0;
		}
		// Settling first brings the tax credit up to now before it is refunded.
		settleTax(server, zone, now);
		// Time still in the free period is not refunded, only paid days after it; partial days are
		// dropped.
		long paidLeft = zone.rentPaidUntil() - Math.max(now, freeEnd);
		long days = paidLeft > 0 ? paidLeft / (24 * 60 * 60 * 1000L) : 0;
		double diamonds = days * pricePerDay(zone) + Math.max(0.0, zone.taxCredit());
		return (int) Math.floor(diamonds * DELETE_REFUND_SHARE);
	}

	/** Days left on the rent, counting the current partial day. */
	public static int daysLeft(Zone zone) {
		long left = zone.rentPaidUntil() - System.currentTimeMillis();
		// Any time left counts as at least one day: 1.2 days left reads as 2.
		return left <= 0 ? 0 : (int) (left / DAY_MS) + 1;
	}

	/** True once the zone's paid rent has run out. */
	public static boolean expired(Zone zone) {
		// A zero paid-until means never stamped and does not count as expired.
		return applies(zone) && zone.rentPaidUntil() > 0 && System.currentTimeMillis() >= zone.rentPaidUntil();
	}

	public static String date(long epochMillis) {
		return DATE.format(Instant.ofEpochMilli(epochMillis));
	}
}
