package ru.pelrabex.galaxy.client.radio;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionException;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3419;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.item.HeadphonesItem;
import ru.pelrabex.galaxy.item.SpeakerItem;
import ru.pelrabex.galaxy.radio.RadioStation;

/**
 * Плеер интернет-радио в наушниках.
 *
 * Играет, только пока ты в наушниках: сняли — останавливается. При
 * сбое потока несколько раз переподключается через паузу.
 *
 * Если радио нужно не тебе одному, а всем вокруг, есть LoudRadio:
 * он играет станции бумбоксов и рупоров.
 */
@Environment(EnvType.CLIENT)
public final class RadioPlayer {

	/**
	 * Up to 4 reconnects, 4 seconds apart, before FAILED; a successful connect resets the count.
	 */
	private static final int RETRIES = 4;
	private static final long RETRY_MS = 4_000L;

	@Environment(EnvType.CLIENT)
	public enum Status { OFF, CONNECTING, PLAYING, FAILED }

	private static List<RadioStation> stations = List.of();
	private static RadioStation current;
	private static RadioSoundInstance instance;
	private static Status status = Status.OFF;
	private static String failure = "";
	private static int retries;
	private static long retryAt;
	/**
	 * Read from the config file once when this class loads.
	 */
	private static float volume = RadioPrefs.volume();
	private static int ticks;

	private RadioPlayer() {}

	public static List<RadioStation> stations() {
		return stations;
	}

	/** Принимает список станций, отбрасывая адреса не http(s). Текущей станции в списке нет — останавливаемся. */
	public static void setStations(List<RadioStation> list) {
		List<RadioStation> good = new ArrayList<>();
		for (RadioStation s : list) {
			if (RadioUrls.sane(s.url())) good.add(s);
			else GalaxyMod.LOGGER.warn("[радио] станция {} отброшена: адрес не http(s)", s.name());
		}
		// Immutable copy so callers of stations() cannot change the list.
		stations = List.copyOf(good);
		// Relies on RadioStation equality; a current station dropped from the new list stops
		// playback.
		if (current != null && !stations.contains(current)) stop();
	}

	public static RadioStation current() {
		return current;
	}

	public static Status status() {
		return status;
	}

	public static String failure() {
		return failure;
	}

	public static float volume() {
		return volume;
	}

	/** Громкость от 0 до 1. Запоминается, чтобы при следующем заходе была та же. */
	public static void setVolume(float v) {
		volume = Math.max(0, Math.min(1, v));
		RadioPrefs.saveVolume(volume);
	}

	// -- где сейчас эфир: в наушниках или в рупоре --

	public static boolean wearing(class_310 client) {
		return client.field_1724 != null && HeadphonesItem.worn(client.field_1724);
	}

	public static boolean speaker(class_310 client) {
		return client.field_1724 != null && SpeakerItem.worn(client.field_1724);
	}

	/** Надеты ли наушники или рупор. */
	public static boolean gear(class_310 client) {
		return wearing(client) || speaker(client);
	}

	/** Выбранная станция: в рупоре — его, в наушниках — своя. */
	public static RadioStation chosen() {
		// With a speaker worn the speaker's station wins even if headphones are worn too.
		return speaker(class_310.method_1551()) ? Speaker.station() : current;
	}

	/** Состояние для показа: в рупоре берём состояние громкого радио. */
	public static Status shown() {
		if (!speaker(class_310.method_1551())) return status;
		if (Speaker.station() == null) return Status.OFF;
		return LoudRadio.playing() ? Status.PLAYING : Status.CONNECTING;
	}

	/** Выбор из списка: в рупоре — станция рупора, в наушниках — свой поток. */
	public static void play(RadioStation station) {
		class_310 client = class_310.method_1551();
		if (speaker(client)) {
			Speaker.choose(station);
			return;
		}
		if (!wearing(client)) {
			say(client, class_2561.method_43471("galaxy.radio.no_headphones"));
			return;
		}
		// Music volume 0 would make the stream inaudible, yet it still plays.
		if (client.field_1690.method_1630(class_3419.field_15247) <= 0) {
			// Канал музыки выключен в настройках — предупреждаем, но играем.
			say(client, class_2561.method_43471("galaxy.radio.muted"));
		}
		// Old instance goes before current changes so its late callbacks fail the who != instance
		// check.
		stopInstance(client);
		current = station;
		retries = 0;
		failure = "";
		start(client);
		RadioPrefs.rememberStation(station.name());
	}

	private static void start(class_310 client) {
		instance = new RadioSoundInstance(current);
		status = Status.CONNECTING;
		client.method_1483().method_4873(instance);
	}

	public static void stop() {
		// With a speaker, stopping only clears the speaker's station; the headphone stream is left
		// as is.
		if (speaker(class_310.method_1551())) {
			Speaker.choose(null);
			return;
		}
		stopInstance(class_310.method_1551());
		current = null;
		status = Status.OFF;
	}

	private static void stopInstance(class_310 client) {
		if (instance != null) {
			instance.finish();
			client.method_1483().method_4870(instance);
			instance = null;
		}
	}

	/** Поток установлен — играем. */
	static void connected(RadioSoundInstance who) {
		if (who != instance) return; // уже успел смениться или остановиться
		status = Status.PLAYING;
		retries = 0;
		failure = "";
	}

	/** Поток не открылся — через паузу пробуем ещё, пока не кончатся попытки. */
	static void failed(RadioSoundInstance who, Throwable error) {
		if (who != instance) return;
		class_310 client = class_310.method_1551();
		// Removes the failed sound from the engine before the retry; tick() starts a new one after
		// retryAt.
		client.method_1483().method_4870(who);
		instance = null;
		Throwable cause = error instanceof CompletionException c && c.getCause() != null
				? c.getCause() : error;
		failure = cause.getMessage() == null ? cause.toString() : cause.getMessage();
		GalaxyMod.LOGGER.warn("[радио] {}: {}", current == null ? "?" : current.name(), failure);

		if (retries < RETRIES) {
			retries++;
			retryAt = class_156.method_658() + RETRY_MS;
			status = Status.CONNECTING;
		} else {
			status = Status.FAILED;
			if (current != null) {
				say(client, class_2561.method_43469("galaxy.radio.failed", current.name()));
			}
		}
	}

	public static void tick(class_310 client) {
		// Does nothing until a station is chosen; ticks count only while one is.
		if (current == null || client.field_1724 == null) return;
		ticks++;

		if (!wearing(client)) {
			stopInstance(client);
			current = null;
			status = Status.OFF;
			say(client, class_2561.method_43471("galaxy.radio.taken_off"));
			return;
		}

		if (instance == null) {
			// Instance is null both while waiting to retry and after FAILED; only CONNECTING
			// restarts.
			if (status == Status.CONNECTING && class_156.method_658() >= retryAt) start(client);
			return;
		}

		// Числимся играющими, а звуковой движок звук уже не играет — переподключаемся.
		if (status == Status.PLAYING && !client.method_1483().method_4877(instance)) {
			// The dead sound is only dropped, not stopped, since the engine no longer plays it.
			instance = null;
			if (retries < RETRIES) {
				retries++;
				retryAt = class_156.method_658() + RETRY_MS;
				status = Status.CONNECTING;
				say(client, class_2561.method_43471("galaxy.radio.reconnect"));
			} else {
				status = Status.FAILED;
				say(client, class_2561.method_43469("galaxy.radio.failed", current.name()));
			}
			return;
		}

		if (status == Status.PLAYING && ticks % 20 == 0) client.method_1538().method_4859();
	}

	/** Останавливаемся и забываем список станций. */
	public static void clear() {
		stop();
		stations = List.of();
	}

	// -- индикатор станции в углу экрана --

	public static void drawHud(class_332 context, class_310 client) {
		RadioStation on = chosen();
		if (on == null) return;
		Status st = shown();
		String mark = switch (st) {
			case PLAYING -> "♫ ";
			case CONNECTING -> "… ";
			default -> "✕ ";
		};
		int color = switch (st) {
			case PLAYING -> 0xFFB8E0B8;
			case CONNECTING -> 0xFF9A9A9A;
			default -> 0xFFFF7777;
		};
		class_2561 line = class_2561.method_43470(mark + on.name());
		int w = client.method_22683().method_4486();
		int h = client.method_22683().method_4502();
		// Right-aligned with a 4-pixel margin, 12 pixels above the screen bottom.
		context.method_51439(client.field_1772, line,
				w - client.field_1772.method_27525(line) - 4, h - 12, color, true);
	}

	private static void say(class_310 client, class_2561 text) {
		// Shown above the hotbar rather than in chat.
		if (client.field_1724 != null) client.field_1724.method_7353(text, true);
	}
}
