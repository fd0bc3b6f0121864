package ru.pelrabex.galaxy.item;

import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZonePermission;
import ru.pelrabex.galaxy.zone.ZoneProtection;

/**
 * The zone cleaner — a roomba that cleans the zone it is used in. Each use
 * sweeps a cube around the clicked spot, replacing every junk block inside
 * the zone with air, and costs one point of durability.
 */
public class CleanerDroneItem extends class_1792 {

	/** Cube radius cleaned in every direction from the click point. */
	public static final int RADIUS = 12;

	/** Upper bound on blocks cleaned; a 25³ cube holds 15625 blocks. */
	public static final int LIMIT = 16000;

	/**
	 * Only blocks in this set are replaced; everything else in the cube stays.
	 */
	private static final Set<class_2248> JUNK = Set.of(class_2246.field_10445);

	public CleanerDroneItem(class_1792.class_1793 settings) {
		super(settings);
	}

	@Override
	public class_1269 method_7884(class_1838 context) {
		class_1937 world = context.method_8045();
		class_1657 user = context.method_8036();
		// Nothing happens on the client or without a player.
		if (world.method_8608() || user == null) {
			return class_1269.field_5812;
		}

		class_2338 center = context.method_8037();
		// The zone is resolved at the clicked block only; the contains check below keeps the cube
		// inside it.
		Zone zone = ZoneProtection.zoneAt(world, center);
		if (zone == null) {
			user.method_7353(class_2561.method_43471("galaxy.cleaner.no_zone").method_27692(class_124.field_1061), true);
			return class_1269.field_5814;
		}
		// Only players allowed to break blocks here may clean.
		if (ZoneProtection.denying(user, world, center, ZonePermission.BREAK) != null) {
			user.method_7353(class_2561.method_43471("galaxy.cleaner.not_yours").method_27692(class_124.field_1061), true);
			return class_1269.field_5814;
		}

		int cleaned = 0;
		class_2338.class_2339 pos = new class_2338.class_2339();
		// RADIUS 12 gives 25 positions per axis, 15625 per use. That is below LIMIT, so the break
		// takes effect only if RADIUS grows.
		outer:
		for (int dx = -RADIUS; dx <= RADIUS; dx++) {
			for (int dz = -RADIUS; dz <= RADIUS; dz++) {
				for (int dy = -RADIUS; dy <= RADIUS; dy++) {
					if (cleaned >= LIMIT) {
						break outer;
					}
					pos.method_10103(center.method_10263() + dx, center.method_10264() + dy, center.method_10260() + dz);
					// Positions outside the zone are skipped, so a cube that crosses the zone edge
					// never touches blocks beyond it.
					if (!zone.contains(world.method_27983(), pos)) {
						continue;
					}
					class_2680 state = world.method_8320(pos);
					if (JUNK.contains(state.method_26204())) {
						world.method_8652(pos, class_2246.field_10124.method_9564(), 2);
						cleaned++;
					}
				}
			}
		}

		// No durability is spent and no sound plays when nothing was cleaned.
		if (cleaned == 0) {
			user.method_7353(class_2561.method_43471("galaxy.cleaner.nothing").method_27692(class_124.field_1054), true);
			return class_1269.field_5814;
		}

		world.method_8396(null, center, class_3417.field_15152.comp_349(), class_3419.field_15245, 0.4f, 1.8f);
		user.method_7353(class_2561.method_43469("galaxy.cleaner.done", new Object[]{cleaned}).method_27692(class_124.field_1060), false);

		class_1799 stack = context.method_8041();
		// Durability is charged only after a successful clean, and never when abilities field_7477
		// is set.
		if (!user.method_31549().field_7477) {
			stack.method_7970(1, user, class_1304.field_6173);
		}
		return class_1269.field_5812;
	}
}
