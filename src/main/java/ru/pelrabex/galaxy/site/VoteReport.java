/*
 * Every 6000 server ticks, when the site is configured, takes the ten players with the most votes
 * from VoteRewards, builds a JSON body by hand and posts it asynchronously to a votes address
 * derived from the stats address. Failed or rejected sends are only logged, and the next period
 * sends the current top again.
 */
package ru.pelrabex.galaxy.site;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.auth.SiteAuth;
import ru.pelrabex.galaxy.vote.VoteRewards;

/** Раз в EVERY_TICKS тиков шлёт сайту десять первых по голосам. */
public final class VoteReport {

	/** раз в пять минут */
	private static final int EVERY_TICKS = 6000;
	/** первая отправка - через четыре минуты после запуска */
	private static final int OFFSET_TICKS = 1200;
	private static final Duration TIMEOUT = Duration.ofSeconds(10);
	private static final HttpClient HTTP = HttpClient.newBuilder()
		.connectTimeout(Duration.ofSeconds(5))
		.build();

	/**
	 * Starting at 1200 makes the first send come after 4800 ticks instead of a full 6000.
	 */
	private static int ticks = OFFSET_TICKS;

	private VoteReport() {}

	/** Регистрация */
	public static void register() {
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			if (!enabled()) return;
			// The counter only advances while enabled, so ticks spent unconfigured do not count
			// toward the period.
			if (++ticks < EVERY_TICKS) return;
			ticks = 0;
			send(server);
		});
	}

	/** Сайт настроен: есть секрет и адрес статистики */
	private static boolean enabled() {
		GalaxyConfig config = GalaxyConfig.get();
		// The stats address must end in "/stats" because send cuts that suffix off to build the
		// votes address.
		return SiteAuth.enabled()
			&& config.authSecret != null && !config.authSecret.isBlank()
			&& config.siteStatsUrl != null && config.siteStatsUrl.endsWith("/stats");
	}

	private static void send(MinecraftServer server) {
		List<Map.Entry<String, Integer>> top = VoteRewards.get(server).top(10);
		// An empty top sends nothing, and since the counter was already reset the next try is a
		// full period later.
		if (top.isEmpty()) return;

		StringBuilder body = new StringBuilder("{\"top\":[");
		for (int i = 0; i < top.size(); i++) {
			if (i > 0) body.append(',');
			body.append("{\"nick\":").append(quote(top.get(i).getKey()))
				.append(",\"votes\":").append(top.get(i).getValue())
				.append('}');
		}
		body.append("]}");

		GalaxyConfig config = GalaxyConfig.get();
		// For example, an address ending in "/api/stats" becomes one ending in "/api/votes".
		String url = config.siteStatsUrl.substring(0, config.siteStatsUrl.length() - "/stats".length()) + "/votes";
		HttpRequest request = HttpRequest.newBuilder(URI.create(url))
			.timeout(TIMEOUT)
			.header("Content-Type", "application/json")
			.header("x-server-secret", config.authSecret)
			.POST(HttpRequest.BodyPublishers.ofString(body.toString(), StandardCharsets.UTF_8))
			.build();

		// The response body is discarded and only the status is checked, on the HTTP client's
		// thread rather than the server thread.
		HTTP.sendAsync(request, HttpResponse.BodyHandlers.discarding())
			.thenAccept(response -> {
				/* не страшно - через пять минут пришлём ещё раз */
				if (response.statusCode() != 200)
					GalaxyMod.LOGGER.warn("Сайт не принял голоса: {}", response.statusCode());
			})
			.exceptionally(throwable -> {
				GalaxyMod.LOGGER.warn("Голоса не ушли на сайт: {}", throwable.toString());
				return null;
			});
	}

	/** Строка JSON: экранируем обратную косую и кавычки. */
	private static String quote(String value) {
		// Backslashes are doubled first, so the backslashes added before quotes are not doubled
		// again.
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
