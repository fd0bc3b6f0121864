/*
 * Downloads player skins from the site on demand and lets resolve() build a texture set from them.
 * of() returns a cached id or queues fetch() on a two-thread daemon pool, throttled per lowercased
 * nick by ASKED. fetch() downloads off the caller's thread and hands the bytes to put() through
 * game.execute; put() converts 64x32 images with toModern() and registers the texture. Unlike
 * capes, a skin stays in READY for good without refresh, and a failed request clears nothing.
 * resolve() pairs this skin with a cape from CosmeticsClient or else SiteCapes.
 */
package ru.pelrabex.galaxy.client.skin;

import com.mojang.authlib.GameProfile;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1068;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8685;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.client.cosmetic.CosmeticsClient;
import ru.pelrabex.galaxy.client.menu.MenuRoom;
import ru.pelrabex.galaxy.client.net.SiteRoute;
import ru.pelrabex.galaxy.client.pack.PackGuard;

/**
 * Скины сайта: {@code GET /api/skin/<ник>.png} (64x64 или legacy 64x32,
 * второй переводится в 64x64). Скачиваются по запросу; неудачный ник
 * повторяется не чаще RETRY_MS. resolve() подменяет скин и плащ только на
 * нашем сервере или в меню.
 */
@Environment(EnvType.CLIENT)
public final class SiteSkins {

    private static final String PATH = "/api/skin/";
    private static final int CONNECT_MS = 4000;
    private static final int READ_MS = 6000;
    /** Через сколько повторить скачку ника. */
    private static final long RETRY_MS = 5 * 60_000;

    private static final Map<String, class_2960> READY = new ConcurrentHashMap<>();
    private static final Map<String, Long> ASKED = new ConcurrentHashMap<>();

    /**
     * Two workers let two skin downloads run at the same time.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2, task -> {
        Thread thread = new Thread(task, "galaxy-skins");
        thread.setDaemon(true);
        return thread;
    });

    private SiteSkins() {
    }

    /**
     * Скин и плащ сайта для профиля. Вне нашего сервера и меню возвращает
     * ванильные текстуры без изменений.
     */
    public static class_8685 resolve(GameProfile profile, class_8685 vanilla) {
        // With no profile, or outside our server and the menu, the vanilla textures pass through
        // untouched and nothing is downloaded.
        if (profile == null || (!PackGuard.onOurServer() && !MenuRoom.showing())) {
            return vanilla;
        }
        // The set computed from the profile UUID supplies the fallback skin (comp_1626) and the
        // comp_1629 value carried into the result.
        class_8685 base = class_1068.method_4648(profile.getId());
        // Calling of() here also starts the download on first sight, so the site skin shows up on
        // a later resolve() once put() has run.
        class_2960 ours = of(profile.getName());
        // сначала плащ косметики, иначе плащ сайта
        class_2960 cape = CosmeticsClient.cape(profile.getId());
        if (cape == null) {
            cape = SiteCapes.of(profile.getName());
        }
        // The site skin wins over the fallback when present, and the same cape id fills both cape
        // positions.
        return new class_8685(
                ours != null ? ours : base.comp_1626(),
                null,
                cape, cape,
                base.comp_1629(),
                false);
    }

    public static class_2960 of(String nick) {
        if (nick == null || nick.isBlank()) {
            return null;
        }
        String key = nick.toLowerCase(Locale.ROOT);
        class_2960 ready = READY.get(key);
        // A registered skin is returned with no further request, and nothing in this class ever
        // refreshes or removes it.
        if (ready != null) {
            return ready;
        }
        long now = System.currentTimeMillis();
        Long asked = ASKED.get(key);
        // Uses the same throttle as capes, at most one queued request per nick per 5 minutes; e.g.
        // a nick asked at t=0 is retried only from t=300001 ms.
        if (asked == null || now - asked > RETRY_MS) {
            ASKED.put(key, now);
            POOL.execute(() -> fetch(key));
        }
        return null;
    }

    private static void fetch(String nick) {
        try {
            HttpURLConnection http = (HttpURLConnection) URI.create(SiteRoute.site()
                    + PATH + nick + ".png").toURL().openConnection();
            http.setConnectTimeout(CONNECT_MS);
            http.setReadTimeout(READ_MS);
            http.setRequestProperty("User-Agent", "ExampleCraft");
            // A non-200 answer just returns; nothing is cached, so of() keeps returning null until
            // the retry window reopens.
            if (http.getResponseCode() != 200) {
                http.disconnect();
                return;
            }
            byte[] bytes;
            try (InputStream in = http.getInputStream()) {
                bytes = in.readAllBytes();
            }
            http.disconnect();
            class_310 game = class_310.method_1551();
            if (game != null) {
                game.execute(() -> put(nick, bytes));
            }
        } catch (Exception quiet) {
            GalaxyMod.LOGGER.debug("Скин {} не забрался: {}", nick, quiet.toString());
        }
    }

    private static void put(String nick, byte[] bytes) {
        try {
            class_1011 image = class_1011.method_49277(bytes);
            // Only the height is checked: 32 triggers the legacy conversion, and any other size is
            // registered as it is.
            if (image.method_4323() == 32) {
                image = toModern(image);
            }
            // Characters outside a-z, 0-9, underscore, dot and dash become underscores in the
            // texture path, as for capes.
            class_2960 id = class_2960.method_60655("galaxy-mod",
                    "skins/" + nick.replaceAll("[^a-z0-9_.-]", "_"));
            class_310.method_1551().method_1531().method_4616(id, new class_1043(image));
            // READY is filled only after registration; a parse failure leaves the nick absent, so
            // it is tried again after RETRY_MS.
            READY.put(nick, id);
        } catch (Exception broken) {
            GalaxyMod.LOGGER.warn("Скин {} не разобрался: {}", nick, broken.toString());
        }
    }

    /** legacy 64x32 -> 64x64 с зеркальными ногами/руками. */
    private static class_1011 toModern(class_1011 old) {
        // The old image is copied into a fresh 64x64 one and then closed, so the caller must use
        // only the returned image.
        class_1011 wide = new class_1011(64, 64, true);
        wide.method_4317(old);
        old.close();
        wide.method_4326(0, 32, 64, 32, 0); // нижняя половина прозрачная
        // правая нога -> левая (зеркально)
        wide.method_4304(4, 16, 16, 32, 4, 4, true, false);
        wide.method_4304(8, 16, 16, 32, 4, 4, true, false);
        wide.method_4304(0, 20, 24, 32, 4, 12, true, false);
        wide.method_4304(4, 20, 16, 32, 4, 12, true, false);
        wide.method_4304(8, 20, 8, 32, 4, 12, true, false);
        wide.method_4304(12, 20, 16, 32, 4, 12, true, false);
        // правая рука -> левая (зеркально)
        wide.method_4304(44, 16, -8, 32, 4, 4, true, false);
        wide.method_4304(48, 16, -8, 32, 4, 4, true, false);
        wide.method_4304(40, 20, 0, 32, 4, 12, true, false);
        wide.method_4304(44, 20, -8, 32, 4, 12, true, false);
        wide.method_4304(48, 20, -16, 32, 4, 12, true, false);
        wide.method_4304(52, 20, -8, 32, 4, 12, true, false);
        return wide;
    }
}
