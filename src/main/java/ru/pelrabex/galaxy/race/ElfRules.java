/*
 * Applies elf rules: a random chance to cancel damage that has a method_5529 entity, and a speed
 * modifier while any armor-type slot holds an item. register installs the damage check once. tick
 * must run per player to add or drop the modifier, and clear removes it.
 */
package ru.pelrabex.galaxy.race;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1304;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1738;
import net.minecraft.class_1740;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.item.WeaponEffects;

public final class ElfRules {

	private static final class_2960 ARMORED_SPEED_ID =
			class_2960.method_60655("galaxy-mod", "elf_armored_speed");

	/**
	 * Applied with field_6331 whenever any armor slot is non-empty, whether the armor is light or
	 * heavy.
	 */
	private static final double ARMORED_SPEED = -0.28571428571428575;

	/**
	 * Used against ordinary attackers; a gnome player attacker lowers it to 0.35.
	 */
	private static final float DODGE_CHANCE = 0.50f;

	private ElfRules() {
	}

	public static boolean isElf(class_1657 player) {
		return ((GalaxyPlayerDataHolder) player).galaxy$getState().race() == Race.ELF;
	}

	// Any worn armor piece other than the light material counts as heavy.
	public static boolean heavyArmored(class_1657 player) {
		for (class_1304 slot : class_1304.values()) {
			if (slot.method_5925() != class_1304.class_1305.field_6178) continue;
			class_1799 stack = player.method_6118(slot);
			if (stack.method_7960()) continue;
			// A non-armor item in such a slot also counts as heavy, because the instanceof test
			// fails first.
			if (!(stack.method_7909() instanceof class_1738 armor)
					|| armor.method_7686().comp_349() != class_1740.field_7897.comp_349()) {
				return true;
			}
		}
		return false;
	}

	public static boolean armored(class_1657 player) {
		for (class_1304 slot : class_1304.values()) {
			if (slot.method_5925() != class_1304.class_1305.field_6178) continue;
			if (!player.method_6118(slot).method_7960()) return true;
		}
		return false;
	}

	public static void register() {
		ServerLivingEntityEvents.ALLOW_DAMAGE.register(
				(entity, source, amount) -> {
					if (!(entity instanceof class_3222 player)) return true;
					if (source.method_5529() == null) return true;
					if (!isElf(player) || heavyArmored(player)) return true;
					float dodge = source.method_5529() instanceof class_1657 attacker
							&& GnomeRules.isGnome(attacker)
							? 0.35f
							: DODGE_CHANCE;
					if (player.method_59922().method_43057() < dodge) {
						WeaponEffects.dodge(player, source.method_5529());
						return false;
					}
					return true;
				});
	}

	public static void tick(class_3222 player) {
		armoredSpeed(player, armored(player));
	}

	private static void armoredSpeed(class_3222 player, boolean on) {
		class_1324 speed = player.method_5996(class_5134.field_23719);
		if (speed == null) return;
		if (on) {
			speed.method_61163(new class_1322(ARMORED_SPEED_ID, ARMORED_SPEED, class_1322.class_1323.field_6331));
		} else {
			speed.method_6200(ARMORED_SPEED_ID);
		}
	}

	public static void clear(class_3222 player) {
		armoredSpeed(player, false);
	}
}
