package ru.pelrabex.galaxy.packs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Ответ /api/packs — курированные наборы ресурспаков и шейдеров: id, имя, описание, имя файла,
 * url, sha1, размер и замки. Разбирается здесь и кэшируется на диск.
 */
public final class CuratedPacks {
	public static final String RESOURCE = "resource";
	public static final String SHADER = "shader";

	/** kind: resource/shader. file — проверенное имя zip; sha1 — нижний регистр; lock — замки набора. */
	public record Entry(String id, String kind, String name, String note, String file, String url,
	                    String sha1, long size, Map<String, String> lock) {}

	private static final HttpClient HTTP = HttpClient.newBuilder()
		.connectTimeout(Duration.ofSeconds(5))
		.followRedirects(HttpClient.Redirect.NORMAL)
		.build();

	/** Период серверного опроса в тиках. */
	private static final int SERVER_EVERY_TICKS = 12_000;

	/** Последний полученный список. */
	private static volatile List<Entry> entries = List.of();
	/** Список уже получен — с сайта либо с диска. */
	private static volatile boolean loaded;
	private static int ticks;

	private CuratedPacks() {}

	/** Серверный опрос: первый — сразу при старте, дальше каждые SERVER_EVERY_TICKS тиков. */
	public static void registerServer() {
		ServerLifecycleEvents.SERVER_STARTED.register(server -> refresh());
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			// ticks is touched only from the server tick callback; with 12000 ticks at 20 per
			// second that is one request every ten minutes.
			if (++ticks >= SERVER_EVERY_TICKS) {
				ticks = 0;
				refresh();
			}
		});
	}

	public static List<Entry> entries() { return entries; }

	/** Список получен — с сайта или из кэша на диске. */
	public static boolean loaded() { return loaded; }

	/** Только одного вида: "resource" или "shader". */
	public static List<Entry> of(String kind) {
		List<Entry> out = new ArrayList<>();
		for (Entry e : entries) if (e.kind().equals(kind)) out.add(e);
		return out;
	}

	/** Курированная запись заданного вида по хэшу. */
	public static Optional<Entry> bySha1(String kind, String sha1) {
		for (Entry e : entries) {
			if (e.kind().equals(kind) && e.sha1().equals(sha1)) return Optional.of(e);
		}
		return Optional.empty();
	}

	/** Хэши курированных наборов выбранного вида. Снимок на момент вызова: список может
	 *  смениться очередным обновлением с сайта. */
	public static Set<String> approved(String kind) {
		Set<String> out = new HashSet<>();
		for (Entry e : entries) if (e.kind().equals(kind)) out.add(e.sha1());
		return Collections.unmodifiableSet(out);
	}

	/** Подтянуть без ожидания: пока список не получен — сначала из кэша на диске, затем асинхронно с сайта. */
	public static void refresh() {
		// The disk cache is read only until some list has been loaded; after that a failed request
		// leaves the last good list in place.
		if (!loaded) fromDisk();
		HttpRequest request = HttpRequest.newBuilder(URI.create(GalaxyConfig.get().sitePacksUrl))
			.timeout(Duration.ofSeconds(10))
			.header("User-Agent", "GalaxyMod-Packs/1.0")
			.GET().build();
		HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8))
			.thenAccept(response -> {
				if (response.statusCode() != 200) {
					GalaxyMod.LOGGER.warn("Список наборов с сайта не пришёл: {}", response.statusCode());
					return;
				}
				// A null result means the body did not parse; the previous list and the disk cache
				// are kept as they were.
				List<Entry> fresh = parse(response.body());
				if (fresh == null) {
					GalaxyMod.LOGGER.warn("Список наборов с сайта не разобрался");
					return;
				}
				// The list is assigned before loaded is set, so a reader that sees loaded true
				// also sees the new list.
				entries = fresh;
				loaded = true;
				// The raw body is cached, not the filtered list, so the disk copy is filtered
				// again by parse when it is read back.
				save(response.body());
			})
			.exceptionally(broken -> {
				GalaxyMod.LOGGER.warn("Список наборов у сайта не спросить: {}", broken.toString());
				return null;
			});
	}

	/** Разобрать и оставить только валидные записи; null, если ответ не разобрался. */
	public static List<Entry> parse(String json) {
		try {
			JsonElement root = JsonParser.parseString(json);
			// The root may be a bare array or an object with a "packs" array; any other shape
			// throws and returns null.
			JsonArray list = root.isJsonArray() ? root.getAsJsonArray()
				: root.getAsJsonObject().getAsJsonArray("packs");
			if (list == null) return null;
			List<Entry> out = new ArrayList<>();
			for (JsonElement element : list) {
				if (!element.isJsonObject()) continue;
				JsonObject o = element.getAsJsonObject();
				// A missing sha1 becomes an empty string here and is then dropped by the length
				// check.
				String kind = text(o, "kind"), file = text(o, "file"), sha1 = text(o, "sha1").toLowerCase(Locale.ROOT);
				// An entry is kept only if its kind is known, its file name passes safeFile and
				// its hash has 40 characters; anything else is skipped, not treated as an error.
				if (!((RESOURCE.equals(kind) || SHADER.equals(kind)) && safeFile(file) && sha1.length() == 40)) continue;
				String id = text(o, "id");
				// An empty id or name falls back to the file name, so both are never empty in a
				// kept entry.
				out.add(new Entry(id.isEmpty() ? file : id, kind,
					text(o, "name").isEmpty() ? file : text(o, "name"), text(o, "note"), file, text(o, "url"), sha1,
					o.has("size") && o.get("size").isJsonPrimitive() ? o.get("size").getAsLong() : 0L, lock(o)));
			}
			// The copy is immutable, so callers holding an old list are not affected when entries
			// is swapped.
			return List.copyOf(out);
		} catch (RuntimeException broken) { return null; }
	}

	public static boolean safeFile(String file) {
		// Rejects separators, "..", and ":" so the name cannot leave the target folder; for
		// example "a/b.zip" and "c:x.zip" are both rejected.
		return file != null && !file.isEmpty() && file.length() <= 120 && file.toLowerCase(Locale.ROOT).endsWith(".zip")
			&& !file.contains("/") && !file.contains("\\") && !file.contains("..") && !file.contains(":");
	}

	/** Замки набора: ключ → значение, берутся только примитивы. */
	private static Map<String, String> lock(JsonObject o) {
		JsonElement value = o.get("lock");
		if (value == null || !value.isJsonObject()) return Map.of();
		Map<String, String> out = new LinkedHashMap<>();
		for (Map.Entry<String, JsonElement> rule : value.getAsJsonObject().entrySet()) {
			// Nested objects and arrays under lock are skipped; only primitive values are kept,
			// trimmed.
			if (rule.getValue().isJsonPrimitive()) out.put(rule.getKey(), rule.getValue().getAsString().trim());
		}
		return Map.copyOf(out);
	}

	private static String text(JsonObject o, String key) {
		JsonElement v = o.get(key);
		return v != null && v.isJsonPrimitive() ? v.getAsString().trim() : "";
	}

	private static Path cache() {
		return FabricLoader.getInstance().getConfigDir().resolve("galaxy-packs-cache.json");
	}

	private static void fromDisk() {
		try {
			Path file = cache();
			if (Files.isRegularFile(file)) {
				List<Entry> saved = parse(Files.readString(file, StandardCharsets.UTF_8));
				// A cache that does not parse is ignored and loaded stays false.
				if (saved != null) { entries = saved; loaded = true; }
			}
		} catch (Exception ignored) {}
	}

	private static void save(String json) {
		try {
			Files.createDirectories(cache().getParent());
			Files.writeString(cache(), json, StandardCharsets.UTF_8);
		} catch (Exception ignored) {}
	}
}
