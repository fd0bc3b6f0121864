package ru.pelrabex.galaxy.cmd;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Правила телепорта игрока: из воздуха телепорт запрещён.
 */
public final class TeleportRules {

	private TeleportRules() {}

	/** Игрок в воздухе: не в креативе/спектаторе, не на земле, не в воде/лаве, не на лестнице и не на транспорте. */
	public static boolean airborne(class_3222 player) {
		// Each check ends the test as soon as one condition holds. Creative and spectator players
		// never count as airborne.
		return !player.method_7337() // креатив
			&& !player.method_7325() // спектатор
			&& !player.method_24828() // на земле
			&& !player.method_5799() // в воде
			&& !player.method_5771() // в лаве
			&& !player.method_6101() // на лестнице/лиане
			&& !player.method_5765(); // на транспорте
	}

	/** Истина (и игрок предупреждён), если телепорт запрещён из-за того, что игрок в воздухе. */
	public static boolean refuseInAir(class_3222 player) {
		// A warning is sent only when the teleport is refused. Otherwise the player sees nothing.
		if (!airborne(player)) return false;
		player.method_7353(class_2561.method_43471("galaxy.teleport.in_air")
			.method_27692(class_124.field_1061), true);
		return true;
	}
}
