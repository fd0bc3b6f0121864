/*
 * Downloads curated pack entries one at a time on a background thread, checks each against its
 * SHA-1 and switches resource packs on or off. download() keeps per-entry byte counts in PROGRESS
 * and failure keys in FAILED. downloading(), progress() and failure() read these shared maps from
 * any thread. installed() compares the expected checksum with the file on disk, and
 * applyResources() enables only entries that pass that check, so a pack has to be downloaded
 * before it can be enabled.
 */
package ru.pelrabex.galaxy.client.pack;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.packs.CuratedPacks;

/**
 * Скачивание наборов из {@link CuratedPacks} и их включение/выключение.
 *
 * <p>Ресурс-паки включаются через менеджер паков под именем {@code "file/<имя>"},
 * после чего список сразу переносится в опции. Шейдер переключает {@link Shaders}.
 */
@Environment(EnvType.CLIENT)
public final class PackLibrary {

    /**
     * The NORMAL redirect policy does not follow a redirect from HTTPS to HTTP, so a redirect
     * cannot get around the https-only check in download().
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .followRedirects(HttpClient.Redirect.NORMAL)
            .build();

    /** Скачиваем по одному, в фоновом потоке. */
    private static final ExecutorService DOWNLOADS = Executors.newSingleThreadExecutor(task -> {
        var thread = new Thread(task, "galaxy-packs");
        // A daemon thread does not keep the JVM alive when the game exits in the middle of a
        // download.
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Entry id mapped to bytes written so far; while the key is present, a download for that entry
     * is in flight.
     */
    private static final Map<String, Long> PROGRESS = new ConcurrentHashMap<>();
    /**
     * Entry id mapped to a translation key for the last failure; download() clears it when a new
     * attempt starts.
     */
    private static final Map<String, String> FAILED = new ConcurrentHashMap<>();

    private PackLibrary() {}

    // --- файл на диске -------------------------------------------------------

    /** Куда положить набор: шейдеры — в папку шейдеров, остальное — в resourcepacks. */
    public static Path fileOf(CuratedPacks.Entry entry) {
        // Only the kind "shader" goes to the shader folder; every other kind, including unknown
        // ones, goes to the resource pack folder.
        var directory = "shader".equals(entry.kind())
                ? Shaders.directory()
                : class_310.method_1551().method_1479();
        return directory.resolve(entry.file());
    }

    public static boolean installed(CuratedPacks.Entry entry) {
        return entry.sha1().equals(PackFiles.sha1(fileOf(entry)));
    }

    public static boolean downloading(CuratedPacks.Entry entry) {
        return PROGRESS.containsKey(entry.id());
    }

    public static double progress(CuratedPacks.Entry entry) {
        var have = PROGRESS.get(entry.id());
        // For example, 250 of 1000 bytes gives 0.25; the value is capped at 1 if the server sends
        // more than size; it is 0 when nothing is running or size is not positive.
        return have == null || entry.size() <= 0 ? 0 : Math.min(1, (double) have / entry.size());
    }

    public static String failure(CuratedPacks.Entry entry) {
        return FAILED.get(entry.id());
    }

    /** Скачать и проверить сумму. Ничего не делает, пока идёт закачка этого же набора. */
    public static CompletableFuture<Boolean> download(CuratedPacks.Entry entry) {
        // putIfAbsent claims the id atomically, so a second call during a running download returns
        // a completed false and queues nothing.
        if (PROGRESS.putIfAbsent(entry.id(), 0L) != null) return CompletableFuture.completedFuture(false);
        FAILED.remove(entry.id());

        return CompletableFuture.supplyAsync(() -> {
            var target = fileOf(entry);
            var part = target.resolveSibling(target.getFileName() + ".part");
            try {
                var url = entry.url();
                // Non-https links are rejected before any directory is created or any request is
                // sent.
                if (!url.toLowerCase(Locale.ROOT).startsWith("https://")) {
                    throw new IllegalStateException("ссылка не https: " + url);
                }
                Files.createDirectories(target.getParent());

                var request = HttpRequest.newBuilder(URI.create(url))
                        .timeout(Duration.ofMinutes(10))
                        .header("User-Agent", "Example-Packs/1.0 (+https://packs.example)")
                        .GET().build();
                var response = HTTP.send(request, HttpResponse.BodyHandlers.ofInputStream());
                if (response.statusCode() != 200) {
                    throw new IllegalStateException("ответ " + response.statusCode());
                }
                try (var in = response.body(); var out = Files.newOutputStream(part)) {
                    var buffer = new byte[65536];
                    long total = 0;
                    // The loop ends when read returns zero or less; progress is updated after each
                    // chunk of up to 64 KiB.
                    for (int read; (read = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, read);
                        total += read;
                        PROGRESS.put(entry.id(), total);
                    }
                }

                var sum = PackFiles.sha1(part);
                if (!entry.sha1().equals(sum)) {
                    Files.deleteIfExists(part);
                    FAILED.put(entry.id(), "galaxy.packs.error.hash");
                    GalaxyMod.LOGGER.warn("Набор {} скачался с чужой суммой {}", entry.file(), sum);
                    return false;
                }
                // REPLACE_EXISTING lets a verified download overwrite an older file with the same
                // name.
                Files.move(part, target, StandardCopyOption.REPLACE_EXISTING);
                return true;
            } catch (Exception broken) {
                try {
                    Files.deleteIfExists(part);
                } catch (Exception ignored) {
                }
                FAILED.put(entry.id(), "galaxy.packs.error.download");
                GalaxyMod.LOGGER.warn("Набор {} не скачался: {}", entry.file(), broken.toString());
                return false;
            } finally {
                // Because this runs on every path, downloading() is false again once the task
                // finishes, whatever the outcome.
                PROGRESS.remove(entry.id());
            }
        }, DOWNLOADS);
    }

    // --- включение ресурс-паков ---------------------------------------------

    /** Имя ресурс-пака так, как его видит Minecraft для файла из папки паков. */
    public static String packId(CuratedPacks.Entry entry) {
        return "file/" + entry.file();
    }

    public static boolean enabled(CuratedPacks.Entry entry) {
        return class_310.method_1551().field_1690.field_1887.contains(packId(entry));
    }

    /** Довести список ресурс-паков до состояния {@code wantedIds}. Сразу применяет. */
    public static void applyResources(Set<String> wantedIds) {
        var client = class_310.method_1551();
        var manager = client.method_1520();
        manager.method_14445();
        for (var entry : CuratedPacks.of("resource")) {
            var id = packId(entry);
            // wantedIds holds curated entry ids, not "file/" pack ids; an entry whose file fails
            // the checksum is turned off even if it was requested.
            var wanted = wantedIds.contains(entry.id()) && installed(entry);
            // Only curated resource entries are changed; any other pack stays as it is.
            if (wanted && !manager.method_29210().contains(id)) {
                manager.method_49427(id);
            } else if (!wanted && manager.method_29210().contains(id)) {
                manager.method_49428(id);
            }
        }
        client.field_1690.method_49598(manager);
    }

    /** Выключить конкретные ресурс-паки. */
    public static void disableResources(Collection<String> ids) {
        var client = class_310.method_1551();
        var manager = client.method_1520();
        // Each id is passed straight to the manager, so callers must give pack ids in the
        // "file/<name>" form that packId() builds.
        for (var id : ids) manager.method_49428(id);
        client.field_1690.method_49598(manager);
    }
}
