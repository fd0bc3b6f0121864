/*
 * Pushes one ReferralLog.Entry to the site as JSON without waiting for the result. send() requires
 * site auth to be enabled, a non-blank secret and a siteStatsUrl ending in /stats, builds the body
 * with quote(), and posts it through the shared HttpClient asynchronously, so the caller never
 * blocks.
 */
package ru.pelrabex.galaxy.social;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.auth.SiteAuth;

/**
 * Отправка записи реферала на сайт: POST на адрес siteStatsUrl, где /stats
 * заменён на /referral, с секретом сервера. Ответ не ждём, ошибку только пишем в лог.
 */
public final class ReferralReport {
    /**
     * Per-request limit for the whole exchange; the client's 5-second limit covers only
     * connecting.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(10);
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(5))
            .build();

    private ReferralReport() {
    }

    public static void send(ReferralLog.Entry entry) {
        GalaxyConfig config = GalaxyConfig.get();
        // Any failed condition makes the call a silent no-op with nothing logged.
        if (entry == null || !SiteAuth.enabled() || config.authSecret == null || config.authSecret.isBlank()
                || config.siteStatsUrl == null || !config.siteStatsUrl.endsWith("/stats")) {
            return;
        }

        // Example: a URL ending in /api/stats becomes one ending in /api/referral.
        String url = config.siteStatsUrl.substring(0, config.siteStatsUrl.length() - "/stats".length()) + "/referral";
        // Built by hand: text fields go through quote(), while invitedAt and at are written as
        // bare numbers.
        String body = "{"
                + "\"guest\":" + quote(entry.guestNick) + ","
                + "\"guestUuid\":" + quote(entry.guest.toString()) + ","
                + "\"host\":" + quote(entry.hostNick) + ","
                + "\"hostUuid\":" + quote(entry.host == null ? "" : entry.host.toString()) + ","
                + "\"status\":" + quote(entry.status.name()) + ","
                + "\"invitedAt\":" + entry.invitedAt + ","
                + "\"guestIp\":" + quote(entry.guestIp) + ","
                + "\"hostIp\":" + quote(entry.hostIp) + ","
                + "\"shared\":" + quote(entry.shared) + ","
                + "\"at\":" + entry.updatedAt
                + "}";

        HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .timeout(TIMEOUT)
                .header("Content-Type", "application/json; charset=utf-8")
                .header("x-server-secret", config.authSecret)
                .POST(HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8))
                .build();

        // Only failures that complete the future exceptionally are logged; an HTTP error status
        // completes normally and goes unreported.
        HTTP.sendAsync(request, HttpResponse.BodyHandlers.discarding()).exceptionally(error -> {
            GalaxyMod.LOGGER.warn("[реф] на сайт не ушло: {}", error.toString());
            return null;
        });
    }

    /** JSON-строка: кавычки и обратная косая экранируются, управляющие символы заменяются пробелом. */
    private static String quote(String text) {
        // Example: a"b\c becomes "a\"b\\c", and a tab or newline becomes a space; characters from
        // 0x20 up, including non-ASCII ones, pass through unchanged and the publisher encodes them
        // as UTF-8.
        String value = text == null ? "" : text;
        StringBuilder out = new StringBuilder("\"");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(' ');
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
