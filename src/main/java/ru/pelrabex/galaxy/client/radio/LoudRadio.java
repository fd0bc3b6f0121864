package ru.pelrabex.galaxy.client.radio;

import java.util.concurrent.CompletionException;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_156;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2818;
import net.minecraft.class_310;
import net.minecraft.class_742;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.block.boombox.BoomboxBlockEntity;
import ru.pelrabex.galaxy.client.ClientBackpacks;
import ru.pelrabex.galaxy.item.SpeakerItem;
import ru.pelrabex.galaxy.radio.RadioStation;

/**
 * Громкое радио — музыка с бумбоксов и рупоров вокруг игрока.
 *
 * Как живёт: раз в полсекунды обходим загруженные чанки вокруг игрока,
 * ищем запитанные редстоуном бумбоксы с заданной станцией и игроков
 * с рупором, и берём ближайший источник. Если слушаем наушники — не
 * мешаем. Если в радиусе пусто — звук уплывает, а не рвётся.
 */
@Environment(EnvType.CLIENT)
public final class LoudRadio {

	/** Как часто перечитываем, что играет рядом, в тиках (раз в полсекунды). */
	private static final int SCAN_EVERY_TICKS = 10;
	/** После сбоя ждём это, прежде чем пробовать поток ещё раз. */
	private static final long RETRY_MS = 8_000L;
	/**
	 * Запас к радиусу для уже играющего источника. Это не «музыка
	 * слышна издалека» — это страховка от дребезга: игрок на самой
	 * границе, шагнув чуть назад, выпал бы из радиуса — а звук
	 * пришлось бы заново подключать.
	 */
	private static final double GRACE = 3.0;
	/** Сколько чанков в стороны заглядываем — чуть больше, чем дальность. */
	private static final int SCAN_CHUNKS = (int) Math.ceil(23 / 16.0);

	/**
	 * The sound currently started or fading; null means nothing is queued with the sound engine.
	 * All these fields are touched only from the client thread, since callbacks arrive via
	 * client.execute.
	 */
	private static LoudRadioSound instance;
	private static Source playing;
	/**
	 * Set only by connected() for the current instance; until then a sound not yet reported as
	 * playing is not treated as dead.
	 */
	private static boolean connected;
	/**
	 * True while the current sound fades out after its source left range; cleared when a source
	 * reappears or on stop.
	 */
	private static boolean leaving;
	/**
	 * Wall-clock millis before which no new sound is started after a failure or a dead stream.
	 */
	private static long retryAt;
	private static int ticks;

	private LoudRadio() {}

	public static boolean playing() {
		return instance != null && connected && !leaving;
	}

	/** Получает ли блок в этой точке сигнал редстоуна. */
	public static boolean powered(class_310 client, class_2338 pos) {
		return client.field_1687 != null && client.field_1687.method_49803(pos);
	}

	public static void tick(class_310 client) {
		if (client.field_1687 == null || client.field_1724 == null) {
			stop(client);
			return;
		}
		ticks++;
		// Every 20 ticks while audible, the same call RadioPlayer makes while its stream plays.
		if (playing() && ticks % 20 == 0) client.method_1538().method_4859();
		if (ticks % SCAN_EVERY_TICKS != 0) return;

		// A fade-out is finished once the sound is done or the engine no longer plays it;
		// resetting here lets a new source start cleanly below.
		if (leaving && (instance == null || instance.method_4793() || !client.method_1483().method_4877(instance))) {
			stop(client);
		}

		if (RadioPlayer.current() != null) {
			// Личное радио в наушниках важнее громкого.
			stop(client);
			return;
		}

		Source best = nearest(client);
		if (best == null) {
			leave(client);
			return;
		}
		// A different nearest source replaces the old one at once rather than fading, so two loud
		// sounds never overlap.
		if (instance != null && !best.same(playing)) stop(client);
		if (instance != null && leaving) {
			instance.stay();
			leaving = false;
		}

		long now = class_156.method_658();
		if (instance == null) {
			// After a failure, at most one attempt per RETRY_MS: with 8000 ms that is one try per
			// 16 scans.
			if (now < retryAt) return;
			RadioStation station = find(best.station());
			// The station id from a box or speaker may be absent from the current list; then
			// nothing plays and the next scan tries again.
			if (station == null) return;
			instance = best.pos() != null
					? new LoudRadioSound(station, best.pos())
					: new LoudRadioSound(station, best.carrier());
			playing = best;
			// Reset so the dead-stream check below waits for this sound's own connected()
			// callback.
			connected = false;
			// поток откроет сам звуковой движок через getAudioStream
			client.method_1483().method_4873(instance);
			return;
		}

		// Поток поднялся, но звук уже не играет — пробуем позже.
		if (connected && !client.method_1483().method_4877(instance)) {
			stop(client);
			retryAt = now + RETRY_MS;
		}
	}

	/** Поток поднялся — теперь можно считаться крутящимся. */
	static void connected(LoudRadioSound who) {
		// Callbacks for a sound already replaced or stopped are ignored.
		if (who != instance) return;
		connected = true;
		who.begin();
	}

	static void failed(LoudRadioSound who, Throwable t) {
		if (who != instance) return;
		// Futures report errors wrapped in CompletionException; unwrap to log the real cause.
		Throwable cause = t instanceof CompletionException && t.getCause() != null
				? t.getCause() : t;
		GalaxyMod.LOGGER.warn("[радио вслух] {}: {}", who.station().name(),
				cause.getMessage() == null ? cause.toString() : cause.getMessage());
		stop(class_310.method_1551());
		retryAt = class_156.method_658() + RETRY_MS;
	}

	// -- ближайшая работающая коробка --

	private static Source nearest(class_310 client) {
		Source best = null;
		double bestDist = Double.MAX_VALUE;
		// Scan is centred on the player's chunk; SCAN_CHUNKS is 2, so a 5x5 chunk square.
		class_1923 origin = client.field_1724.method_31476();

		for (int dx = -SCAN_CHUNKS; dx <= SCAN_CHUNKS; ++dx) {
			for (int dz = -SCAN_CHUNKS; dz <= SCAN_CHUNKS; ++dz) {
				class_2818 chunk = client.field_1687.method_2935().method_21730(origin.field_9181 + dx, origin.field_9180 + dz);
				// Unloaded chunks are skipped, so a box beyond the client's loaded area is never
				// heard.
				if (chunk == null) continue;
				for (class_2586 be : chunk.method_12214().values()) {
					if (!(be instanceof BoomboxBlockEntity box)) continue;
					// станция задана, блок не убран и запитан
					if (box.station().isEmpty() || box.method_11015() || !powered(client, box.method_11016())) continue;
					Source src = new Source(box.method_11016(), null, box.station());
					double d = client.field_1724.method_5707(box.method_11016().method_46558());
					// Distances are squared; limit() returns squared radius, e.g. 20 blocks
					// becomes 400.
					if (d <= limit(src) && d < bestDist) {
						bestDist = d;
						best = src;
					}
				}
			}
		}
		// Игроки с рупором на голове тоже звучат — со своей, меньшей
		// дальностью и без проверки редстоуна.
		for (class_742 peer : client.field_1687.method_18456()) {
			if (!(ClientBackpacks.wornHead(peer.method_5628()).method_7909() instanceof SpeakerItem)) continue;
			String station = ClientBackpacks.station(peer.method_5628());
			if (station.isEmpty()) continue;
			Source src = new Source(null, peer, station);
			// Ties go to whichever was found first since only a strictly smaller distance wins;
			// boxes are checked before players.
			double d = client.field_1724.method_5858(peer);
			if (d <= limit(src) && d < bestDist) {
				bestDist = d;
				best = src;
			}
		}
		return best;
	}

	private static double limit(Source src) {
		// Для уже играющего источника радиус чуть шире, чтобы на границе
		// не дребезжало. Возвращаем квадрат — сравниваем с квадратом расстояния.
		double r = src.range() + (instance != null && !leaving && src.same(playing) ? GRACE : 0);
		return r * r;
	}

	private static RadioStation find(String id) {
		for (RadioStation s : RadioPlayer.stations()) if (s.name().equals(id)) return s;
		return null;
	}

	// -- уход звука, а не обрыв --

	private static void leave(class_310 client) {
		if (instance == null) {
			stop(client);
			return;
		}
		// Fade is started once; repeated scans with no source only keep the flag set.
		if (!instance.leaving()) instance.fadeOut();
		leaving = true;
	}

	public static void stop(class_310 client) {
		// finish() marks the sound done before the engine is told to stop it, so its tick stops
		// updating too.
		if (instance != null) {
			instance.finish();
			client.method_1483().method_4870(instance);
			instance = null;
		}
		connected = false;
		leaving = false;
		playing = null;
	}

	public static void clear() {
		stop(class_310.method_1551());
		// Unlike stop(), also drops the retry delay so the next scan may start immediately.
		retryAt = 0;
	}

	/** Откуда звучит: стоящий блок или несущий игрок. {@code pos} и {@code carrier} не вместе. */
	@Environment(EnvType.CLIENT)
	private record Source(class_2338 pos, class_1297 carrier, String station) {

		/** У стоящего бумбокса дальность больше, чем у рупора на игроке. */
		double range() {
			// Ranges in blocks; SCAN_CHUNKS covers 23 = 20 plus GRACE.
			return pos != null ? 20 : 10;
		}

		boolean same(Source other) {
			if (other == null || !station.equals(other.station())) return false;
			// Carriers are compared by identity: the same entity object, not an equal one.
			return pos != null ? pos.equals(other.pos()) : carrier == other.carrier();
		}
	}
}
