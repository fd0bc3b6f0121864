package ru.pelrabex.galaxy.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1531;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_247;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_3532;
import net.minecraft.class_3908;
import net.minecraft.class_6862;
import net.minecraft.class_8103;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.item.AccumulatorItem;
import ru.pelrabex.galaxy.item.DroneModuleItem;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.screen.DroneScreenHandler;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZonePermission;
import ru.pelrabex.galaxy.zone.ZoneProtection;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/** Service drone that bores into blocks within an area. */
public class DroneEntity extends class_1531 implements GeoEntity, class_3908 {
	private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
	private static final int MAX_STRUCTURE_HEALTH = 200;
	public static final int LIFESPAN_TICKS = 18000;
	private static final int WARNING_TICKS = 2400;
	public static final int AREA_MIN = -9, AREA_MAX = 8, DEPTH = 5;
	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		GalaxyMobAnimations.registerHovering(controllers, this, GalaxyConfig.get().droneFlySpeed);
		GalaxyMobAnimations.registerPowerDown(controllers, this, DroneEntity::isPowered);
	}

	@Override public AnimatableInstanceCache getAnimatableInstanceCache() { return animationCache; }

	private int digDepth = DEPTH;
	public int digDepth() { return digDepth; }
	public void setDigDepth(int depth) { digDepth = Math.max(1, Math.min(DEPTH, depth)); }

	// Drone tiers and ores
	private static final float[] TIER_MAX_HARDNESS = {2.0F, 3.5F, 5.0F};
	private static final List<class_6862<class_2248>> ORE_TAGS = List.of(
			class_3481.field_29193, class_3481.field_28988, class_3481.field_29195,
			class_3481.field_23062, class_3481.field_28990, class_3481.field_28991,
			class_3481.field_28989, class_3481.field_29194);

	// Approach the block from outside, at the hover height
	private static final double HOVER_HEIGHT = 0.0;
	private static final double STANDOFF = 1.0;
	private static final int STUCK_LIMIT = 40, WEDGE_LIMIT = 60;
	private static final int GIVE_UP_TICKS = 600, SCAN_INTERVAL = 10;
	private static final int BLOCKS_PER_CHARGE = 6;
	private static final double RECOIL_SPEED = 0.22;
	private static final int RECOIL_TICKS = 8;
	private static final double REACH = 1.75;

	public static final int MAX_TIER = 3;
	// Base tier speeds
	private static final float[] TIER_SPEED = {4.0F, 6.0F, 8.0F};
	private static final float TICKS_PER_HARDNESS = 30.0F;

	private UUID ownerUuid;
	private class_2338 installPos = class_2338.field_10980;
	private long spawnTime;
	private int structureHealth = MAX_STRUCTURE_HEALTH;
	private int tier = 1;
	private class_1799 accumulator = class_1799.field_8037; // inventory kept as a field, not slots
	private class_1799 module = class_1799.field_8037;
	private int workedTicks, brokenBlocks;
	private class_2338 digging;
	private int digProgress, stuckTicks, scanCooldown;
	private boolean warned;
	private final Map<class_2338, Integer> givenUp = new HashMap<>();
	private double closingOn = Double.MAX_VALUE;
	private int wedgedTicks;
	private class_243 recoil = class_243.field_1353;
	private int recoilTicks;

	private static final class_2940<class_2338> INSTALL_POS = class_2945.method_12791(DroneEntity.class, class_2943.field_13324);
	private static final class_2940<Optional<UUID>> OWNER = class_2945.method_12791(DroneEntity.class, class_2943.field_13313);
	private static final class_2940<Integer> AREA_MODE = class_2945.method_12791(DroneEntity.class, class_2943.field_13327);
	private static final class_2940<Integer> TIME_LEFT = class_2945.method_12791(DroneEntity.class, class_2943.field_13327);
	private static final class_2940<Boolean> POWERED = class_2945.method_12791(DroneEntity.class, class_2943.field_13323);
	private static final class_2940<Integer> TIER = class_2945.method_12791(DroneEntity.class, class_2943.field_13327);

	@Override
	protected void method_5693(class_2945.class_9222 builder) {
		super.method_5693(builder);
		builder.method_56912(INSTALL_POS, class_2338.field_10980);
		builder.method_56912(TIER, 1);
		builder.method_56912(POWERED, false);
		builder.method_56912(TIME_LEFT, LIFESPAN_TICKS);
		builder.method_56912(AREA_MODE, BotAreaMode.AIMED.ordinal());
		builder.method_56912(OWNER, Optional.empty());
	}

	public boolean belongsTo(UUID player) {
		return method_5841().method_12789(OWNER).map(player::equals).orElse(false);
	}

	public BotAreaMode areaMode() {
		return BotAreaMode.byOrdinal(method_5841().method_12789(AREA_MODE));
	}

	public void setAreaMode(BotAreaMode mode) {
		method_5841().method_12778(AREA_MODE, mode.ordinal());
	}

	private void refreshTier() {
		tier = class_3532.method_15340(DroneModuleItem.tierOf(module), 1, MAX_TIER);
		method_5841().method_12778(TIER, tier);
	}
	
	public int timeLeft() { return method_5841().method_12789(TIME_LEFT); }
	public boolean isPowered() { return method_5841().method_12789(POWERED); }
	public int tier() { return class_3532.method_15340(method_5841().method_12789(TIER), 1, MAX_TIER); }
	public class_2338 workAreaCenter() { return method_5841().method_12789(INSTALL_POS); }

	public DroneEntity(class_1299<? extends class_1531> type, class_1937 world) {
		super(type, world);
		method_5684(false);
		method_5875(true);    // no gravity, it hovers
	}

	/** Installed by a player. */
	public void install(class_1657 owner, class_2338 pos) {
		ownerUuid = owner.method_5667();
		method_5841().method_12778(OWNER, Optional.of(ownerUuid));
		installPos = pos;
		spawnTime = method_37908().method_8510();
		refreshTier();
		method_5841().method_12778(INSTALL_POS, pos);
		method_5648(false);
		method_5875(true);
	}

	@Override
	public void method_5773() {
		super.method_5773();
		if (method_37908().method_8608()) return;
		if (!(method_37908() instanceof class_3218 serverWorld)) return;

		BotDamageFx.tick(this, (float) structureHealth / MAX_STRUCTURE_HEALTH, field_6012);

		// Knockback after a hit: drift along the decaying recoil and do no work meanwhile.
		if (recoilTicks > 0) {
			// Recoil decays by a factor of 0.7 per tick for at most RECOIL_TICKS ticks. With a
			// start of 0.22, the shove is about 0.154 on the second tick. Lifetime does not
			// advance while recoiling.
			recoilTicks--;
			method_18799(class_243.field_1353);
			class_243 shoved = method_19538().method_1019(recoil);
			if (isFree(shoved)) method_33574(shoved);
			else recoilTicks = 0; // a wall is behind it, stop being pushed
			recoil = recoil.method_1021(0.7);
			return;
		}
		// Don't let gravity do anything — we move it ourselves.
		method_18799(class_243.field_1353);

		workedTicks++;
		// The lifespan counts worked ticks, not world time, so time spent in recoil or in unloaded
		// chunks does not age the drone. spawnTime is only stored.
		int left = Math.max(0, LIFESPAN_TICKS - workedTicks);
		method_5841().method_12778(TIME_LEFT, left);
		if (left <= WARNING_TICKS && !warned) {
			warned = true;
			// left / 1200 converts ticks to whole minutes, with a minimum of 1. WARNING_TICKS of
			// 2400 means the first warning reads 2.
			notifyOwner(class_2561.method_43469("galaxy.drone.running_out", Math.max(1, left / 1200)));
		}
		if (left <= 0) {
			notifyOwner(class_2561.method_43469("galaxy.drone.expired",
					method_24515().method_10263(), method_24515().method_10264(), method_24515().method_10260()));
			collapseIntoItem();
			return;
		}
		mineStep(serverWorld);
	}

	private void mineStep(class_3218 world) {
		boolean powered = AccumulatorItem.charge(accumulator) > 0;
		// The synced flag is written only on a change, and the power-up sound plays only on an
		// off-to-on transition.
		if (powered != isPowered()) {
			method_5841().method_12778(POWERED, powered);
			if (powered) playPowerUp();
		}
		// Without charge, any partial progress on the current block is lost.
		if (!powered) { forgetBlock(world); return; }

		// A block that can no longer be dug (removed or changed meanwhile) is dropped.
		if (digging != null && !diggable(world, digging)) forgetBlock(world);

		// The cooldown is decremented only while idle. A failed scan waits SCAN_INTERVAL ticks
		// before the next one, while a successful scan leaves the counter at or below zero, so the
		// next idle tick scans at once.
		if (digging == null && scanCooldown-- <= 0) {
			digging = nextTarget(world);
			digProgress = 0;
			stuckTicks = 0;
			closingOn = Double.MAX_VALUE;
			if (digging == null) scanCooldown = SCAN_INTERVAL;
		}
		if (digging == null) return;

		// A local copy is kept because giveUpOn and forgetBlock clear the digging field.
		class_2338 target = digging; // may be cleared by forgetBlock below
		if (!approach(target)) {
			// Not in reach yet. Without progress, either escape a wedge or give up on
			// the block for a while.
			double distance = method_19538().method_1025(class_243.method_24953(target));
			// The distance is squared. Only a drop of more than 0.01 counts as progress, so
			// hovering in place still adds up toward STUCK_LIMIT.
			if (distance < closingOn - 0.01) stuckTicks = 0; // real progress made
			closingOn = distance;
			// Wedging counts ticks in which every candidate step was blocked. Those ticks are
			// checked before stuck ticks, so a walled-in drone teleports home instead of only
			// skipping the block.
			if (wedgedTicks > WEDGE_LIMIT) {
				unwedge();
			} else if (++stuckTicks > STUCK_LIMIT){
				giveUpOn(target);
				forgetBlock(world);
			}
			return;
		}
		stuckTicks = 0;
		closingOn = Double.MAX_VALUE;

		// Break time scales with hardness and the tier's speed.
		int needed = breakTicks(world.method_8320(target));
		// A block of hardness 0 still needs one tick, because breakTicks never returns less than
		// 1; the crack stage passed to the world runs 0..9 here.
		if (++digProgress < needed) {
			world.method_8517(method_5628(), target, digProgress * 10 / needed);
			return;
		}
		// A crack stage of -1 removes the crack overlay before the block is broken.
		world.method_8517(method_5628(), target, -1);
		digProgress = 0;
		digging = null;

		// Break with drops, attributed to the drone.
		boolean broke = world.method_30093(target, true, this, 512);

		// One unit of charge is drained for every six blocks, counted whether or not
		// the break succeeded.
		if (++brokenBlocks % BLOCKS_PER_CHARGE == 0) AccumulatorItem.drain(accumulator, 1);
		// A real block break wears the module. The usage method erases it when its
		// durability reaches zero.
		if (broke) wearModule(world);
		// A new volume of stone may have been exposed.
		givenUp.clear();
	}

	/** One unit of durability is lost; the stack empties when it breaks. */
	private void wearModule(class_3218 world) {
		if (module.method_7960() || !module.method_7963()) return;
		module.method_7956(1, world, null, broken -> {
			world.method_8396(null, method_24515(), class_3417.field_15075, class_3419.field_15254, 0.8F, 1.0F);
			notifyOwner(class_2561.method_43469("galaxy.drone.module_broke",
					broken.method_7848(), method_24515().method_10263(), method_24515().method_10264(), method_24515().method_10260()));
		});
		if (module.method_7960()) { module = class_1799.field_8037; refreshTier(); }
	}

	/** Charging effects when the accumulator transitions from an empty state to a charged one. */
	private void playPowerUp() {
		method_37908().method_8396(null, method_24515(), class_3417.field_14962,class_3419.field_15254, 0.6F, 1.4F);
		method_37908().method_8396(null, method_24515(), class_3417.field_14703,class_3419.field_15254, 0.45F, 1.7F);
	}

	private void notifyOwner(class_2561 message) {
		if (ownerUuid == null || method_37908().method_8608()) return;
		class_1657 owner = method_37908().method_18470(ownerUuid);
		if (owner != null) owner.method_7353(message, false);
	}

	private void forgetBlock(class_3218 world) {
		if (digging != null) { world.method_8517(method_5628(), digging, -1); digging = null; }
		digProgress = 0;
	}

	private int breakTicks(class_2680 state) {
		float hardness = Math.max(0.0F, state.method_26204().method_36555());
		// Worked example with a dig factor of 1: hardness 1.5 at tier 1 gives 30 * 1.5 / 4 =
		// 11.25, which rounds to 11 ticks. At tier 3 it gives 5.625, which rounds to 6 ticks. Tier
		// must stay within 1..MAX_TIER or the array index fails.
		double ticks = TICKS_PER_HARDNESS * hardness / TIER_SPEED[tier - 1]
				* GalaxyConfig.get().droneDigFactor;
		return Math.max(1, (int) Math.round(ticks));
	}


	/** Nearest diggable block, scanning the shallowest layer first. */
	private class_2338 nextTarget(class_3218 world) {
		// Give-up entries store the workedTicks value at which they expire, so stale entries are
		// pruned before every scan.
		givenUp.values().removeIf(until -> workedTicks >= until);
		// Layers run from 0 to digDepth inclusive, so a depth of 5 scans six horizontal layers.
		// Each layer is 18 by 18, from AREA_MIN -9 to AREA_MAX 8.
		for (int layer = 0; layer <= digDepth; layer++) {
			class_2338 best = null;
			double bestDistance = Double.MAX_VALUE;
			for (int dx = AREA_MIN; dx <= AREA_MAX; dx++)
				for (int dz = AREA_MIN; dz <= AREA_MAX; dz++) {
					class_2338 pos = installPos.method_10069(dx, -layer, dz);
					if (givenUp.containsKey(pos) || !diggable(world, pos)) continue;
					double distance = method_19538().method_1025(class_243.method_24953(pos));
					// The zone check runs after the distance test, so protected blocks cost a zone
					// lookup only when they would otherwise win.
					if (distance < bestDistance && allowedHere(world, pos)) {
						bestDistance = distance;
						best = pos;
					}
				}
			// Move downward only after the current layer has been exhausted.
			if (best != null) return best;
		}
		return null;
	}

	/**
	 * The target is skipped for a while; the skip list is also cleared whenever a
	 * block is mined.
	 */
	private void giveUpOn(class_2338 pos) {
		// method_10062 stores an immutable copy, so a mutable position cannot alter the map key
		// later.
		givenUp.put(pos.method_10062(), workedTicks + GIVE_UP_TICKS);
		stuckTicks = 0; // let the next nextTarget() properly re-evaluate
		closingOn = Double.MAX_VALUE;
	}

	/** Ores, matched by block or by tag, are always excluded. */
	private static boolean isOre(class_2680 state) {
		if (state.method_27852(class_2246.field_10213)
				|| state.method_27852(class_2246.field_22109)
				|| state.method_27852(class_2246.field_23880)) return true;
		for (class_6862<class_2248> tag : ORE_TAGS)
			if (state.method_26164(tag)) return true;
		return false;
	}

	private boolean diggable(class_3218 world, class_2338 pos) {
		class_2680 state = world.method_8320(pos);
		if (state.method_26215() || state.method_45474()) return false; // air, water, etc.
		if (state.method_26204().method_36555() <= 0.0F
				&& state.method_26220(world, pos).method_1110()) return false; // instantly broken blocks without collision
		if (isOre(state)) return false; // ores are never removed
		float hardness = state.method_26204().method_36555();
		// Unbreakable blocks and blocks above the tier's limit are skipped.
		if (hardness < 0.0F || hardness > TIER_MAX_HARDNESS[tier - 1]) return false;
		return true;
	}

	private boolean allowedHere(class_3218 world, class_2338 pos) {
		Zone zone = ZoneProtection.zoneAt(world, pos);
		return zone == null || (ownerUuid != null && zone.can(ownerUuid, ZonePermission.BREAK));
	}

	/**
	 * Flies one step towards a point STANDOFF away from the block on the drone's
	 * side, facing the block, and tries alternative steps when the direct one is
	 * blocked. Returns whether the drone is within REACH of the block's centre.
	 */
	private boolean approach(class_2338 target) {
		class_243 centre = class_243.method_24953(target);
		class_243 here = method_19538();

		class_243 away = new class_243(here.field_1352 - centre.field_1352, 0, here.field_1350 - centre.field_1350);
		// When the drone is directly above or below the centre, there is no horizontal direction,
		// so +Z is chosen to avoid normalising a zero vector.
		away = away.method_1027() < 1.0E-4 ? new class_243(0, 0, 1) : away.method_1029();
		class_243 want = new class_243(centre.field_1352 + away.field_1352 * STANDOFF,
				target.method_10264() + HOVER_HEIGHT, centre.field_1350 + away.field_1350 * STANDOFF);

		faceTowards(centre);
		class_243 delta = want.method_1020(here);
		double distance = delta.method_1033();
		double speed = GalaxyConfig.get().droneFlySpeed;
		// Within one step of the standoff point the drone does not move, and only the reach check
		// below decides.
		if (distance > speed) {
			class_243 direction = delta.method_1021(speed / distance);
			class_243 straight = here.method_1019(direction);
			// "sideways" keeps the current height and moves only horizontally. The candidates are
			// tried in order: direct, level, level plus lift, direct plus lift, vertical lift,
			// straight up, straight down.
			class_243 sideways = new class_243(here.field_1352 + direction.field_1352, here.field_1351,
					here.field_1350 + direction.field_1350);
			// Fallback steps climb or descend vertically.
			double lift = delta.field_1351 < 0 ? -speed : speed;
			class_243 step = firstFree(target, straight, sideways,
					sideways.method_1031(0, lift, 0), straight.method_1031(0, lift, 0),
					here.method_1031(0, lift, 0), here.method_1031(0, speed, 0),
					here.method_1031(0, -speed, 0));
			if (step != null) {
				method_33574(step);
				method_18799(class_243.field_1353);
				wedgedTicks = 0; // real, unobstructed movement clears the counter
			} else wedgedTicks++; // every option is walled in: count toward the rescue
		}

		// The distance to the target's centre is used rather than to its surface, so
		// the same limit applies from every direction.
		boolean within = method_19538().method_1025(centre) <= REACH * REACH;
		// Reaching the target also clears the wedge counter, so a drone that can dig is never
		// teleported.
		if (within) wedgedTicks = 0; // approaching the target is never a wedge
		return within;
	}

	private void faceTowards(class_243 point) {
		double dx = point.field_1352 - method_23317(), dz = point.field_1350 - method_23321();
		if (dx * dx + dz * dz < 1.0E-4) return;
		// atan2 gives the angle from +X. Subtracting 90 degrees converts it to the game's yaw,
		// where 0 faces +Z.
		float yaw = (float) (class_3532.method_15349(dz, dx) * (180.0 / Math.PI)) - 90.0F;
		method_36456(yaw);
		method_5636(yaw);
		method_5847(yaw);
	}

	/**
	 * Returns the first free point from the ordered candidate list. The block being
	 * dug does not count as an obstruction.
	 */
	private class_243 firstFree(class_2338 digging, class_243... candidates) {
		for (class_243 candidate : candidates)
			if (isFree(candidate, digging)) return candidate;
		return null;
	}

	private boolean isFree(class_243 where) { return isFree(where, null); }

	private boolean isFree(class_243 where, class_2338 digging) {
		// The drone's box moved to the candidate, slightly shrunk; the dug block and ores are ignored.
		class_238 box = method_5829().method_997(where.method_1020(method_19538())).method_1011(0.05);
		class_265 body = class_259.method_1078(box);
		for (class_2338 pos : class_2338.method_10094(
				class_3532.method_15357(box.field_1323), class_3532.method_15357(box.field_1322),
				class_3532.method_15357(box.field_1321), class_3532.method_15357(box.field_1320),
				class_3532.method_15357(box.field_1325), class_3532.method_15357(box.field_1324))) {
			if (pos.equals(digging)) continue;
			class_2680 state = method_37908().method_8320(pos);
			// Ores are skipped as obstacles, so the drone may pass through ore blocks that it
			// never digs.
			if (isOre(state)) continue; // not an obstruction
			class_265 collision = state.method_26220(method_37908(), pos);
			if (collision.method_1110()) continue;
			if (class_259.method_1074(collision.method_1096(pos.method_10263(), pos.method_10264(), pos.method_10260()), body,
					class_247.field_16896)) return false;
		}
		return true;
	}

	/**
	 * Breaks repeated wedging and returns the drone directly to a free point near
	 * the installation.
	 */
	private void unwedge() {
		wedgedTicks = 0;
		class_243 home = class_243.method_24955(installPos);
		// The search starts at the install point and goes down up to DEPTH blocks. If none of
		// those spots is free, the drone is still moved to the install point.
		for (int dy = 0; dy <= DEPTH; dy++) {
			class_243 spot = class_243.method_24955(installPos.method_10087(dy));
			if (isFree(spot)) { 
				home = spot; 
				break;
			}
		}
		if (method_37908() instanceof class_3218 world) {
			world.method_14199(class_2398.field_11251, method_23317(), method_23318() + 0.3, method_23321(), 6, 0.15, 0.15, 0.15, 0.01);
			world.method_14199(class_2398.field_11251, home.field_1352, home.field_1351 + 0.3, home.field_1350, 6, 0.15, 0.15, 0.15, 0.01);
		}
		method_33574(home);
		method_18799(class_243.field_1353);
	}

	// Owner interaction and damage
	@Override
	public class_1269 method_5664(class_1657 player, class_243 hitPos, class_1268 hand) {
		class_1799 held = player.method_5998(hand);
		// Only the owner may interact; everyone else gets a pass result.
		if (ownerUuid == null || !ownerUuid.equals(player.method_5667()))
			return class_1269.field_5811;
		if (held.method_31574(GalaxyItems.WRENCH)) {
			// Items are handed back before the entity is discarded, and this happens only on the
			// server.
			if (!method_37908().method_8608()) { returnToItem(player); method_31472(); }
			return class_1269.field_5812;
		}
		if (!method_37908().method_8608()) player.method_17355(this);
		return class_1269.field_5812;
	}

	@Override
	public boolean method_5643(class_1282 source, float amount) {
		if (method_37908().method_8608() || method_31481()) return false;
		// Damage sources of this tag are ignored entirely.
		if (source.method_48789(class_8103.field_42246)) return false;
		// Only damage with an attacker or a source entity counts.
		if (source.method_5529() == null && source.method_5526() == null) return false;
		// Fractional damage rounds up, so any counted hit removes at least one point from the 200.
		structureHealth = (int) (structureHealth - Math.ceil(amount));
		showHit(source);
		knockBack(source);
		if (structureHealth <= 0) {
			// Destruction by damage drops the accumulator and module but not the drone item,
			// unlike collapseIntoItem.
			if (!accumulator.method_7960()) class_2248.method_9577(method_37908(), method_24515(), accumulator);
			if (!module.method_7960()) class_2248.method_9577(method_37908(), method_24515(), module);
			method_31472();
		}
		return true;
	}

	/** The hit recoil points away from the attacker and is horizontal only. */
	private void knockBack(class_1282 source) {
		class_1297 attacker = source.method_5529() != null ? source.method_5529() : source.method_5526();
		if (attacker == null) return;
		class_243 away = method_19538().method_1020(attacker.method_19538());
		away = new class_243(away.field_1352, 0, away.field_1350);
		away = away.method_1027() < 1.0E-4 ? new class_243(0, 0, 1) : away.method_1029();
		recoil = away.method_1021(RECOIL_SPEED);
		recoilTicks = RECOIL_TICKS;
	}

	/** Hurt animation, sound and particles for a hit. */
	private void showHit(class_1282 source) {
		if (!(method_37908() instanceof class_3218 world)) return;
		world.method_48760(this, source);
		field_6254 = 10;
		field_6235 = 10;
		world.method_8396(null, method_24515(), class_3417.field_14959, class_3419.field_15254, 0.7F, 1.8F);
		world.method_14199(class_2398.field_29644, method_23317(), method_23323(0.6), method_23321(), 8, 0.2, 0.2, 0.2, 0.05);
	}

	public void collapse() { collapseIntoItem(); }


	/** Drops the drone item, its accumulator and its module, then removes the entity. */
	private void collapseIntoItem() {
		class_2248.method_9577(method_37908(), method_24515(), droneStack());
		if (!accumulator.method_7960()) class_2248.method_9577(method_37908(), method_24515(), accumulator);
		if (!module.method_7960()) class_2248.method_9577(method_37908(), method_24515(), module);
		method_31472();
	}

	/** Gives the drone item, its accumulator and its module back to the player. */
	private void returnToItem(class_1657 player) {
		give(player, droneStack());
		if (!accumulator.method_7960()) give(player, accumulator);
		if (!module.method_7960()) give(player, module);
	}

	private static void give(class_1657 player, class_1799 stack) {
		if (!player.method_31548().method_7394(stack))
			player.method_7329(stack, false, false);
	}

	private class_1799 droneStack() {
		return new class_1799(GalaxyItems.DRONE);
	}

	// Persistence
	@Override
	public void method_5652(class_2487 nbt) {
		super.method_5652(nbt);
		if (ownerUuid != null) nbt.method_25927("Owner", ownerUuid);
		nbt.method_10569("InstallX", installPos.method_10263());
		nbt.method_10569("InstallY", installPos.method_10264());
		nbt.method_10569("InstallZ", installPos.method_10260());
		nbt.method_10544("SpawnTime", spawnTime);
		nbt.method_10569("StructureHealth", structureHealth);
		nbt.method_10569("AreaMode", areaMode().ordinal());
		nbt.method_10569("DigDepth", digDepth);
		nbt.method_10569("DigProgress", digProgress);
		nbt.method_10569("BrokenBlocks", brokenBlocks);
		nbt.method_10569("Tier", tier);
		nbt.method_10569("WorkedTicks", workedTicks);
		nbt.method_10556("Warned", warned);
		if (!accumulator.method_7960())
			nbt.method_10566("Accumulator", accumulator.method_57358(method_56673()));
		if (!module.method_7960())
			nbt.method_10566("Module", module.method_57358(method_56673()));
	}

	@Override
	public void method_5749(class_2487 nbt) {
		super.method_5749(nbt);
		// Depth goes through setDigDepth, so stored values are clamped to 1..DEPTH.
		setDigDepth(nbt.method_10545("DigDepth") ? nbt.method_10550("DigDepth") : DEPTH);
		if (nbt.method_10545("Owner")) {
			ownerUuid = nbt.method_25926("Owner");
			method_5841().method_12778(OWNER, Optional.of(ownerUuid));
		}
		installPos = new class_2338(nbt.method_10550("InstallX"), nbt.method_10550("InstallY"), nbt.method_10550("InstallZ"));
		method_5841().method_12778(INSTALL_POS, installPos);
		spawnTime = nbt.method_10537("SpawnTime");
		structureHealth = nbt.method_10550("StructureHealth");
		setAreaMode(nbt.method_10545("AreaMode") ? BotAreaMode.byOrdinal(nbt.method_10550("AreaMode")) : BotAreaMode.AIMED);
		digProgress = nbt.method_10550("DigProgress");
		brokenBlocks = nbt.method_10550("BrokenBlocks");
		// The stored tier is clamped here, but refreshTier below recomputes it from the loaded
		// module, so the module wins.
		tier = Math.max(1, Math.min(MAX_TIER, nbt.method_10550("Tier")));
		method_5841().method_12778(TIER, tier);
		workedTicks = nbt.method_10550("WorkedTicks");
		warned = nbt.method_10577("Warned");
		// TIME_LEFT is rebuilt from workedTicks instead of being saved.
		method_5841().method_12778(TIME_LEFT, Math.max(0, LIFESPAN_TICKS - workedTicks));
		accumulator = nbt.method_10545("Accumulator")
				? class_1799.method_57360(method_56673(), nbt.method_10562("Accumulator")).orElse(class_1799.field_8037)
				: class_1799.field_8037;
		module = nbt.method_10545("Module")
				? class_1799.method_57360(method_56673(), nbt.method_10562("Module")).orElse(class_1799.field_8037)
				: class_1799.field_8037;
		refreshTier();
	}

	// Menu

	public UUID ownerUuid() { return ownerUuid; }

	@Override
	public class_2561 method_5476() { return class_2561.method_43471("entity.galaxy-mod.drone"); }

	@Override
	public class_1703 createMenu(int syncId, class_1661 inventory, class_1657 player) {
		return new DroneScreenHandler(syncId, inventory, new BatterySlot(), this);
	}

	/**
	 * Exposes the accumulator (slot 0) and the module (slot 1) as an inventory while
	 * the items themselves remain stored as direct fields.
	 */
	private class BatterySlot implements class_1263 {
		public int method_5439() { return 2; }
		public boolean method_5442() { return accumulator.method_7960() && module.method_7960(); }
		/**
		 * Any slot other than 1 maps to the accumulator.
		 */
		public class_1799 method_5438(int slot) { return slot == 1 ? module : accumulator; }
		public class_1799 method_5434(int slot, int amount) {
			class_1799 taken = method_5438(slot).method_7971(amount);
			// After a split empties the stack, the field is replaced with the shared empty stack,
			// and tier is refreshed for the module slot.
			if (method_5438(slot).method_7960()) method_5447(slot, class_1799.field_8037);
			return taken;
		}
		public class_1799 method_5441(int slot) {
			class_1799 taken = method_5438(slot); method_5447(slot, class_1799.field_8037); return taken;
		}
		public void method_5447(int slot, class_1799 stack) {
			// Setting the module slot recomputes the tier, so dig speed and hardness limit follow
			// the inserted module immediately.
			if (slot == 1) { module = stack; refreshTier(); } else accumulator = stack;
		}
		public void method_5431() { }
		public boolean method_5443(class_1657 player) {
			// 64 is a squared distance, so the menu stays usable within 8 blocks, and only for the
			// owner of a live drone.
			return method_5805() && isOwner(player) && player.method_5858(DroneEntity.this) <= 64;
		}
		public void method_5448() { accumulator = class_1799.field_8037; module = class_1799.field_8037; refreshTier(); }
	}
	public boolean isOwner(class_1657 player) {
		return ownerUuid != null && ownerUuid.equals(player.method_5667());
	}
}
