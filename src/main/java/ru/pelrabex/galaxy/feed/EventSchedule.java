/*
 * Collects the server's upcoming and running events from several subsystems into one sorted list,
 * then shares it in several ways: write attaches it to feed packets, tick re-sends it to every
 * player when it changes, report posts it as JSON to the site every few minutes, and each joining
 * player gets one chat line about the nearest event. Every timer counts server ticks in the static
 * field ticks. All state is static and reset when the server starts, so register must run once,
 * before any ticks.
 */
package ru.pelrabex.galaxy.feed;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.auth.SiteAuth;
import ru.pelrabex.galaxy.block.ExchangeMarket;
import ru.pelrabex.galaxy.entity.OgreChiefKeeper;
import ru.pelrabex.galaxy.halloween.DraculaEvent;
import ru.pelrabex.galaxy.skill.HappyHour;
import ru.pelrabex.galaxy.stats.WeeklyBoard;
import ru.pelrabex.galaxy.world.OgreLair;
import ru.pelrabex.galaxy.zone.SpawnWipe;

public final class EventSchedule {

	/**
	 * These strings go to clients and the site unchanged: SOON means at is a future start, LIVE
	 * means running now (at is the moment of listing), WINDOW means at..until is only a possible
	 * range.
	 */
	public static final String SOON = "soon";
	public static final String LIVE = "live";
	public static final String WINDOW = "window";

	/**
	 * Two hours in ms: greet ignores non-live events starting later than this, and buyup uses it
	 * as the nominal length of a scheduled buy-up.
	 */
	private static final long JOIN_HORIZON_MS = 2 * 3_600_000L;
	/**
	 * At 20 ticks per second this waits 5 seconds after a join before greeting.
	 */
	private static final int JOIN_DELAY_TICKS = 100;

	/**
	 * Times are epoch milliseconds and until 0 means no known end; item is set only for buy-ups, x
	 * and z for chief and dracula, bonus for happy hour as a percent.
	 */
	public record Upcoming(String id, String state, long at, long until, String item, int x, int z, int bonus) {
		public boolean live() { return LIVE.equals(state); }
	}

	/**
	 * Whole-request limit for report; the connect limit is set separately on the client.
	 */
	private static final Duration TIMEOUT = Duration.ofSeconds(10);
	private static final char QUOTE = '"';
	private static final char ESCAPE = '\\';

	private static int ticks;

	/**
	 * Holder class, so the client is only created when report first needs it.
	 */
	private static final class Http {
		static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();
	}
	/**
	 * 6000 ticks, five minutes between site reports.
	 */
	private static final int REPORT_TICKS = 20 * 60 * 5;

	/**
	 * When the list changes, tick moves the next report to within this many ticks.
	 */
	private static final int REPORT_SOON_TICKS = 40;

	/**
	 * Starting here means the first report comes 3000 ticks after start, not a full 6000.
	 */
	private static final int REPORT_OFFSET_TICKS = 3000;

	private static int reportTicks = REPORT_OFFSET_TICKS;

	private EventSchedule() {
	}

	/**
	 * The reset matters because these fields are static and would otherwise carry over between
	 * server runs in the same process.
	 */
	public static void register() {
		ServerLifecycleEvents.SERVER_STARTED.register(server -> {
			ticks = 0;
			reportTicks = REPORT_OFFSET_TICKS;
			lastSignature = "";
			JOINED.clear();
			TOLD.clear();
		});
		ServerTickEvents.END_SERVER_TICK.register(EventSchedule::tick);

		// A player who leaves before the due tick is removed from JOINED and so never greeted;
		// TOLD is kept, so a rejoining player is not told the same event twice.
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
				JOINED.put(handler.method_32311().method_5667(), ticks + JOIN_DELAY_TICKS));
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
				JOINED.remove(handler.method_32311().method_5667()));
	}


	/**
	 * Each source appends zero or more entries. The sort puts live events first (false sorts
	 * before true), then orders by at. Example: soon chief at 10:00, live happy hour, soon weekly
	 * at 09:00 gives happy, weekly, chief. Any source may throw, which is why callers go through
	 * safeList.
	 */
	public static List<Upcoming> list(MinecraftServer server) {
		long now = System.currentTimeMillis();
		List<Upcoming> out = new ArrayList<>();

		chief(server, now, out);
		happy(now, out);
		buyup(server, now, out);
		weekly(server, now, out);
		wipes(server, now, out);
		DraculaEvent.schedule(server, now, out);

		out.sort(Comparator.comparing((Upcoming e) -> !e.live()).thenComparingLong(Upcoming::at));
		return out;
	}

	/**
	 * On failure returns an empty list and logs at most once per 60 s, so a fault repeating every
	 * tick does not flood the log.
	 */
	private static List<Upcoming> safeList(MinecraftServer server) {
		try {
			return list(server);
		} catch (RuntimeException broken) {
			long now = System.currentTimeMillis();
			if (now - lastFailure >= 60_000L) {
				lastFailure = now;
				GalaxyMod.LOGGER.warn("Афиша не собралась", broken);
			}
			return List.of();
		}
	}

	private static long lastFailure;

	/**
	 * Only listed when the lair is enabled and built. A next appearance of 0 is read as the chief
	 * being present now; otherwise the time is clamped to now so a past time never shows.
	 */
	private static void chief(MinecraftServer server, long now, List<Upcoming> out) {
		if (!GalaxyConfig.get().ogreLairEnabled) return;
		class_3218 world = server.method_30002();
		if (!OgreLair.isBuilt(world)) return;
		class_2338 centre = OgreLair.centre(world);
		long next = OgreChiefKeeper.nextAppearance(world, now);
		out.add(next == 0
				? new Upcoming("chief", LIVE, now, 0, "", centre.method_10263(), centre.method_10260(), 0)
				: new Upcoming("chief", SOON, Math.max(now, next), 0, "", centre.method_10263(), centre.method_10260(), 0));
	}

	/**
	 * Skipped when there is no bonus or when start equals end. Bonus 0.25 becomes 25. A live entry
	 * ends at endAfter(now); a soon entry spans the next start to the end that follows it.
	 */
	private static void happy(long now, List<Upcoming> out) {
		GalaxyConfig config = GalaxyConfig.get();
		double bonus = config.happyHourBonus;
		if (bonus <= 0 || config.happyHourStart == config.happyHourEnd) return;
		int percent = (int) Math.round(bonus * 100);
		if (HappyHour.active()) {
			out.add(new Upcoming("happy", LIVE, now, HappyHour.endAfter(now), "", 0, 0, percent));
			return;
		}
		long start = HappyHour.nextStart(now);
		out.add(new Upcoming("happy", SOON, start, HappyHour.endAfter(start), "", 0, 0, percent));
	}

	/**
	 * Three cases in order: a running buy-up with its item and end; a scheduled one (next > 0)
	 * given a two-hour nominal span; otherwise the general window from eventWindow marked WINDOW.
	 */
	private static void buyup(MinecraftServer server, long now, List<Upcoming> out) {
		ExchangeMarket market = ExchangeMarket.get(server);
		if (market.eventActive()) {
			out.add(new Upcoming("buyup", LIVE, now, market.eventEndsAt(), market.eventItem(), 0, 0, 0));
			return;
		}
		long next = market.nextEventAt();
		if (next > 0) {
			long at = Math.max(now, next);
			out.add(new Upcoming("buyup", SOON, at, at + JOIN_HORIZON_MS, "", 0, 0, 0));
			return;
		}
		long[] window = ExchangeMarket.eventWindow(now);
		out.add(new Upcoming("buyup", WINDOW, window[0], window[1], "", 0, 0, 0));
	}

	/**
	 * No entry while the board has no end time (endsAt 0 or less).
	 */
	private static void weekly(MinecraftServer server, long now, List<Upcoming> out) {
		WeeklyBoard board = WeeklyBoard.get(server);
		long ends = board.endsAt();
		if (ends <= 0) return;
		out.add(new Upcoming("weekly", SOON, Math.max(now, ends), 0, "", 0, 0, 0));
	}

	/**
	 * Nothing is listed until the wipe clocks have started. A soon ring wipe is shown only when
	 * nothing is running and, if map wipes are on, its time differs from the map wipe's, so a ring
	 * due together with a map wipe is not listed twice; a running map wipe hides the ring
	 * entirely.
	 */
	private static void wipes(MinecraftServer server, long now, List<Upcoming> out) {
		GalaxyConfig config = GalaxyConfig.get();
		SpawnWipe wipe = SpawnWipe.get(server);
		if (!wipe.clocksStarted()) return;
		SpawnWipe.Scope running = wipe.running();
		long map = wipe.nextMapAt();
		if (config.mapWipeEnabled) {
			out.add(running == SpawnWipe.Scope.MAP
					? new Upcoming("map_wipe", LIVE, now, 0, "", 0, 0, 0)
					: new Upcoming("map_wipe", SOON, Math.max(now, map), 0, "", 0, 0, 0));
		}
		if (config.spawnWipeEnabled) {
			long ring = wipe.nextAt();
			if (running == SpawnWipe.Scope.RING) {
				out.add(new Upcoming("ring_wipe", LIVE, now, 0, "", 0, 0, 0));
			} else if (running == null && (!config.mapWipeEnabled || map != ring)) {
				out.add(new Upcoming("ring_wipe", SOON, Math.max(now, ring), 0, "", 0, 0, 0));
			}
		}
	}


	/**
	 * Goes through safeList, so a failure sends an empty list. The server's own now is sent with
	 * the events so relative times can be worked out against its clock.
	 */
	public static void write(MinecraftServer server, class_2487 tag) {
		class_2499 list = new class_2499();
		for (Upcoming event : safeList(server)) {
			class_2487 e = new class_2487();
			e.method_10582("id", event.id());
			e.method_10582("s", event.state());
			e.method_10544("at", event.at());
			e.method_10544("until", event.until());
			e.method_10582("item", event.item());
			e.method_10569("x", event.x());
			e.method_10569("z", event.z());
			e.method_10569("b", event.bonus());
			list.add(e);
		}
		tag.method_10566("soon", list);
		tag.method_10544("now", System.currentTimeMillis());
	}


	/**
	 * Times are cut to whole minutes and a live event's at is left out (it is always now), so the
	 * signature only changes when id, state, start minute, end minute or item change. Example:
	 * soon chief at 600000 ms with no end gives "chief:soon:10:0:;".
	 */
	private static String signature(List<Upcoming> events) {
		StringBuilder out = new StringBuilder();
		for (Upcoming event : events) {
			out.append(event.id()).append(':').append(event.state()).append(':')
					.append(event.live() ? 0 : event.at() / 60_000L).append(':')
					.append(event.until() / 60_000L).append(':')
					.append(event.item()).append(';');
		}
		return out.toString();
	}

	/**
	 * Empty means no list has been seen since start; the first one is stored without broadcasting.
	 */
	private static String lastSignature = "";

	/**
	 * Player UUID mapped to the tick at which the greeting is due.
	 */
	private static final java.util.Map<UUID, Integer> JOINED = new java.util.HashMap<>();
	/**
	 * Player UUID mapped to the key of the last event that player was greeted about.
	 */
	private static final java.util.Map<UUID, String> TOLD = new java.util.HashMap<>();

	private static void tick(MinecraftServer server) {
		ticks++;

		// reportEnabled comes first, so the counter does not advance while reporting is off.
		if (reportEnabled() && ++reportTicks >= REPORT_TICKS) {
			reportTicks = 0;
			try {
				report(safeList(server));
			} catch (RuntimeException broken) {
				GalaxyMod.LOGGER.warn("Афиша не ушла на сайт: {}", broken.toString());
			}
		}

		// Pending greetings are checked once a second and only when someone is waiting.
		if (ticks % 20 == 0 && !JOINED.isEmpty()) greetDue(server);
		if (ticks % 100 != 0) return;
		List<Upcoming> events = safeList(server);
		String signature = signature(events);
		if (signature.equals(lastSignature)) return;
		boolean first = lastSignature.isEmpty();
		lastSignature = signature;
		if (first) return;

		// Takes the larger value, so the next report comes within 40 ticks without delaying one
		// that is already closer.
		reportTicks = Math.max(reportTicks, REPORT_TICKS - REPORT_SOON_TICKS);

		// full=false marks an update, and the empty entries list means no feed lines are repeated;
		// write adds the schedule and server time.
		class_2487 full = new class_2487();
		full.method_10556("full", false);
		full.method_10566("entries", new class_2499());
		write(server, full);
		var payload = new ru.pelrabex.galaxy.net.FeedPayload(full);
		for (var player : server.method_3760().method_14571()) {
			net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(player, payload);
		}
	}

	/**
	 * Due players are collected first and removed afterwards so the map is not changed while it is
	 * iterated; one list is built for all of them. A player no longer online is dropped without a
	 * message.
	 */
	private static void greetDue(MinecraftServer server) {
		List<UUID> due = new ArrayList<>();
		for (var entry : JOINED.entrySet()) {
			if (ticks >= entry.getValue()) due.add(entry.getKey());
		}
		if (due.isEmpty()) return;
		List<Upcoming> events = safeList(server);
		for (UUID id : due) {
			JOINED.remove(id);
			class_3222 player = server.method_3760().method_14602(id);
			if (player != null) greet(player, events);
		}
	}

	/**
	 * Because the list is sorted, the pick is the first live event, or else the earliest start
	 * within two hours; windows, running wipes and a running halloween are skipped. The mark is
	 * the end for a live event with one, the current hour number for an open-ended live event (so
	 * it is repeated at most hourly), and the start time otherwise.
	 */
	private static void greet(class_3222 player, List<Upcoming> events) {
		long now = System.currentTimeMillis();
		Upcoming pick = null;
		for (Upcoming event : events) {
			if (WINDOW.equals(event.state())) continue;
			if (event.live() && event.id().endsWith("_wipe")) continue;
			if (event.live() && "halloween".equals(event.id())) continue;
			if (event.live() || event.at() - now <= JOIN_HORIZON_MS) {
				pick = event;
				break;
			}
		}
		if (pick == null) return;
		long mark = pick.live() ? (pick.until() != 0 ? pick.until() : now / 3_600_000L) : pick.at();
		String key = pick.id() + ":" + pick.state() + ":" + mark;
		if (key.equals(TOLD.get(player.method_5667()))) return;
		TOLD.put(player.method_5667(), key);

		class_2561 title = title(pick);
		class_2561 line = pick.live()
				? class_2561.method_43469("galaxy.soon.join.live", title)
				: class_2561.method_43469("galaxy.soon.join", ExchangeMarket.duration(roundUp(pick.at() - now)), title);
		player.method_7353(line.method_27661().method_27692(net.minecraft.class_124.field_1065), false);
	}

	/**
	 * Rounds up to a whole minute and clamps negatives to 0: 61000 becomes 120000, and -5 becomes
	 * 0.
	 */
	private static long roundUp(long ms) {
		return (Math.max(0, ms) + 59_999) / 60_000 * 60_000;
	}

	private static net.minecraft.class_2561 title(Upcoming event) {
		return title(event.id(), event.live(), event.item(), event.x(), event.z(), event.bonus());
	}

	/**
	 * Key is galaxy.soon.<id>, with .live added when running. A buy-up uses the live key with the
	 * item name only when it is live and its item is known; otherwise it falls back to the plain
	 * galaxy.soon.buyup key whatever its state.
	 */
	public static net.minecraft.class_2561 title(String id, boolean live, String item, int x, int z, int bonus) {
		String key = "galaxy.soon." + id + (live ? ".live" : "");
		return switch (id) {
			case "chief", "dracula" -> class_2561.method_43469(key, x, z);
			case "happy" -> class_2561.method_43469(key, bonus);
			case "buyup" -> live && !item.isEmpty()
					? class_2561.method_43469(key, class_2561.method_43471(itemKey(item)))
					: class_2561.method_43471("galaxy.soon.buyup");
			default -> class_2561.method_43471(key);
		};
	}

	/**
	 * A registered id uses the item's own translation key; otherwise one is built from the text:
	 * "stone" gives item.minecraft.stone and "mod:thing" gives item.mod.thing.
	 */
	public static String itemKey(String id) {
		var parsed = class_2960.method_12829(id);
		if (parsed != null && net.minecraft.class_7923.field_41178.method_10250(parsed)) {
			return net.minecraft.class_7923.field_41178.method_10223(parsed).method_7876();
		}
		int colon = id.indexOf(':');
		return colon < 0 ? "item.minecraft." + id : "item." + id.substring(0, colon) + "." + id.substring(colon + 1);
	}


	/**
	 * The URL must end in /stats because report swaps that suffix for /events.
	 */
	private static boolean reportEnabled() {
		GalaxyConfig config = GalaxyConfig.get();
		return SiteAuth.enabled() && config.authSecret != null && !config.authSecret.isBlank()
				&& config.siteStatsUrl != null && config.siteStatsUrl.endsWith("/stats");
	}

	/**
	 * JSON is built by hand, with every string passed through quote. The post is asynchronous and
	 * its result is only logged, so a slow or failing site never holds up the tick.
	 */
	private static void report(List<Upcoming> events) {
		StringBuilder body = new StringBuilder("{").append(quote("at")).append(':')
				.append(System.currentTimeMillis()).append(',').append(quote("events")).append(":[");
		boolean first = true;
		for (Upcoming event : events) {
			if (!first) body.append(',');
			first = false;
			body.append('{').append(quote("id")).append(':').append(quote(event.id())).append(',')
					.append(quote("state")).append(':').append(quote(event.state())).append(',')
					.append(quote("at")).append(':').append(event.at()).append(',')
					.append(quote("until")).append(':').append(event.until()).append(',')
					.append(quote("item")).append(':').append(quote(event.item())).append(',')
					.append(quote("x")).append(':').append(event.x()).append(',')
					.append(quote("z")).append(':').append(event.z()).append(',')
					.append(quote("bonus")).append(':').append(event.bonus())
					.append('}');
		}
		body.append("]}");

		GalaxyConfig config = GalaxyConfig.get();
		String url = config.siteStatsUrl.substring(0, config.siteStatsUrl.length() - "/stats".length()) + "/events";
		var request = HttpRequest.newBuilder(URI.create(url))
				.timeout(TIMEOUT)
				.header("Content-Type", "application/json")
				.header("x-server-secret", config.authSecret)
				.POST(HttpRequest.BodyPublishers.ofString(body.toString(), StandardCharsets.UTF_8))
				.build();
		Http.CLIENT.sendAsync(request, HttpResponse.BodyHandlers.discarding())
				.thenAccept(response -> {
					if (response.statusCode() != 200) {
						GalaxyMod.LOGGER.warn("Сайт не принял афишу: {}", response.statusCode());
					}
				})
				.exceptionally(failure -> {
					GalaxyMod.LOGGER.warn("Афиша не ушла на сайт: {}", failure.toString());
					return null;
				});
	}

	/**
	 * Example: a"b becomes "a\"b".
	 */
	private static String quote(String text) {
		StringBuilder out = new StringBuilder().append(QUOTE);
		for (char c : text.toCharArray()) {
			// Quotes and backslashes are escaped, control characters are dropped
			if (c == QUOTE || c == ESCAPE) out.append(ESCAPE).append(c);
			else if (c >= ' ') out.append(c);
		}
		return out.append(QUOTE).toString();
	}
}
