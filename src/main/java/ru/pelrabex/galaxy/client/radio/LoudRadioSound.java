package ru.pelrabex.galaxy.client.radio;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.sound.v1.FabricSoundInstance;
import net.minecraft.class_1101;
import net.minecraft.class_1113;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_4234;
import net.minecraft.class_4237;

import ru.pelrabex.galaxy.radio.RadioStation;

/**
 * Музыка из бумбокса или рупора рядом. Поток открывает звуковой движок
 * через getAudioStream; об успехе или сбое сообщаем LoudRadio.
 *
 * Стоящий звук — в центре блока, несомый — едет за игроком. Громкость
 * плавно нарастает после подключения и плавно спадает при уходе.
 */
@Environment(EnvType.CLIENT)
public final class LoudRadioSound extends class_1101 implements FabricSoundInstance {

	private static final class_3414 STANDING = class_3414.method_47908(class_2960.method_60655("galaxy-mod", "radio"));
	private static final class_3414 CARRIED = class_3414.method_47908(class_2960.method_60655("galaxy-mod", "radio_near"));

	// Нарастание и затухание громкости, в тиках.
	private static final int FADE_IN_TICKS = 30;
	private static final int FADE_OUT_TICKS = 40;

	/** С этой доли громкости звук начинает нарастать. */
	private static final float START = 0.02f;
	/** Высота звука над ногами несущего игрока. */
	private static final double SHOULDER = 1.3;

	private final RadioStation station;
	private final class_1297 carrier;
	/**
	 * Multiplier 0..1 applied to the player's volume; begins at START so the sound is not silent
	 * while connecting.
	 */
	private float fade = START;
	/**
	 * Fade-in waits for begin(), i.e. until the stream has opened.
	 */
	private boolean live;
	private boolean leaving;
	/**
	 * Sound carried by the local player plays relative to the listener, without distance falloff,
	 * and is not moved.
	 */
	private final boolean own;

	public LoudRadioSound(RadioStation station, class_2338 pos) {
		this(station, STANDING, null);
		this.field_5439 = pos.method_10263() + 0.5;
		this.field_5450 = pos.method_10264() + 0.5;
		this.field_5449 = pos.method_10260() + 0.5;
	}

	public LoudRadioSound(RadioStation station, class_1297 carrier) {
		this(station, CARRIED, carrier);
		follow();
	}

	private LoudRadioSound(RadioStation station, class_3414 event, class_1297 carrier) {
		// Music category, so the music slider in settings also affects it.
		super(event, class_3419.field_15247, class_1113.method_43221());
		this.station = station;
		this.carrier = carrier;
		this.own = carrier != null && carrier == class_310.method_1551().field_1724;
		this.field_18936 = own;
		this.field_5440 = own ? class_1113.class_1114.field_5478 : class_1113.class_1114.field_5476;
		this.field_5446 = false;
		this.field_5442 = RadioPlayer.volume() * START;
	}

	public RadioStation station() {
		return station;
	}

	/** Поток поднялся — можно нарастать. */
	public void begin() {
		live = true;
	}

	/** Ушли из радиуса — отсчитываем затухание отсюда. */
	public void fadeOut() {
		leaving = true;
	}

	/** Слышимость вернулась, пока ещё спадали. */
	public void stay() {
		leaving = false;
	}

	public boolean leaving() {
		return leaving;
	}

	@Override
	public void method_16896() {
		// Звук едет за несущим; если тот пропал из мира — затухаем.
		if (carrier != null) {
			if (carrier.method_31481()) leaving = true;
			else follow();
		}

		if (leaving) {
			fade -= 1.0f / FADE_OUT_TICKS;
			// Example: from 1.0, 40 ticks of -0.025 reach 0 and the sound is marked done.
			if (fade <= 0) {
				fade = 0;
				method_24876();
			}
		} else if (live && fade < 1.0f) {
			// From START 0.02, 30 steps of about 0.033 clamp at 1.0 in under 30 ticks.
			fade = Math.min(1.0f, fade + 1.0f / FADE_IN_TICKS);
		}
		// Recomputed every tick so volume changes apply while playing.
		this.field_5442 = RadioPlayer.volume() * Math.max(fade, 0);
	}

	private void follow() {
		// Own sound stays at listener-relative origin; moving it would offset it from the player.
		if (own) return;
		this.field_5439 = carrier.method_23317();
		this.field_5450 = carrier.method_23318() + SHOULDER;
		this.field_5449 = carrier.method_23321();
	}

	public void finish() {
		method_24876();
	}

	@Override
	public CompletableFuture<class_4234> getAudioStream(class_4237 loader, class_2960 id, boolean repeatInstantly) {
		// Completion is handed to the client thread so LoudRadio state is changed only there.
		return RadioStream.open(station.url(), true).whenComplete((stream, error) -> {
			class_310 client = class_310.method_1551();
			if (error != null) client.execute(() -> LoudRadio.failed(this, error));
			else client.execute(() -> LoudRadio.connected(this));
		});
	}
}
