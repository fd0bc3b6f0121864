/*
 * Sound for the headphone radio. RadioPlayer builds one per connection attempt and hands it to the
 * sound manager, which asks getAudioStream for data. The outcome of opening the stream is passed
 * back to RadioPlayer on the client thread, where a report from an instance that is no longer
 * current is ignored.
 */
package ru.pelrabex.galaxy.client.radio;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.sound.v1.FabricSoundInstance;
import net.minecraft.class_1101;
import net.minecraft.class_1113;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_4234;
import net.minecraft.class_4237;

import ru.pelrabex.galaxy.radio.RadioStation;

/**
 * Звук радио в наушниках: играет относительно слушателя, без затухания
 * по расстоянию, с громкостью из RadioPlayer. Поток открывает звуковой
 * движок через getAudioStream; об успехе или сбое сообщаем RadioPlayer.
 */
@Environment(EnvType.CLIENT)
public final class RadioSoundInstance extends class_1101 implements FabricSoundInstance {

	private static final class_3414 EVENT = class_3414.method_47908(class_2960.method_60655("galaxy-mod", "radio"));

	private final RadioStation station;

	public RadioSoundInstance(RadioStation station) {
		super(EVENT, class_3419.field_15247, class_1113.method_43221());
		this.station = station;
		this.field_18936 = true;
		this.field_5440 = class_1113.class_1114.field_5478;
		this.field_5446 = false;
		this.field_5442 = RadioPlayer.volume();
	}

	public RadioStation station() {
		return station;
	}

	@Override
	public void method_16896() {
		// Re-read every tick, so a volume change reaches a sound that is already playing.
		this.field_5442 = RadioPlayer.volume();
	}

	/**
	 * Called by RadioPlayer just before it removes this sound from the sound manager.
	 */
	public void finish() {
		method_24876();
	}

	@Override
	public CompletableFuture<class_4234> getAudioStream(class_4237 loader, class_2960 id, boolean repeatInstantly) {
		// The callback only reports the outcome. The returned future still hands the same stream
		// or error on to the sound engine.
		return RadioStream.open(station.url()).whenComplete((stream, error) -> {
			class_310 client = class_310.method_1551();
			if (error != null) client.execute(() -> RadioPlayer.failed(this, error));
			else client.execute(() -> RadioPlayer.connected(this));
		});
	}
}
