/*
 * Keeps amphibian players' crawl state, a speed modifier and a forced pose in step on the server.
 * requestToggle enters crawl, and leaves it only when a standing box fits. tickPlayer reasserts
 * the pose and bonus each tick, and calls stop once the player is no longer amphibian or alive, or
 * once method_5765 or method_6128 holds. While the CrawlingPlayer flag is set, the callbacks from
 * registerBlocks cancel hand use and block breaking. CRAWLING, HINTED and JUMPED are static, keyed
 * by player UUID and shared by all players.
 */
package ru.pelrabex.galaxy.race;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4050;
import net.minecraft.class_5134;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.event.Seat;
import ru.pelrabex.galaxy.net.CrawlPayload;

public final class AmphibianCrawl {

	/**
	 * applySpeed adds the crawl bonus under this id and removes it by the same id.
	 */
	private static final class_2960 SPEED_ID = class_2960.method_60655("galaxy-mod", "amphibian_crawl_speed");
	/**
	 * tickPlayer uses WATER_BONUS instead when method_5799 is true.
	 */
	private static final double LAND_BONUS = 0.65;
	private static final double WATER_BONUS = 0.7;

	/**
	 * isCrawling checks membership here, while flat reads the separate CrawlingPlayer flag, which
	 * setFlag sets alongside it.
	 */
	private static final Set<UUID> CRAWLING = new HashSet<>();

	private AmphibianCrawl() {
	}

	public static boolean isCrawling(class_3222 player) {
		return CRAWLING.contains(player.method_5667());
	}

	/**
	 * Clears only the CRAWLING and HINTED entries; the flag, pose and speed modifier are left as
	 * they are.
	 */
	public static void forget(class_3222 player) {
		CRAWLING.remove(player.method_5667());
		HINTED.remove(player.method_5667());
	}

	/**
	 * Non-amphibians are ignored. A crawling player stops only if hasRoomToStand holds, so under a
	 * low ceiling the request does nothing. Otherwise a seated player is stood up first, then
	 * CRAWLING, the flag and pose field_18079 are set.
	 */
	public static void requestToggle(class_3222 player) {
		if (((GalaxyPlayerDataHolder) player).galaxy$getState().race() != Race.AMPHIBIAN) return;
		if (isCrawling(player)) {
			if (hasRoomToStand(player)) stop(player);
			return;
		}
		if (Seat.isSeated(player)) Seat.stand(player);
		CRAWLING.add(player.method_5667());
		setFlag(player, true);
		player.method_5728(false);
		player.method_18380(class_4050.field_18079);
	}

	public static void registerBlocks() {
		// Each hook returns field_5814 for a crawling player and field_5811 otherwise; the break
		// hook allows breaking only when flat is false.
		AttackEntityCallback.EVENT.register(
				(player, world, hand, entity, hit) -> flat(player) ? class_1269.field_5814 : class_1269.field_5811);
		AttackBlockCallback.EVENT.register(
				(player, world, hand, pos, direction) -> flat(player) ? class_1269.field_5814 : class_1269.field_5811);
		UseBlockCallback.EVENT.register(
				(player, world, hand, hit) -> flat(player) ? class_1269.field_5814 : class_1269.field_5811);
		UseEntityCallback.EVENT.register(
				(player, world, hand, entity, hit) -> flat(player) ? class_1269.field_5814 : class_1269.field_5811);
		UseItemCallback.EVENT.register((player, world, hand) ->
				flat(player) ? class_1271.method_22431(player.method_5998(hand)) : class_1271.method_22430(class_1799.field_8037));
		PlayerBlockBreakEvents.BEFORE.register(
				(world, player, pos, state, entity) -> !flat(player));
	}

	/**
	 * Wall-clock milliseconds of the last hands-busy hint, per player.
	 */
	private static final Map<UUID, Long> HINTED = new HashMap<>();

	// Crawling players cannot use their hands; the hint is shown at most every two seconds.
	private static boolean flat(class_1657 player) {
		if (!((CrawlingPlayer) player).galaxy$isCrawling()) return false;
		if (player instanceof class_3222 sp) {
			long now = System.currentTimeMillis();
			Long last = HINTED.get(sp.method_5667());
			// Example: a hint at 10000 ms blocks the next one until now reaches 12001, so an
			// action at exactly 12000 shows nothing.
			if (last == null || now - last > 2000L) {
				HINTED.put(sp.method_5667(), now);
				sp.method_7353(class_2561.method_43471("galaxy.crawl.hands_busy"), true);
			}
		}
		return true;
	}

	/**
	 * Players who used their extra jump since last on the ground; tickPlayer clears an entry when
	 * method_24828 holds.
	 */
	private static final Set<UUID> JUMPED = new HashSet<>();

	public static void doubleJumped(class_3222 player) {
		GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
		if (state.race() != Race.AMPHIBIAN && !state.plasmaJump()) return;
		// JUMPED.add returns false if the jump was already used, so each airborne stretch grants
		// one; field_6017 is then reset to zero.
		if (isCrawling(player) || !JUMPED.add(player.method_5667())) return;
		player.field_6017 = 0.0F;
		player.method_51469().method_14199(class_2398.field_11204,
				player.method_23317(), player.method_23318(), player.method_23321(),
				6, 0.25, 0.05, 0.25, 0.02);
		player.method_51469().method_8396(null, player.method_24515(),
				class_3417.field_15091, class_3419.field_15248, 0.5F, 0.9F);
	}

	public static void tickPlayer(class_3222 player, int tickCounter) {
		// Runs before the race check, so the jump reset applies to every race.
		if (player.method_24828()) JUMPED.remove(player.method_5667());
		if (((GalaxyPlayerDataHolder) player).galaxy$getState().race() != Race.AMPHIBIAN) {
			if (isCrawling(player)) stop(player);
			return;
		}

		if (!isCrawling(player)) {
			applySpeed(player, 0.0);
			return;
		}

		if (!player.method_5805() || player.method_5765() || player.method_6128()) {
			stop(player);
			return;
		}

		player.method_18380(class_4050.field_18079);
		applySpeed(player, player.method_5799() ? WATER_BONUS : LAND_BONUS);
	}

	private static void stop(class_3222 player) {
		CRAWLING.remove(player.method_5667());
		setFlag(player, false);
		player.method_18380(class_4050.field_18076);
		applySpeed(player, 0.0);
	}

	private static boolean hasRoomToStand(class_3222 player) {
		// Box for pose field_18076: the current box if already in that pose, otherwise that pose's
		// dimensions at the player's position; it goes through method_1011(1.0E-7) to method_8587.
		class_238 standing = class_4050.field_18076 == player.method_18376()
				? player.method_5829()
				: player.method_18377(class_4050.field_18076).method_30757(player.method_19538());
		return player.method_37908().method_8587(player, standing.method_1011(1.0E-7));
	}

	private static void setFlag(class_3222 player, boolean crawling) {
		((CrawlingPlayer) player).galaxy$setCrawling(crawling);
		// The payload carries the same value, so the client's flag follows the server's.
		ServerPlayNetworking.send(player, new CrawlPayload(crawling));
	}

	private static void applySpeed(class_3222 player, double bonus) {
		class_1324 instance = player.method_5996(class_5134.field_23719);
		if (instance == null) return;
		if (bonus == 0.0) {
			instance.method_6200(SPEED_ID);
			return;
		}
		// Unless amphibianParched is set, the moisture speed modifier is removed before the crawl
		// bonus is applied with field_6331.
		if (!((GalaxyPlayerDataHolder) player).galaxy$getState().amphibianParched()) {
			instance.method_6200(RaceMechanics.AMPHIBIAN_MOISTURE_SPEED_ID);
		}
		instance.method_61163(new class_1322(SPEED_ID, bonus, class_1322.class_1323.field_6331));
	}
}
