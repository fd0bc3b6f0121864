package ru.pelrabex.galaxy.site;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.cases.UsdtRequests;

/** Забирает с сайта отметки «Выплатил», закрывает по ним заявки в игре и сообщает сайту итог. */
public final class UsdtPaidWatch {

	/** как часто спрашиваем сайт об отметках */
	private static final int EVERY_TICKS = 600;
	private static final Duration TIMEOUT = Duration.ofSeconds(10);
	private static final HttpClient HTTP = HttpClient.newBuilder()
		.connectTimeout(Duration.ofSeconds(5))
		.build();
	/** сколько отметок сайт отдаёт за один ответ; меньше - значит список полный */
	private static final int SITE_PAGE = 50;

	private static int ticks;
	/** запрос к сайту уже в пути */
	private static volatile boolean busy;
	/** итоги отметок, которые сайт ещё не подтвердил */
	private static final Map<Long, String> UNACKED = new HashMap<>();

	private UsdtPaidWatch() {}

	/** Регистрация тика */
	public static void register() {
		ServerTickEvents.END_SERVER_TICK.register(UsdtPaidWatch::tick);
	}

	/** Раз в EVERY_TICKS тиков спрашиваем сайт, если прошлый запрос уже закончился. */
	private static void tick(MinecraftServer server) {
		// The busy flag is checked before counting, so ticks do not advance while a poll is in
		// flight; the next poll comes EVERY_TICKS ticks after the previous one finished, not on a
		// fixed schedule.
		if (!enabled() || busy) return;
		if (++ticks < EVERY_TICKS) return;
		ticks = 0;
		busy = true;

		HttpRequest request = HttpRequest.newBuilder(URI.create(base() + "/paid"))
			.timeout(TIMEOUT)
			.header("x-server-secret", GalaxyConfig.get().authSecret)
			.GET()
			.build();
		// The response is handed to server.execute so apply, UNACKED and the request store run
		// only on the server thread; UNACKED is a plain HashMap and is touched from nowhere else.
		HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofString())
			.thenAccept(response -> server.execute(() -> apply(server, response)))
			.exceptionally(throwable -> {
				// On a network failure apply never runs, so the lock must be released here or
				// polling would stop for good.
				busy = false;
				GalaxyMod.LOGGER.debug("[usdt] отметки «Выплатил» не спросились: {}", throwable.toString());
				return null;
			});
	}

	/** Разбор ответа на главном потоке; замок снимаем первым делом. */
	private static void apply(MinecraftServer server, HttpResponse<String> response) {
		// The lock is released before any early return below, so a non-200 or unparsable answer
		// still lets the next poll go out.
		busy = false;
		if (response.statusCode() != 200) {
			GalaxyMod.LOGGER.debug("[usdt] сайт ответил {} на отметки «Выплатил»", response.statusCode());
			return;
		}

		JsonArray paid;
		try {
			JsonElement root = JsonParser.parseString(response.body());
			if (!root.isJsonObject() || !root.getAsJsonObject().has("paid")
				|| !root.getAsJsonObject().get("paid").isJsonArray()) return;
			paid = root.getAsJsonObject().getAsJsonArray("paid");
		} catch (RuntimeException e) {
			GalaxyMod.LOGGER.warn("[usdt] отметки «Выплатил» не разобрались: {}", e.toString());
			return;
		}

		Set<Long> seen = new HashSet<>();
		for (JsonElement element : paid) {
			if (!element.isJsonObject()) continue;
			try {
				handle(server, element.getAsJsonObject(), seen);
			} catch (RuntimeException e) {
				GalaxyMod.LOGGER.warn("[usdt] отметка «Выплатил» {} не разобралась: {}", element, e.toString());
			}
		}
		/* Только если список пришёл неурезанным: забываем итоги отметок, которых на сайте больше нет. */
		if (paid.size() < SITE_PAGE) UNACKED.keySet().retainAll(seen);
	}

	/** Одна отметка: решаем судьбу заявки и шлём сайту итог. */
	private static void handle(MinecraftServer server, JsonObject row, Set<Long> seen) {
		// A missing or non-positive id skips the row entirely, with no result and no ack.
		long id = row.has("id") ? row.get("id").getAsLong() : 0;
		if (id <= 0) return;
		seen.add(id);
		// A stored result means the request was already decided; it is resent as is, so
		// paidFromSite runs at most once per id until the site confirms.
		String result = UNACKED.get(id);
		if (result == null) {
			String nick = text(row, "nick");
			int amount = row.has("amount") ? row.get("amount").getAsInt() : 0;
			long at = row.has("at") ? row.get("at").getAsLong() : 0;
			UsdtRequests store = UsdtRequests.get(server);
			result = store.paidFromSite(server, uuid(text(row, "uuid")), at);
			switch (result) {
				case "ok" -> GalaxyMod.LOGGER.info("[usdt] кнопка «Выплатил» #{}: {}, {} USDT - заявка закрыта", id, nick, amount);
				case "paid_cmd" -> GalaxyMod.LOGGER.info("[usdt] кнопка «Выплатил» #{}: {}, {} USDT - уже была закрыта командой", id, nick, amount);
				case "other" -> GalaxyMod.LOGGER.warn("[usdt] кнопка «Выплатил» #{}: у {} в игре другая заявка, не трогаю", id, nick);
				default -> GalaxyMod.LOGGER.warn("[usdt] кнопка «Выплатил» #{}: {}, {} USDT - заявки в игре нет ({})", id, nick, amount, result);
			}
			// Stored before ack so a failed or rejected ack is retried on the next poll with the
			// same result.
			UNACKED.put(id, result);
		}
		/* итог шлём заново, пока сайт его не подтвердит */
		ack(server, id, result);
	}

	/** Сообщаем сайту итог заявки; из памяти он уходит только на 200 или 404. */
	private static void ack(MinecraftServer server, long id, String result) {
		JsonObject body = new JsonObject();
		body.addProperty("id", id);
		body.addProperty("result", result);
		HttpRequest request = HttpRequest.newBuilder(URI.create(base() + "/closed"))
			.timeout(TIMEOUT)
			.header("Content-Type", "application/json")
			.header("x-server-secret", GalaxyConfig.get().authSecret)
			.POST(HttpRequest.BodyPublishers.ofString(body.toString()))
			.build();
		HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofString())
			.thenAccept(response -> server.execute(() -> {
				int status = response.statusCode();
				/* 404 - сайт такой отметки не знает, повторять незачем */
				if (status == 200 || status == 404) UNACKED.remove(id);
				else GalaxyMod.LOGGER.warn("[usdt] сайт ответил {} на итог #{} ({}) - повторю", status, id, result);
			}))
			.exceptionally(throwable -> {
				GalaxyMod.LOGGER.warn("[usdt] итог #{} ({}) не ушёл на сайт: {} - повторю", id, result, throwable.toString());
				return null;
			});
	}

	private static String text(JsonObject row, String key) {
		// An absent or JSON null field gives an empty string, which uuid turns into null.
		return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
	}

	/** Пустая строка или не UUID - null. */
	private static UUID uuid(String text) {
		if (text.isBlank()) return null;
		try {
			return UUID.fromString(text);
		} catch (IllegalArgumentException ignored) {
			return null;
		}
	}

	private static String base() {
		String url = GalaxyConfig.get().siteUsdtUrl.trim();
		while (url.endsWith("/")) url = url.substring(0, url.length() - 1);
		return url;
	}

	private static boolean enabled() {
		GalaxyConfig config = GalaxyConfig.get();
		return config.authSecret != null && !config.authSecret.isBlank()
			&& config.siteUsdtUrl != null && !config.siteUsdtUrl.isBlank();
	}
}
