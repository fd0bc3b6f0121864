/*
 * Shared helpers for the site reporters. ready gates every call on site auth being enabled, a
 * non-blank secret and a non-blank URL. send builds a request carrying the server secret header
 * and sends it asynchronously; post and get turn the response into a status code or a parsed JSON
 * object. Failures never throw to callers: a bad URL or a failed send becomes a null response,
 * which post maps to -1 and get to null.
 */
package ru.pelrabex.galaxy.site;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.function.UnaryOperator;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.auth.SiteAuth;

/** Общее для отчётов сайту: адреса, секрет сервера, запросы без ожидания на главном потоке. */
final class SiteHttp {

    /**
     * Limit for the whole exchange, separate from the 5-second connect timeout on the client.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(10);
    /**
     * One shared client is reused by every request.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(5))
            .build();

    private SiteHttp() {}

    /** Сайт включён, секрет задан и адрес не пуст. */
    static boolean ready(String url) {
        GalaxyConfig config = GalaxyConfig.get();
        return SiteAuth.enabled()
                && config.authSecret != null && !config.authSecret.isBlank()
                && url != null && !url.isBlank();
    }

    /** Адрес без своего ключа: siteStatsUrl с «/stats», заменённым на {@code suffix}; иначе null. */
    static String derived(String suffix) {
        String stats = GalaxyConfig.get().siteStatsUrl;
        // Example: a path ending in "/api/stats" with suffix "/prizes" gives "/api/prizes"; a
        // stats URL with a trailing slash or no "/stats" ending gives null.
        if (stats == null || !stats.endsWith("/stats")) return null;
        return stats.substring(0, stats.length() - "/stats".length()) + suffix;
    }

    /** POST JSON; код ответа, или -1, если запрос не ушёл. */
    static CompletableFuture<Integer> post(String url, JsonElement body, String what) {
        return send(url, b -> b.header("Content-Type", "application/json")
                        .POST(HttpRequest.BodyPublishers.ofString(body.toString(), StandardCharsets.UTF_8)), what)
                .thenApply(response -> {
                    // A null response means send logged the failure already; -1 never clashes with
                    // a real HTTP status.
                    if (response == null) return -1;
                    if (response.statusCode() != 200)
                        GalaxyMod.LOGGER.warn("[сайт] {}: ответ {}", what, response.statusCode());
                    return response.statusCode();
                });
    }

    /** GET; тело-объект при ответе 200, иначе null. */
    static CompletableFuture<JsonObject> get(String url, String what) {
        return send(url, HttpRequest.Builder::GET, what).thenApply(response -> {
            if (response == null || response.statusCode() != 200) return null;
            try {
                // A body that parses to an array or a primitive gives null, the same as a parse
                // error.
                JsonElement parsed = JsonParser.parseString(response.body());
                return parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                GalaxyMod.LOGGER.warn("[сайт] {}: ответ не разобрался: {}", what, e.toString());
                return null;
            }
        });
    }

    private static CompletableFuture<HttpResponse<String>> send(String url,
            UnaryOperator<HttpRequest.Builder> method, String what) {
        HttpRequest request;
        try {
            // URI.create and header can throw on a malformed address or a null secret; catching
            // here turns a bad config into a logged error instead of an exception on the calling
            // thread.
            request = method.apply(HttpRequest.newBuilder(URI.create(url.trim()))
                    .timeout(TIMEOUT)
                    .header("x-server-secret", GalaxyConfig.get().authSecret)).build();
        } catch (RuntimeException e) {
            GalaxyMod.LOGGER.error("[сайт] {}: адрес {} не годится: {}", what, url, e.toString());
            return CompletableFuture.completedFuture(null);
        }
        return HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8))
                .exceptionally(e -> {
                    GalaxyMod.LOGGER.debug("[сайт] {}: не ушло: {}", what, e.toString());
                    return null;
                });
    }

    /** Строковое поле или пустая строка. */
    static String text(JsonObject row, String key) {
        // A missing key and a JSON null both give "", so callers test isBlank rather than null.
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }
}
