package ru.pelrabex.galaxy.enigma;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;
import net.minecraft.class_7225;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;

/**
 * Раздельные наборы вещей игрока: домашний и для планеты Энигма. Активный набор лежит в
 * инвентаре и снаряжении, остальные хранятся в NBT игрока.
 */
public final class EnigmaStash {
	/** Домашний профиль. */
	public static final String HOME = "home";
	/** Профиль планеты Энигма. */
	public static final String PLANET = "enigma";

	/**
	 * Top-level key in the player's NBT. Changing it loses every saved stash.
	 */
	private static final String NBT_KEY = "GalaxyEnigmaStash";

	/** Профиль, вещи которого сейчас на игроке. */
	private String live = HOME;

	/** Сохранённые неактивные профили. */
	private final Map<String, class_2487> stored = new HashMap<>();

	public String live() {
		return live;
	}

	/**
	 * Сохраняет инвентарь, снаряжение и доп. инвентарь текущего профиля и выдаёт вещи указанного.
	 */
	public void switchTo(class_3222 player, String profile) {
		// Switching to the live profile does nothing. Otherwise items would be saved twice and
		// then cleared.
		if (profile.equals(live)) return;

		// закрыть открытый экран перед подменой инвентаря
		player.method_7346();

		GalaxyPlayerDataHolder holder = (GalaxyPlayerDataHolder) player;
		class_7225.class_7874 registries = player.method_56673();

		// снимок текущего профиля
		class_2487 snapshot = new class_2487();
		snapshot.method_10566("Inventory", player.method_31548().method_7384(new class_2499()));
		holder.galaxy$getEquipment().writeToPlayerNbt(snapshot, registries);
		holder.galaxy$getExtraInventory().writeToPlayerNbt(snapshot, registries);
		// The snapshot must be stored before the clears below, or the current items would be lost.
		stored.put(live, snapshot);

		player.method_31548().method_5448();
		holder.galaxy$getEquipment().method_5448();
		holder.galaxy$getExtraInventory().method_5448();

		// загрузить нужный профиль, если он был сохранён
		class_2487 next = stored.remove(profile);
		// A profile that was never saved starts empty.
		if (next != null) {
			player.method_31548().method_7397(next.method_10554("Inventory", 10));
			holder.galaxy$getEquipment().readFromPlayerNbt(next, registries);
			holder.galaxy$getExtraInventory().readFromPlayerNbt(next, registries);
		}

		live = profile;
		player.method_31548().method_5431();
		// Pushes the new contents to the client.
		player.field_7498.method_7623();
	}

	public void writeToPlayerNbt(class_2487 playerNbt) {
		class_2487 tag = new class_2487();
		tag.method_10582("live", live);
		class_2487 sets = new class_2487();
		for (Map.Entry<String, class_2487> entry : stored.entrySet()) {
			// Copies are written so that later changes to the live maps do not alter the saved
			// tag.
			sets.method_10566(entry.getKey(), entry.getValue().method_10553());
		}
		tag.method_10566("stored", sets);
		playerNbt.method_10566(NBT_KEY, tag);
	}

	public void readFromPlayerNbt(class_2487 playerNbt) {
		stored.clear();
		// Reset first, so that missing NBT leaves a fresh home profile with no stored sets.
		live = HOME;
		if (!playerNbt.method_10573(NBT_KEY, 10)) return;
		class_2487 tag = playerNbt.method_10562(NBT_KEY);

		// неизвестный профиль считается домашним
		String saved = tag.method_10558("live");
		live = PLANET.equals(saved) ? PLANET : HOME;

		class_2487 sets = tag.method_10562("stored");
		for (String key : sets.method_10541()) {
			stored.put(key, sets.method_10562(key).method_10553());
		}
	}

	/** Копирует состояние другого хранилища. */
	public void copyFrom(EnigmaStash other) {
		stored.clear();
		for (Map.Entry<String, class_2487> entry : other.stored.entrySet()) {
			stored.put(entry.getKey(), entry.getValue().method_10553());
		}
		live = other.live;
	}
}
