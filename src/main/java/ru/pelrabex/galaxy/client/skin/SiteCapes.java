/*
 * Downloads each nick's cape image from the site in the background and returns the registered
 * texture id once one exists. of() is the entry point: it lowercases the nick, returns whatever
 * READY holds, and queues fetch() on a single daemon worker when the nick's last request in ASKED
 * is older than its TTL. fetch() does the HTTP request off the caller's thread and hands the bytes
 * to put() through game.execute, and put() fills READY and HASH. All three maps share the
 * lowercased nick as key, and forget() clears all of them.
 */
package ru.pelrabex.galaxy.client.skin;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.client.net.SiteRoute;

/**
 * Плащи сайта: {@code GET /api/cape/<ник>.png}, только формата 64x32.
 * Скачиваются по запросу; неудачный ник повторяется не чаще RETRY_MS,
 * готовый плащ перепроверяется раз в REFRESH_MS.
 */
@Environment(EnvType.CLIENT)
public final class SiteCapes {

    private static final String PATH = "/api/cape/";
    private static final int CONNECT_MS = 4000;
    private static final int READ_MS = 6000;
    /** Через сколько пробовать ник без плаща снова. */
    private static final long RETRY_MS = 5 * 60_000;
    /** Как часто перепроверять уже скачанный плащ. */
    private static final long REFRESH_MS = 10 * 60_000;

    /**
     * Maps a lowercased nick to its registered texture id; an entry appears only after put()
     * succeeds and is dropped once the site stops answering 200.
     */
    private static final Map<String, class_2960> READY = new ConcurrentHashMap<>();
    /**
     * Maps a lowercased nick to the wall-clock time of its last queued fetch; it is written before
     * the fetch runs, so later of() calls within the TTL don't queue another.
     */
    private static final Map<String, Long> ASKED = new ConcurrentHashMap<>();
    /**
     * Holds the Arrays.hashCode of the bytes last registered, so a refresh that downloads the same
     * file skips re-registering it.
     */
    private static final Map<String, Integer> HASH = new ConcurrentHashMap<>();

    /**
     * A single worker runs cape downloads one at a time in queue order, and daemon threads don't
     * keep the JVM alive at exit.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(1, task -> {
        Thread thread = new Thread(task, "galaxy-capes");
        thread.setDaemon(true);
        return thread;
    });

    private SiteCapes() {
    }

    /** Плащ сайта, если уже скачан; иначе запрос уходит в очередь и до его конца возвращается null. */
    public static class_2960 of(String nick) {
        if (nick == null || nick.isBlank()) {
            return null;
        }
        String key = nick.toLowerCase(Locale.ROOT);
        class_2960 ready = READY.get(key);
        long now = System.currentTimeMillis();
        Long asked = ASKED.get(key);
        // A nick that already has a cape is rechecked every 10 minutes, one without a cape every
        // 5; e.g. with no cape asked at t=0, a call at t=300001 ms queues again but one at
        // t=300000 does not.
        long ttl = ready != null ? REFRESH_MS : RETRY_MS;
        if (asked == null || now - asked > ttl) {
            ASKED.put(key, now);
            POOL.execute(() -> fetch(key));
        }
        // The current cape is returned even while a refresh is pending, so the old texture stays
        // in use until put() replaces it.
        return ready;
    }

    private static void fetch(String nick) {
        try {
            // The lowercased key goes into the URL without further encoding.
            HttpURLConnection http = (HttpURLConnection) URI.create(SiteRoute.site()
                    + PATH + nick + ".png").toURL().openConnection();
            http.setConnectTimeout(CONNECT_MS);
            http.setReadTimeout(READ_MS);
            http.setRequestProperty("User-Agent", "ExampleCraft");
            // Any non-200 answer counts as no cape: the cached id and hash are dropped so of()
            // returns null, while ASKED is kept so the next try still waits for RETRY_MS.
            if (http.getResponseCode() != 200) {
                http.disconnect();
                READY.remove(nick); // плаща больше нет - забываем
                HASH.remove(nick);
                return;
            }
            byte[] bytes;
            try (InputStream in = http.getInputStream()) {
                bytes = in.readAllBytes();
            }
            http.disconnect();
            Integer known = HASH.get(nick);
            if (known != null && known == Arrays.hashCode(bytes)) {
                return; // плащ тот же - текстуру не трогаем
            }
            // With no game instance the downloaded bytes are dropped, and the nick waits for its
            // next TTL.
            class_310 game = class_310.method_1551();
            if (game != null) {
                game.execute(() -> put(nick, bytes));
            }
        } catch (Exception quiet) {
            // Network and I/O failures are only logged at debug level, and ASKED keeps the nick
            // from being retried before the TTL passes.
            GalaxyMod.LOGGER.debug("Плащ {} не забрался: {}", nick, quiet.toString());
        }
    }

    private static void put(String nick, byte[] bytes) {
        try {
            class_1011 image = class_1011.method_49277(bytes);
            if (image.method_4307() != 64 || image.method_4323() != 32) {
                // Принимается только раскладка плаща 64x32.
                GalaxyMod.LOGGER.warn("Плащ {}: {}x{}, а нужен 64x32",
                        nick, image.method_4307(), image.method_4323());
                // The rejected image is closed because it never becomes a texture; READY and HASH
                // keep their previous values.
                image.close();
                return;
            }
            // Characters outside a-z, 0-9, underscore, dot and dash become underscores, e.g.
            // "steve!" yields the path capes/steve_.
            class_2960 id = class_2960.method_60655("galaxy-mod",
                    "capes/" + nick.replaceAll("[^a-z0-9_.-]", "_"));
            class_310.method_1551().method_1531().method_4616(id, new class_1043(image));
            // READY and HASH are written only after registration, so a failure above leaves the
            // old entries intact.
            READY.put(nick, id);
            HASH.put(nick, Arrays.hashCode(bytes));
        } catch (Exception broken) {
            GalaxyMod.LOGGER.warn("Плащ {} не разобрался: {}", nick, broken.toString());
        }
    }

    /** Забыть плащ, время запроса и hash ника. */
    public static void forget(String nick) {
        // Keys are lowercased as in of(), so forget("Steve") clears what of("steve") cached; the
        // registered texture is not released here.
        String key = nick.toLowerCase(Locale.ROOT);
        READY.remove(key);
        ASKED.remove(key);
        HASH.remove(key);
    }
}
