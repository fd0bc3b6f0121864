/*
 * Holds the radio station list, read lazily from a JSON file in the Fabric config directory. all()
 * loads it once on first use, and reload() forces a fresh read; both are synchronized on the
 * class, so loads never overlap through them. A missing file is replaced by the built-in defaults,
 * which are then written out. A malformed file falls back to the defaults in memory only. Valid
 * entries are trimmed, entries without a name or url are skipped, and a blank genre becomes mix.
 */
package ru.pelrabex.galaxy.radio;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Список радиостанций из {@code config/galaxy-mod-radio.json}. Если файла нет,
 * в него записывается набор по умолчанию; если файл не разобрался, берётся тот же набор.
 */
public final class RadioStations {
    private static final String FILE = "galaxy-mod-radio.json";
    /**
     * Pretty printing keeps the written file hand-editable, and disabling HTML escaping keeps
     * characters such as & and = in URLs literal.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /**
     * Always replaced as a whole with an immutable list, never modified in place.
     */
    private static List<RadioStation> stations = List.of();
    private static boolean loaded;

    private RadioStations() {
    }

    /**
     * Also the exact content written to disk when the file is missing.
     */
    private static List<RadioStation> defaults() {
        return List.of(new RadioStation("Europa Plus", "pop", "https://ep128.hostingradio.ru:8030/ep128"), new RadioStation("Хіт FM Українське", "ua", "https://online.hitfm.ua/HitFM_Ukr"), new RadioStation("Наше Радіо", "ua", "https://online.nasheradio.ua/NasheRadio"), new RadioStation("Radio ROKS Ukrainian", "rock", "https://online.radioroks.ua/RadioROKS_Ukr"), new RadioStation("Radio ROKS", "rock", "https://online.radioroks.ua/RadioROKS"), new RadioStation("Rock FM", "rock", "https://nashe1.hostingradio.ru/rock-128.mp3"), new RadioStation("bigFM US Rap", "rap", "https://streams.bigfm.de/bigfm-usrap-128-mp3"), new RadioStation("RMF Hip Hop", "rap", "https://rs101-krk.rmfstream.pl/rmf_hip_hop"), new RadioStation("laut.fm Trap", "rap", "https://stream.laut.fm/trap"), new RadioStation("Kiss FM", "dance", "https://online.kissfm.ua/KissFM"), new RadioStation("DFM", "dance", "https://dfm.hostingradio.ru/dfm128.mp3"), new RadioStation("Radio Relax", "chill", "https://online.radiorelax.ua/RadioRelax"), new RadioStation("SomaFM Groove Salad", "chill", "https://ice1.somafm.com/groovesalad-128-mp3"), new RadioStation("Metal Detector", "metal", "https://ice1.somafm.com/metal-128-mp3"), new RadioStation("Radio Paradise", "mix", "https://stream.radioparadise.com/mp3-128"));
    }

    public static synchronized List<RadioStation> all() {
        if (!loaded) {
            RadioStations.load();
        }
        return stations;
    }

    /**
     * Returns the count after reloading, which is zero when the file holds no valid entries.
     */
    public static synchronized int reload() {
        RadioStations.load();
        return stations.size();
    }

    private static void load() {
        // Set before any I/O, so a failed load is not retried by all().
        loaded = true;
        Path path = FabricLoader.getInstance().getConfigDir().resolve(FILE);
        if (!Files.isRegularFile(path)) {
            stations = RadioStations.defaults();
            RadioStations.save(path);
            return;
        }
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            // Gson yields null for an empty file; that case and a missing stations array both give
            // an empty list, not the defaults.
            FileShape shape = GSON.fromJson(reader, FileShape.class);
            ArrayList<RadioStation> read = new ArrayList<>();
            if (shape != null && shape.stations != null) {
                for (Entry entry : shape.stations) {
                    if (entry == null || entry.name == null || entry.name.isBlank() || entry.url == null || entry.url.isBlank()) continue;
                    String genre = entry.genre == null || entry.genre.isBlank() ? "mix" : entry.genre.trim();
                    read.add(new RadioStation(entry.name.trim(), genre, entry.url.trim()));
                }
            }
            // Immutable snapshot, so callers of all() cannot alter the shared list.
            stations = List.copyOf(read);
            GalaxyMod.LOGGER.info("[радио] станций в списке: {}", stations.size());
        } catch (IOException | JsonParseException e) {
            GalaxyMod.LOGGER.error("[радио] файл {} не разобрался ({}), беру набор по умолчанию", FILE, e.toString());
            stations = RadioStations.defaults();
        }
    }

    /**
     * Writes whatever stations currently holds; load calls it only right after assigning the
     * defaults. A write failure is only logged, and the next load will try again because the file
     * is still missing.
     */
    private static void save(Path path) {
        FileShape shape = new FileShape();
        shape.stations = new ArrayList<>();
        for (RadioStation s : stations) {
            Entry entry = new Entry();
            entry.name = s.name();
            entry.genre = s.genre();
            entry.url = s.url();
            shape.stations.add(entry);
        }
        try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
            GSON.toJson(shape, writer);
            GalaxyMod.LOGGER.info("[радио] записал набор станций по умолчанию в {}", path.getFileName());
        } catch (IOException e) {
            GalaxyMod.LOGGER.warn("[радио] не записал {}: {}", FILE, e.toString());
        }
    }

    /**
     * Mirrors the JSON layout: an object with a stations array of name, genre and url objects,
     * filled by Gson through reflection.
     */
    private static final class FileShape {
        List<Entry> stations;

        private FileShape() {
        }
    }

    private static final class Entry {
        String name;
        String genre;
        String url;

        private Entry() {
        }
    }
}
