package ru.pelrabex.galaxy.entity;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneType;

/**
 * Spawn limits for defenders: at most two within 50 blocks of each other,
 * five per zone, and a city allows seven.
 */
public final class DefenderLimits {
	public static final int NEAR_LIMIT = 2;
	public static final double NEAR_RANGE = 50;
	public static final int ZONE_LIMIT = 5;
	/** City zones may hold more defenders. */
	public static final int CITY_LIMIT = 7;

	private DefenderLimits() {}

	/** The maximum number of defenders allowed inside {@code zone}. */
	public static int limitFor(Zone zone) {
		// A null zone gets the ordinary zone limit.
		return zone != null && zone.type() == ZoneType.CITY ? CITY_LIMIT : ZONE_LIMIT;
	}

	/**
	 * The reason a new defender cannot stand at {@code pos} inside {@code zone}
	 * (pass null for outside any zone), or null when it may. The near limit is
	 * checked first.
	 */
	public static class_2561 problem(class_3218 world, class_2338 pos, Zone zone) {
		// Counts defenders within a 50-block box around pos, so corners reach farther than 50
		// blocks. A new defender is refused once two are already that close.
		if (count(world, new class_238(pos).method_1014(NEAR_RANGE)) >= NEAR_LIMIT) {
			return class_2561.method_43469("galaxy.defender.limit_near", new Object[]{NEAR_LIMIT, (int) NEAR_RANGE});
		}
		if (zone == null) return null;
		int limit = limitFor(zone);
		int inZone = 0;
		// Zone membership is counted by the stored zoneId, not by position, so a defender bound to
		// the zone counts wherever it stands.
		for (DefenderEntity defender : all(world)) {
			if (defender.zoneId() == zone.id()) inZone++;
		}
		return inZone >= limit ? class_2561.method_43469("galaxy.defender.limit_zone", new Object[]{limit}) : null;
	}

	/** How many defenders are inside the box. */
	private static int count(class_3218 world, class_238 box) {
		return world.method_18023(GalaxyEntities.DEFENDER, box, e -> true).size();
	}

	/** Every defender in the world. */
	private static List<DefenderEntity> all(class_3218 world) {
		// The box covers the world's horizontal bounds and full build height, so every loaded
		// defender is included.
		var everywhere = new class_238(
				-3.0E7, world.method_31607(), -3.0E7, 3.0E7, world.method_31600(), 3.0E7);
		return world.method_18023(GalaxyEntities.DEFENDER, everywhere, e -> true);
	}
}
