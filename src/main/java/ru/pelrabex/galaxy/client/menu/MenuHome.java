/*
 * Fetches the site's front-page data in the background and keeps the last good answer for the
 * menu. Callers poll get(). When no request is in flight and more than a minute has passed since
 * the last attempt, it starts an asynchronous GET, then returns the cached value without waiting.
 * On the HTTP client's thread, the body is parsed into a Home record. The cache is replaced only
 * on status 200 with a successful parse, so a failed or malformed answer keeps the earlier data.
 * ours() checks whether a link is https and points at one of the site's own domains.
 */
package ru.pelrabex.galaxy.client.menu;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.client.net.SiteRoute;

/** News and upcoming features for the menu's front page, cached. */
@Environment(EnvType.CLIENT)
public final class MenuHome {

    /** A news headline; {@code url} may be empty. */
    @Environment(EnvType.CLIENT)
    public record News(String title, String url, long at) {
    }

    /** An upcoming feature and its status. */
    @Environment(EnvType.CLIENT)
    public record Soon(String title, String when, String state) {
    }

    /** Everything the front page shows about the server. */
    @Environment(EnvType.CLIENT)
    public record Home(List<News> news, List<Soon> soon,
                       boolean online, List<String> players,
                       String wiki, String map, String forum) {
    }

    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(6))
            .build();
    /**
     * The minimum gap between attempts, counted from when a request starts rather than when it
     * succeeds.
     */
    private static final long EVERY_MS = 60_000L;

    /**
     * Written on the HTTP client's thread and read on the caller's, hence volatile; null until the
     * first good reply.
     */
    private static volatile Home home;
    private static volatile long askedAt;

    /**
     * Prevents overlapping requests; whenComplete clears it whether the request succeeded or
     * failed.
     */
    private static volatile boolean asking;

    private MenuHome() {
    }

    /** Whatever the site has said so far; asks again in the background when due. */
    public static Home get() {
        long now = System.currentTimeMillis();
        if (!asking && now - askedAt > EVERY_MS) {
            asking = true;
            // Stamping the time before sending means a site that keeps failing is retried at most
            // once a minute.
            askedAt = now;

            HttpRequest request = HttpRequest.newBuilder(URI.create(SiteRoute.site() + "/api/launcher/home"))
                    .timeout(Duration.ofSeconds(8))
                    .header("User-Agent", "Homesite-Menu/1.0")
                    .GET()
                    .build();
            HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8))
                    .thenAccept(response -> {
                        if (response.statusCode() == 200) {
                            Home parsed = parse(response.body());

                            if (parsed != null) {
                                home = parsed;
                            }
                        }
                    })
                    .exceptionally(broken -> {
                        // Network errors and anything thrown in the thenAccept stage end here;
                        // returning null lets whenComplete still clear asking.
                        GalaxyMod.LOGGER.debug("[меню] сайт не ответил про новости: {}", broken.toString());

                        return null;
                    })
                    .whenComplete((ignored, error) -> asking = false);
        }

        // May still be null before the first successful reply, so callers must handle null.
        return home;
    }

    private static Home parse(String body) {
        try {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();

            List<News> news = new ArrayList<>();

            if (json.has("news") && json.get("news").isJsonArray()) {
                for (JsonElement e : json.getAsJsonArray("news")) {
                    // A news entry that is not an object throws here, and the catch below turns
                    // that into a null result for the whole reply.
                    JsonObject one = e.getAsJsonObject();

                    news.add(new News(str(one, "title"), str(one, "url"), num(one, "at")));
                }
            }

            List<Soon> soon = new ArrayList<>();

            if (json.has("soon") && json.get("soon").isJsonArray()) {
                for (JsonElement e : json.getAsJsonArray("soon")) {
                    // Unlike news, soon entries that are not objects or have an empty title are
                    // skipped one at a time.
                    if (!e.isJsonObject() || str(e.getAsJsonObject(), "title").isEmpty()) {
                        continue;
                    }

                    JsonObject one = e.getAsJsonObject();

                    soon.add(new Soon(str(one, "title"), str(one, "when"), str(one, "state")));
                }
            }

            List<String> players = new ArrayList<>();

            if (json.has("players") && json.get("players").isJsonArray()) {
                for (JsonElement e : json.getAsJsonArray("players")) {
                    players.add(e.getAsString());
                }
            }

            JsonObject links = json.has("links") && json.get("links").isJsonObject()
                    ? json.getAsJsonObject("links") : new JsonObject();

            // Only a JSON primitive that reads as true counts as online; a missing or
            // non-primitive field means offline.
            boolean online = json.has("online") && json.get("online").isJsonPrimitive()
                    && json.get("online").getAsBoolean();

            return new Home(news, soon, online, players,
                    str(links, "wiki"), str(links, "map"), str(links, "forum"));
        } catch (RuntimeException broken) {
            GalaxyMod.LOGGER.warn("[меню] ответ сайта про новости не разобрался: {}", broken.toString());

            return null;
        }
    }

    private static String str(JsonObject one, String key) {
        // Missing keys, JSON nulls, arrays and objects all read as an empty string, so the records
        // never hold null text.
        return one.has(key) && one.get(key).isJsonPrimitive() ? one.get(key).getAsString() : "";
    }

    private static long num(JsonObject one, String key) {
        // Only numeric primitives count: a timestamp sent as the string "123" reads as 0.
        return one.has(key) && one.get(key).isJsonPrimitive() && one.get(key).getAsJsonPrimitive().isNumber()
                ? one.get(key).getAsLong() : 0L;
    }

    /** True only for https links into our own site. */
    public static boolean ours(String url) {
        if (url == null || !url.startsWith("https://")) {
            return false;
        }

        String host = URI.create(url).getHost();

        // A host counts if it equals one of the two domains or ends with a dot followed by one of
        // them, so subdomains pass but a name that merely ends with the same letters does not.
        return host != null && (host.equals("homesite.example") || host.endsWith(".homesite.example")
                || host.equals("homesite-mirror.example") || host.endsWith(".homesite-mirror.example"));
    }
}
