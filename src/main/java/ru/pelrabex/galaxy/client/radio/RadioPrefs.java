/*
 * Stores the radio volume and the last chosen station as JSON in the Fabric config directory. The
 * file is read on first use and then cached in a static field. Each setter edits the cached object
 * and rewrites the whole file.
 */
package ru.pelrabex.galaxy.client.radio;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Запоминает на этой машине громкость радио и последнюю выбранную
 * станцию. Это конфиг клиента, а не сохранение мира.
 */
@Environment(EnvType.CLIENT)
public final class RadioPrefs {

	private static final String FILE = "galaxy-mod-radio-client.json";
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

	/** Форма файла. Не прочитался — берём значения по умолчанию. */
	@Environment(EnvType.CLIENT)
	private static final class Shape {
		float volume = 0.6f;
		String last = "";
	}

	private static Shape shape;

	private RadioPrefs() {}

	/**
	 * A missing, unreadable or empty file (Gson returns null for empty input) leaves the defaults
	 * of volume 0.6 and no station. Synchronized so concurrent callers share one cached copy.
	 */
	private static synchronized Shape load() {
		if (shape != null) return shape;
		Path file = FabricLoader.getInstance().getConfigDir().resolve(FILE);
		if (Files.isRegularFile(file)) {
			try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
				shape = GSON.fromJson(r, Shape.class);
			} catch (IOException | JsonParseException e) {
				GalaxyMod.LOGGER.warn("[радио] настройки не прочитались, беру свои: {}", e.toString());
			}
		}
		if (shape == null) shape = new Shape();
		return shape;
	}

	private static synchronized void save() {
		Path file = FabricLoader.getInstance().getConfigDir().resolve(FILE);
		// A failed write is only logged, and the new value still holds in memory for this session.
		try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
			GSON.toJson(load(), w);
		} catch (IOException e) {
			GalaxyMod.LOGGER.warn("[радио] настройки не записались: {}", e.toString());
		}
	}

	public static float volume() {
		// Clamped on read because the file can hold any number. For example, 1.5 comes back as 1.
		return Math.max(0, Math.min(1, load().volume));
	}

	/** Последняя выбранная станция. Пусто — ещё не выбиралась. */
	public static String lastStation() {
		String s = load().last;
		// An explicit JSON null for last would otherwise reach callers as null.
		return s == null ? "" : s;
	}

	public static void saveVolume(float volume) {
		load().volume = volume;
		save();
	}

	public static void rememberStation(String station) {
		load().last = station;
		save();
	}
}
