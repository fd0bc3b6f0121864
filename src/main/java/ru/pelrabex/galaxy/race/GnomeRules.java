/*
 * Gnome rules, split between hooks that register installs once and effects that tick applies per
 * player. The hooks cancel one damage type when the gnome's eye block is a class_2346, roll bonus
 * drops when gnomes break stone below y 0 or ores, and play a warning sound to gnomes under a
 * newly loaded class_1540. tick toggles attribute modifiers and ambient effects from depth, sky
 * exposure and height, and clear removes them all. CAVE_IN_WARNED is shared by all players and
 * emptied per player on disconnect.
 */
package ru.pelrabex.galaxy.race;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.tag.convention.v2.ConventionalBlockTags;
import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1540;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_1937;
import net.minecraft.class_1944;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2346;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_8103;
import net.minecraft.class_8111;

import ru.pelrabex.galaxy.data.PlayerStateAccess;
import ru.pelrabex.galaxy.entity.ElfikEntity;
import ru.pelrabex.galaxy.prof.ProfessionArmorMechanics;

public final class GnomeRules {

	public static final float UNDERGROUND_DIG = 1.25f;
	public static final float DEEP_DIG = 1.15f;
	public static final float DEEP_DAMAGE = 0.85f;
	public static final float RIVAL_DAMAGE = 1.10f;
	public static final float RIVAL_DODGE = 0.35f;
	public static final float SWIM = 0.5f;
	public static final float RIDE = 0.7f;
	/**
	 * tick applies the height penalty only strictly above this y; exactly 120 does not count.
	 */
	public static final int HEIGHT_FEAR_Y = 120;

	private static final class_2960 DEEP_HEALTH_ID =
			class_2960.method_60655("galaxy-mod", "gnome_deep_health");
	private static final class_2960 SUN_SPEED_ID =
			class_2960.method_60655("galaxy-mod", "gnome_sun_speed");
	private static final class_2960 SUN_DAMAGE_ID =
			class_2960.method_60655("galaxy-mod", "gnome_sun_damage");
	private static final class_2960 HEIGHT_SPEED_ID =
			class_2960.method_60655("galaxy-mod", "gnome_height_speed");

	/**
	 * Added to field_23716 with field_6328 while the player is below y 0.
	 */
	private static final double DEEP_HEALTH = 4.0;
	/**
	 * These three are field_6331 amounts; the sun and height speed penalties use different ids, so
	 * both can apply at once.
	 */
	private static final double SUN_SPEED = -0.10;
	private static final double SUN_DAMAGE = -0.20;
	private static final double HEIGHT_SPEED = -0.20;

	/**
	 * Thresholds for one roll in stoneFind: below 0.03 gives field_8713, 0.03 up to below 0.05
	 * gives field_8145, and higher gives nothing.
	 */
	private static final float STONE_COAL = 0.03f;
	private static final float STONE_FLINT = 0.02f;

	/**
	 * A 2.5% chance that doubleOre spawns a break's extra drops again.
	 */
	private static final float DOUBLE_ORE = 0.025f;

	/**
	 * A warning reaches up to 16 blocks above the eye and 1.5 blocks sideways, with at least 20
	 * world ticks between warnings per player.
	 */
	private static final double CAVE_IN_ABOVE = 16.0;
	private static final double CAVE_IN_SIDE = 1.5;
	private static final long CAVE_IN_GAP_TICKS = 20L;

	/**
	 * World time of each player's last cave-in warning, keyed by UUID.
	 */
	private static final Map<UUID, Long> CAVE_IN_WARNED = new HashMap<>();

	private GnomeRules() {
	}

	public static boolean isGnome(class_1657 player) {
		return PlayerStateAccess.of(player).race() == Race.GNOME;
	}

	/**
	 * The eye block must fail method_8311 and have no class_1944.field_9284 light, and the
	 * heightmap top must be more than 4 above the eye. With the eye at y 60, a surface of 65 gives
	 * 5, which is true, while 64 gives 4, which is false.
	 */
	public static boolean underground(class_1657 player) {
		class_1937 world = player.method_37908();
		class_2338 eye = class_2338.method_49638(player.method_33571());
		if (world.method_8311(eye)) return false;
		if (world.method_8314(class_1944.field_9284, eye) > 0) return false;
		int surface = world.method_8624(class_2902.class_2903.field_13203, eye.method_10263(), eye.method_10260());
		return surface - eye.method_10264() > 4;
	}

	/**
	 * Any ElfikEntity counts; a player counts only if it is a different player whose race is ELF.
	 */
	public static boolean rivalOf(class_1657 gnome, class_1309 target) {
		if (target instanceof ElfikEntity) return true;
		return target instanceof class_1657 player
				&& player != gnome
				&& PlayerStateAccess.of(player).race() == Race.ELF;
	}

	public static boolean deep(class_1657 player) {
		// Strictly below 0, so y exactly 0 is not deep.
		return player.method_23318() < 0;
	}

	public static void register() {
		ServerLivingEntityEvents.ALLOW_DAMAGE.register(
				(entity, source, amount) -> {
					if (!(entity instanceof class_3222 player)) return true;
					// Only damage of type field_42340 to a gnome server player is checked; it is
					// cancelled when the eye block is a class_2346.
					if (!source.method_49708(class_8111.field_42340)) return true;
					if (!isGnome(player)) return true;
					return !(player.method_37908().method_8320(class_2338.method_49638(player.method_33571()))
							.method_26204() instanceof class_2346);
				});

		// Two separate AFTER hooks, so each break runs both checks independently.
		PlayerBlockBreakEvents.AFTER.register(
				(world, player, pos, state, blockEntity) -> stoneFind(world, player, pos, state));
		PlayerBlockBreakEvents.AFTER.register(
				(world, player, pos, state, blockEntity) -> doubleOre(world, player, pos, state, blockEntity));

		// Warn gnomes standing under a block that has just started to fall.
		ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
			// Runs on every entity load; only class_1540 entities go on.
			if (!(entity instanceof class_1540 falling)) return;
			long now = world.method_8510();
			for (class_3222 player : world.method_18456()) {
				if (!isGnome(player) || player.method_7325()) continue;
				double dx = player.method_23317() - falling.method_23317();
				double dz = player.method_23321() - falling.method_23321();
				// Height of the falling entity above the eye; values from -0.5 to 16 pass. A block
				// 3.2 above within 1.5 blocks sideways warns.
				double above = falling.method_23318() - player.method_23320();
				if (dx * dx + dz * dz > CAVE_IN_SIDE * CAVE_IN_SIDE) continue;
				if (above < -0.5 || above > CAVE_IN_ABOVE) continue;
				Long last = CAVE_IN_WARNED.get(player.method_5667());
				// A warning is skipped under 20 ticks after the last; if world time has gone
				// backwards, now is below last and a new warning is allowed.
				if (last != null && now >= last && now - last < CAVE_IN_GAP_TICKS) continue;
				CAVE_IN_WARNED.put(player.method_5667(), now);
				player.method_17356(class_3417.field_15211,
						class_3419.field_15245, 1.0f, 0.55f);
			}
		});
		ServerPlayConnectionEvents.DISCONNECT.register(
				(handler, server) -> CAVE_IN_WARNED.remove(handler.method_32311().method_5667()));
	}

	/**
	 * True when the main-hand item's enchantments include field_9099; both drop bonuses are
	 * skipped then.
	 */
	private static boolean silk(class_1657 player) {
		return class_1890.method_57532(player.method_6047()).method_57534()
				.stream().anyMatch(e -> e.method_40225(class_1893.field_9099));
	}

	private static void stoneFind(class_1937 world, class_1657 player, class_2338 pos, class_2680 state) {
		// Only on the logical server, for positions below y 0, and only when method_7337 is false.
		if (world.method_8608() || pos.method_10264() >= 0 || player.method_7337()) return;
		if (!isGnome(player)) return;
		if (!state.method_27852(class_2246.field_10340)
				&& !state.method_27852(class_2246.field_28888)) return;
		if (silk(player)) return;
		// One roll picks at most one item.
		float roll = world.method_8409().method_43057();
		class_1792 found = roll < STONE_COAL ? class_1802.field_8713
				: roll < STONE_COAL + STONE_FLINT ? class_1802.field_8145
				: null;
		if (found != null) class_2248.method_9577(world, pos, new class_1799(found));
	}

	/**
	 * At a 2.5% chance, asks method_9609 for this break's drops with the held tool and spawns each
	 * again at pos. Empty stacks and the ore block's own item are skipped, so only extra items are
	 * doubled. The roll comes before the silk check.
	 */
	public static void doubleOre(class_1937 world, class_1657 player, class_2338 pos, class_2680 state,
								 class_2586 blockEntity) {
		if (world.method_8608() || player.method_7337()) return;
		if (!isGnome(player) || !state.method_26164(ConventionalBlockTags.ORES)) return;
		if (world.method_8409().method_43057() >= DOUBLE_ORE || silk(player)) return;
		// method_9609 takes a class_3218, so other worlds are skipped.
		if (!(world instanceof class_3218 server)) return;
		class_1799 tool = player.method_6047();
		for (class_1799 drop : class_2248.method_9609(state, server, pos, blockEntity, player, tool)) {
			if (drop.method_7960()) continue;
			if (drop.method_31574(state.method_26204().method_8389())) continue;
			class_2248.method_9577(world, pos, drop);
		}
	}

	/**
	 * True for damage from a class_1309 or tagged field_42247, unless it also carries field_42249,
	 * field_42246 or field_42241.
	 */
	public static boolean physical(class_1282 source) {
		boolean combat = source.method_5529() instanceof class_1309
				|| source.method_48789(class_8103.field_42247);
		return combat
				&& !source.method_48789(class_8103.field_42249)
				&& !source.method_48789(class_8103.field_42246)
				&& !source.method_48789(class_8103.field_42241);
	}

	public static void tick(class_3222 player) {
		boolean underground = underground(player);
		boolean deep = deep(player);
		class_1937 world = player.method_37908();

		// Underground, field_5925 is topped up; elsewhere it is removed only if ambient and only
		// when lampOn is false.
		if (underground) {
			refresh(player, class_1294.field_5925, 400, 300);
		} else if (!ProfessionArmorMechanics.lampOn(player)) {
			dropAmbient(player, class_1294.field_5925);
		}

		modifier(player, class_5134.field_23716, DEEP_HEALTH_ID,
				deep ? DEEP_HEALTH : 0.0, class_1322.class_1323.field_6328);
		// The health modifier is updated first, so leaving the depths clamps health to the new
		// maximum in the same tick.
		if (!deep && player.method_6032() > player.method_6063()) player.method_6033(player.method_6063());

		// Sun needs method_8530 true, method_8419 false, and method_8311 at the block above the
		// feet block.
		boolean sun = world.method_8530()
				&& !world.method_8419()
				&& world.method_8311(player.method_24515().method_10084());
		modifier(player, class_5134.field_23719, SUN_SPEED_ID,
				sun ? SUN_SPEED : 0.0, class_1322.class_1323.field_6331);
		modifier(player, class_5134.field_23721, SUN_DAMAGE_ID,
				sun ? SUN_DAMAGE : 0.0, class_1322.class_1323.field_6331);

		boolean high = player.method_23318() > HEIGHT_FEAR_Y;
		modifier(player, class_5134.field_23719, HEIGHT_SPEED_ID,
				high ? HEIGHT_SPEED : 0.0, class_1322.class_1323.field_6331);
		if (high) {
			refresh(player, class_1294.field_5916, 200, 100);
		} else {
			dropAmbient(player, class_1294.field_5916);
		}
	}

	public static float exhaustion(class_1657 player, float amount) {
		// Halves exhaustion for gnomes underground, turning 0.1 into 0.05; all other cases pass
		// unchanged.
		return isGnome(player) && underground(player) ? amount * 0.5f : amount;
	}

	/**
	 * Removes all four modifiers and, for server players, the ambient effects; field_5925 stays
	 * while lampOn holds. Health is clamped last.
	 */
	public static void clear(class_1657 player) {
		modifier(player, class_5134.field_23716, DEEP_HEALTH_ID, 0.0, class_1322.class_1323.field_6328);
		modifier(player, class_5134.field_23719, SUN_SPEED_ID, 0.0, class_1322.class_1323.field_6331);
		modifier(player, class_5134.field_23721, SUN_DAMAGE_ID, 0.0, class_1322.class_1323.field_6331);
		modifier(player, class_5134.field_23719, HEIGHT_SPEED_ID, 0.0, class_1322.class_1323.field_6331);
		if (player instanceof class_3222 server) {
			dropAmbient(server, class_1294.field_5916);
			if (!ProfessionArmorMechanics.lampOn(server)) {
				dropAmbient(server, class_1294.field_5925);
			}
		}
		if (player.method_6032() > player.method_6063()) player.method_6033(player.method_6063());
	}

	/**
	 * A value of 0 removes the id. Otherwise a new modifier is applied only if none exists under
	 * the id or its amount differs, so an unchanged value is not reapplied each tick.
	 */
	private static void modifier(class_1657 player, class_6880<class_1320> attribute, class_2960 id,
								 double value, class_1322.class_1323 operation) {
		class_1324 instance = player.method_5996(attribute);
		if (instance == null) return;
		if (value == 0.0) {
			instance.method_6200(id);
			return;
		}
		class_1322 current = instance.method_6199(id);
		if (current == null || current.comp_2449() != value) {
			instance.method_61163(new class_1322(id, value, operation));
		}
	}

	/**
	 * Renews only when the effect is missing or has at most refreshBelow ticks left. With 400 and
	 * 300, 301 remaining is kept and 300 is renewed to 400. The new effect uses amplifier 0 and a
	 * true ambient flag, which dropAmbient checks.
	 */
	private static void refresh(class_3222 player, class_6880<class_1291> effect, int duration, int refreshBelow) {
		class_1293 current = player.method_6112(effect);
		if (current != null && current.method_5584() > refreshBelow) return;
		player.method_6092(new class_1293(effect, duration, 0, true, false));
	}

	// Only removes effects this class applied itself (ambient ones).
	private static void dropAmbient(class_3222 player, class_6880<class_1291> effect) {
		class_1293 current = player.method_6112(effect);
		if (current != null && current.method_5591()) player.method_6016(effect);
	}
}
