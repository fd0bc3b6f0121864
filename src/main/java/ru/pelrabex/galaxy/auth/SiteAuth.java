package ru.pelrabex.galaxy.auth;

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

import ru.pelrabex.galaxy.GalaxyConfig;

/**
 * Вход через сайт: токен, который клиент получил на сайте (или в лаунчере), мод отдаёт
 * сайту вместе с ником и разовым nonce; сайт говорит, чей это вход.
 * POST authVerifyUrl {nick, nonce, token} с заголовком x-server-secret.
 * Ответ: {ok, nick, tgSoon, oldLauncher, ref} или {ok:false, error}.
 */
public final class SiteAuth {

    /**
     * This caps the whole request; the 5-second connect limit below covers only the connection.
     * Hitting either one ends in exceptionally and becomes a refusal.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(10);
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(5))
            .build();

    /**
     * Итог проверки. {@code why} - причина отказа: код сайта (NO_TELEGRAM)
     * или текст для игрока.
     */
    public record Result(boolean ok, String nick, boolean tgSoon, boolean oldLauncher, String ref, String why) {
        /**
         * A refusal keeps the nick that was asked for, clears both flags and has an empty ref.
         */
        static Result refused(String nick, String why) {
            return new Result(false, nick, false, false, "", why);
        }
    }

    private SiteAuth() {}

    /** Включена ли проверка входа через сайт (authEnabled). */
    public static boolean enabled() {
        return GalaxyConfig.get().authEnabled;
    }

    /** Спрашивает сайт; будущее никогда не завершается ошибкой - отказ приходит результатом. */
    public static CompletableFuture<Result> verify(String nick, String nonce, String token) {
        GalaxyConfig config = GalaxyConfig.get();
        JsonObject body = new JsonObject();
        body.addProperty("nick", nick);
        body.addProperty("nonce", nonce);
        // A null token is sent as "", so the body always carries all three fields.
        body.addProperty("token", token == null ? "" : token);
        HttpRequest request;
        try {
            // A null, empty or malformed address, or a non-http scheme, throws here. That becomes
            // a completed refusal rather than a failed future.
            request = HttpRequest.newBuilder(URI.create(config.authVerifyUrl.trim()))
                    .timeout(TIMEOUT)
                    .header("Content-Type", "application/json")
                    .header("x-server-secret", config.authSecret == null ? "" : config.authSecret)
                    .POST(HttpRequest.BodyPublishers.ofString(body.toString(), StandardCharsets.UTF_8))
                    .build();
        } catch (RuntimeException e) {
            return CompletableFuture.completedFuture(Result.refused(nick, "адрес проверки входа не настроен"));
        }
        // Every HTTP status reaches parse. Only transport errors, timeouts and exceptions thrown
        // inside parse reach exceptionally.
        return HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8))
                .thenApply(response -> parse(nick, response.statusCode(), response.body()))
                .exceptionally(e -> Result.refused(nick, "сайт не отвечает, попробуй через минуту"));
    }

    private static Result parse(String nick, int status, String body) {
        JsonObject json = null;
        try {
            JsonElement parsed = JsonParser.parseString(body);
            if (parsed.isJsonObject()) json = parsed.getAsJsonObject();
        } catch (RuntimeException ignored) {
        }
        // A body that is not a JSON object, such as an HTML error page, is refused with its
        // status, for example "сайт ответил 502".
        if (json == null) return Result.refused(nick, "сайт ответил " + status);
        // Success needs both status 200 and ok=true. If the reply has no nick, the nick that was
        // asked for is used.
        if (status == 200 && json.has("ok") && json.get("ok").getAsBoolean()) {
            return new Result(true, text(json, "nick", nick), flag(json, "tgSoon"), flag(json, "oldLauncher"),
                    text(json, "ref", ""), "");
        }
        String error = text(json, "error", "");
        // A refusal without its own reason means the site did not take the key.
        return Result.refused(nick, error.isBlank() ? "ключ не принят" : error);
    }

    private static String text(JsonObject json, String key, String fallback) {
        // A JSON null counts as missing and gives the fallback.
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : fallback;
    }

    private static boolean flag(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() && json.get(key).getAsBoolean();
    }
}
