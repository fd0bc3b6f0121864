/*
 * Counts the entities in every server world once every 100 ticks, and reacts when a world holds at
 * least LOUD of them. The world is then silenced for QUIET_TICKS, report tallies its entities by
 * type and by chunk, logs the five most common types and the densest chunk, and send posts the
 * same summary as JSON to the site. The ticks counter and the quiet map are static state that only
 * the tick callback touches. The alert goes out only when site auth, a secret and a stats URL are
 * configured.
 */
package ru.pelrabex.galaxy.guard;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1923;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.auth.SiteAuth;

/**
 * Слежение за числом сущностей по всем мирам. Если в мире их не меньше {@link #LOUD}, пишем в лог,
 * какие сущности преобладают и где их гуще всего, и шлём предупреждение на сайт в {@code /alert}.
 * После сообщения мир на время замолкает, чтобы не спамить.
 */
public final class EntityFlood {

    private EntityFlood() {}

    /** Проверка раз в 100 тиков (5 сек). */
    private static final int EVERY_TICKS = 100;
    /** Сколько сущностей в одном мире считаем уже подозрительно много. */
    public static final int LOUD = 20_000;
    /** Тишина после сообщения, чтобы не спамить: 10 минут. */
    private static final int QUIET_TICKS = 12000;

    /**
     * TIMEOUT limits each whole request, while the shared client itself only limits connecting, to
     * 5 seconds.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(10);
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(5))
            .build();

    private static int ticks;
    /** Остаток тишины по каждому миру, чтобы не гудеть каждую проверку. */
    private static final Map<String, Integer> quiet = new HashMap<>();

    /**
     * Each registration adds one more tick callback, so calling this twice would decrement silence
     * twice per tick and check twice as often.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(EntityFlood::tick);
    }

    private static void tick(MinecraftServer server) {
        // Runs on every tick, not just on check ticks, so 12000 counts down in exactly 12000
        // ticks; entries stay in the map at 0 rather than being removed.
        quiet.replaceAll((k, v) -> Math.max(0, v - 1));

        // The counter goes 1..100 and the check runs on the tick it reaches 100, after which it
        // restarts from 0.
        if (++ticks < EVERY_TICKS) return;
        ticks = 0;

        for (class_3218 world : server.method_3738()) {
            int count = 0;
            for (class_1297 ignored : world.method_27909()) count++;
            if (count < LOUD) continue;

            String id = world.method_27983().method_29177().toString();
            // The silence is set before reporting, so a world that stays crowded is reported at
            // most once per 12000 ticks, at the first check after its silence runs out.
            if (quiet.getOrDefault(id, 0) > 0) continue;
            quiet.put(id, QUIET_TICKS);

            report(world, id, count);
        }
    }

    private static void report(class_3218 world, String id, int total) {
        Map<String, Integer> byType = new HashMap<>();
        Map<Long, Integer> byChunk = new HashMap<>();
        for (class_1297 e : world.method_27909()) {
            byType.merge(class_1299.method_5890(e.method_5864()).toString(), 1, Integer::sum);
            byChunk.merge(e.method_31476().method_8324(), 1, Integer::sum);
        }
        List<Map.Entry<String, Integer>> top = new ArrayList<>(byType.entrySet());
        // Sorted by descending count; ties keep HashMap order, which is unspecified.
        top.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
        StringBuilder kinds = new StringBuilder();
        // Takes at most five types, e.g. with three types all three are listed.
        for (int i = 0; i < Math.min(5, top.size()); i++) {
            if (i > 0) kinds.append(", ");
            kinds.append(top.get(i).getKey()).append(" - ").append(top.get(i).getValue());
        }

        // самый плотный чанк, куда смотреть в первую очередь
        long worstChunk = 0;
        // Starts at 0, so any chunk with entities beats it; strict > keeps the first of equal
        // chunks met during iteration.
        int worstCount = 0;
        for (Map.Entry<Long, Integer> entry : byChunk.entrySet()) {
            if (entry.getValue() > worstCount) {
                worstCount = entry.getValue();
                worstChunk = entry.getKey();
            }
        }
        class_1923 pos = new class_1923(worstChunk);
        String where = pos.method_33940() + ", " + pos.method_33942();

        GalaxyMod.LOGGER.warn("[наплыв] {}: сущностей {}, больше всего: {}; гуще всего в чанке {} ({} шт.)",
                id, total, kinds, where, worstCount);

        send("Наплыв сущностей на сервере.\n\n"
                + "Мир: " + id + "\n"
                + "Всего: " + total + "\n"
                + "Больше всего: " + kinds + "\n"
                + "Гуще всего у " + where + " - " + worstCount + " шт.\n\n"
                + "Пока их столько, сервер копит мусор и будет подлагивать; "
                + "таблицу сущностей чинит только перезапуск.");
    }

    /**
     * Returns silently unless auth is enabled, the secret is non-blank and the stats URL ends in
     * "/stats"; that suffix is swapped for "/alert", e.g. "base/stats" becomes "base/alert".
     */
    private static void send(String text) {
        GalaxyConfig config = GalaxyConfig.get();
        if (!SiteAuth.enabled() || config.authSecret == null || config.authSecret.isBlank()) return;
        if (config.siteStatsUrl == null || !config.siteStatsUrl.endsWith("/stats")) return;
        String url = config.siteStatsUrl.substring(0, config.siteStatsUrl.length() - "/stats".length()) + "/alert";

        String body = "{\"text\":" + quote(text) + "}";
        HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .timeout(TIMEOUT)
                .header("Content-Type", "application/json; charset=utf-8")
                .header("x-server-secret", config.authSecret)
                .POST(HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8))
                .build();
        // Sent asynchronously so the tick thread does not wait; the response is discarded, and
        // only an exception from the send is logged.
        HTTP.sendAsync(request, HttpResponse.BodyHandlers.discarding())
                .exceptionally(error -> {
                    GalaxyMod.LOGGER.warn("[наплыв] в Телеграм не ушло: {}", error.toString());
                    return null;
                });
    }

    /**
     * Builds a JSON string literal: quotes and backslashes are escaped, a newline becomes \n, and
     * other characters below 0x20 become spaces, so a"b yields "a\"b".
     */
    private static String quote(String text) {
        StringBuilder out = new StringBuilder((text.length() + 2) * 2).append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c == '\n') out.append('\\').append('n');
            else if (c < 0x20) out.append(' ');
            else out.append(c);
        }
        return out.append('"').toString();
    }
}
