/*
 * Applies the lasting effects of worn armor on each tick through tickPlayer. Most effects are
 * re-issued by refreshEffect before they run out. Attribute modifiers under fixed ids are added
 * while a condition holds and removed by the same id once it stops. fullSetProfession decides
 * which profession set is worn, and the player's own profession then decides which of that set's
 * effects apply. tickPlainSets handles the sets with no profession every tick.
 */
package ru.pelrabex.galaxy.prof;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_270;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.effect.GalaxyEffects;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.race.GnomeRules;
import ru.pelrabex.galaxy.race.Race;

/**
 * Постоянные эффекты брони: полные комплекты профессий, лампа шахтёра, кувалда
 * и обычные комплекты (плазменный, водолазный, свинцовый, лазуритовый).
 */
public final class ProfessionArmorMechanics {
	private static final int ABSORPTION_COOLDOWN_TICKS = 200;

	/**
	 * Keyed by the player object; forgetPlayer removes the entry, so the map does not keep players
	 * after they leave.
	 */
	private static final Map<class_3222, Integer> LAST_ABSORPTION_GRANT =
			new HashMap<>();

	/**
	 * Fixed ids let each tick's call target the same modifier, and let the removal branch find it
	 * again.
	 */
	private static final class_2960 LEAD_WEIGHT_ID =
			class_2960.method_60655("galaxy-mod", "lead_armour_weight");
	private static final class_2960 BLACKSMITH_WEIGHT_ID =
			class_2960.method_60655("galaxy-mod", "blacksmith_armour_weight");
	/**
	 * Shared scoreboard team, created on first use by hideName.
	 */
	private static final String HIDDEN_NAME_TEAM = "galaxy_hidden_name";

	private ProfessionArmorMechanics() {
	}

	public static void tickPlayer(class_3222 player, Profession profession, int tickCounter) {
		// Lamp vision lasts 400 ticks and is re-issued once 300 or fewer remain. With the lamp off
		// it is removed, unless GnomeRules reports a gnome who is underground.
		if (lampOn(player)) {
			refreshEffect(player, class_1294.field_5925, 400, 0, 300);
		} else if (!GnomeRules.isGnome(player) || !GnomeRules.underground(player)) {
			dropLampVision(player);
		}
		// worn is null unless all four slots hold ProfessionArmorItem of one profession;
		// MedicMechanics.noteSet receives it even when null.
		Profession worn = fullSetProfession(player);
		MedicMechanics.noteSet(player, worn);
		// Кувалда в руке не-кузнеца замедляет атаку.
		applyHammerSlowness(player, profession != Profession.BLACKSMITH
				&& player.method_6047().method_31574(GalaxyItems.SLEDGEHAMMER));
		if (worn != null) {
			switch (worn) {
				case ENGINEER -> {
					// The engineer set's charge and shell run for any wearer, not just engineers.
					EngineerBarrier.tickSelfCharge(player, tickCounter);
					EngineerBarrier.tickShell(player, profession);
				}
				case BUILDER -> {
					// Планирование — только строителю в своём комплекте.
					if (profession == Profession.BUILDER) {
						if (((GalaxyPlayerDataHolder) player).galaxy$getState().builderGlide()) {
							// Glide lasts 40 ticks and is re-issued once 20 or fewer remain;
							// turning builderGlide off removes it on the next tick.
							refreshEffect(player, class_1294.field_5906, 40, 0);
						} else {
							dropGlide(player);
						}
					}
				}
				default -> { }
			}
			if (worn == Profession.MINER) {
				player.method_5646();
			}
			// Чужой в кузнечном комплекте двигается медленнее.
			applyBlacksmithWeight(player, worn == Profession.BLACKSMITH
					&& profession != Profession.BLACKSMITH);
			// Починка комплекта медика — из-под его класса, раз в 3 секунды.
			// Т-800 и вампиров не чинит.
			Race race = ((GalaxyPlayerDataHolder) player).galaxy$getState().race();
			// tickCounter % 60 == 0 repairs only on ticks where the counter is a multiple of 60; a
			// counter that never lands on one never repairs.
			if (worn == Profession.MEDIC && profession == Profession.MEDIC && tickCounter % 60 == 0
					&& race != Race.T800 && race != Race.VAMPIRE) {
				repairWornSet(player);
			}
		} else {
			// With no full set the blacksmith penalty is always cleared, so taking off a piece
			// ends the slowdown on the next tick.
			applyBlacksmithWeight(player, false);
		}
		// Охотник в своём комплекте прячет ник.
		hideName(player, worn == Profession.HUNTER && profession == Profession.HUNTER);
		// Медик регенерирует сам, в полном лазурите — сильнее; остальных лечит
		// только полный лазуритовый комплект.
		if (profession == Profession.MEDIC) {
			// Heals on every tick while health is below max: a medic gets 3 per tick in full lapis
			// and 1 otherwise; others get 1 only in full lapis, and for them regenPaused is not
			// checked.
			if (!GalaxyEffects.poisoned(player) && !MedicMechanics.regenPaused(player)
					&& player.method_6032() < player.method_6063()) {
				player.method_6025(isWearingFullLapis(player) ? 3.0f : 1.0f);
			}
		} else if (isWearingFullLapis(player) && !GalaxyEffects.poisoned(player)
				&& player.method_6032() < player.method_6063()) {
			player.method_6025(1.0f);
		}
		tickPlainSets(player, tickCounter);
	}

	/** Снимает медленное падение, если оно выдано комплектом. */
	public static void dropGlide(class_3222 player) {
		// Removal depends on method_5591, which the doc ties to set-granted effects; refreshEffect
		// builds its effects with true in the fourth argument.
		class_1293 glide = player.method_6112(class_1294.field_5906);
		if (glide != null && glide.method_5591()) {
			player.method_6016(class_1294.field_5906);
		}
	}

	/** Горит ли лампа шахтёра: профессия шахтёр, лампа включена и надета шахтёрская каска. */
	public static boolean lampOn(class_3222 player) {
		return ((GalaxyPlayerDataHolder) player).galaxy$getState().profession() == Profession.MINER
				&& ((GalaxyPlayerDataHolder) player).galaxy$getState().minerLamp()
				&& player.method_6118(class_1304.field_6169)
				.method_31574(GalaxyArmor.MINER_HELMET);
	}

	/** Снимает ночное зрение, выданное лампой. */
	public static void dropLampVision(class_3222 player) {
		class_1293 vision = player.method_6112(class_1294.field_5925);
		if (vision != null && vision.method_5591()) {
			player.method_6016(class_1294.field_5925);
		}
	}

	private static void tickPlainSets(class_3222 player, int tickCounter) {
		// Each tick the plasma bonus is added again, or removed by PLASMA_FALL_ID, so the modifier
		// follows the set without any state of its own.
		boolean plasma = GalaxyArmor.wearingFullSet(player,
				GalaxyArmor.PLASMA_HELMET, GalaxyArmor.PLASMA_CHEST,
				GalaxyArmor.PLASMA_LEGS, GalaxyArmor.PLASMA_BOOTS);
		if (plasma) {
			refreshEffect(player, class_1294.field_5913, 40, 0);
		}
		// Плазменный комплект снижает урон от падения.
		class_1324 fallDamage = player.method_5996(class_5134.field_49077);
		if (fallDamage != null) {
			if (plasma) {
				fallDamage.method_61163(new class_1322(
						PLASMA_FALL_ID, -0.5, class_1322.class_1323.field_6331));
			} else {
				fallDamage.method_6200(PLASMA_FALL_ID);
			}
		}
		// Полный водолазный комплект.
		if (GalaxyArmor.wearingFullSet(player,
				GalaxyArmor.DIVING_HELMET, GalaxyArmor.DIVING_CHEST,
				GalaxyArmor.DIVING_LEGS, GalaxyArmor.DIVING_BOOTS)) {
			refreshEffect(player, class_1294.field_5900, 40, 0);
			refreshEffect(player, class_1294.field_5923, 400, 0, 300);
		}
		// Любая свинцовая деталь утяжеляет.
		applyLeadWeight(player, wearingAnyLead(player));
	}

	/**
	 * Static fields are set at class load, before any method runs, so declaring this after its
	 * first use is harmless.
	 */
	private static final class_2960 PLASMA_FALL_ID =
			class_2960.method_60655("galaxy-mod", "plasma_armour_fall");

	/** Свинцовая броня замедляет и не даёт бежать. */
	private static void applyLeadWeight(class_3222 player, boolean wearing) {
		class_1324 speed = player.method_5996(class_5134.field_23719);
		if (speed == null) return;
		if (wearing) {
			speed.method_61163(new class_1322(
					LEAD_WEIGHT_ID, -0.25, class_1322.class_1323.field_6331));
			// The sprint is cancelled on every tick while lead is worn, so sprinting cannot last.
			if (player.method_5624()) player.method_5728(false);
		} else {
			speed.method_6200(LEAD_WEIGHT_ID);
		}
	}

	private static final class_2960 HAMMER_SLOW_ID =
			class_2960.method_60655("galaxy-mod", "hammer_slow");

	/** Штраф к скорости атаки: ставится один раз и снимается, когда больше не нужен. */
	private static void applyHammerSlowness(class_3222 player, boolean penalised) {
		class_1324 attackSpeed =
				player.method_5996(class_5134.field_23723);
		if (attackSpeed == null) return;
		if (penalised) {
			// Unlike the other modifiers, this one is added only when absent, using method_6196 as
			// the test; hammerSlowed relies on the same id.
			if (!attackSpeed.method_6196(HAMMER_SLOW_ID)) {
				attackSpeed.method_26835(new class_1322(
						HAMMER_SLOW_ID, -0.75, class_1322.class_1323.field_6331));
			}
		} else {
			attackSpeed.method_6200(HAMMER_SLOW_ID);
		}
	}

	/** Действует ли сейчас штраф кувалды. */
	public static boolean hammerSlowed(class_1657 player) {
		class_1324 attackSpeed = player.method_5996(class_5134.field_23723);
		return attackSpeed != null && attackSpeed.method_6196(HAMMER_SLOW_ID);
	}

	/** Кузнечный комплект на чужом замедляет движение. */
	private static void applyBlacksmithWeight(class_3222 player, boolean wearing) {
		class_1324 speed = player.method_5996(class_5134.field_23719);
		if (speed == null) return;
		if (wearing) {
			// -2.0 / 3.0 under BLACKSMITH_WEIGHT_ID, applied only when worn by a non-blacksmith.
			speed.method_61163(new class_1322(
					BLACKSMITH_WEIGHT_ID, -2.0 / 3.0, class_1322.class_1323.field_6331));
		} else {
			speed.method_6200(BLACKSMITH_WEIGHT_ID);
		}
	}

	/** Прячет ник через служебную команду со скрытой табличкой имени. */
	private static void hideName(class_3222 player, boolean hidden) {
		// Uses method_5682 without a null check, so it expects a server-side player.
		class_269 scoreboard = player.method_5682().method_3845();
		String holder = player.method_5820();
		if (hidden) {
			class_268 team = scoreboard.method_1153(HIDDEN_NAME_TEAM);
			// The team is created once, with method_1149(field_1443), and is reused by everyone
			// who hides.
			if (team == null) {
				team = scoreboard.method_1171(HIDDEN_NAME_TEAM);
				team.method_1149(class_270.class_272.field_1443);
			}
			if (!team.method_1204().contains(holder)) {
				// Adds only when the holder is not already in the team, and removes only when they
				// are, so repeated ticks cause no extra scoreboard changes.
				scoreboard.method_1172(holder, team);
			}
		} else {
			class_268 team = scoreboard.method_1153(HIDDEN_NAME_TEAM);
			if (team != null && team.method_1204().contains(holder)) {
				scoreboard.method_1157(holder, team);
			}
		}
	}

	/** Чинит каждую надетую деталь на 1% прочности (не меньше единицы). */
	private static void repairWornSet(class_3222 player) {
		for (class_1304 slot : new class_1304[] {
				class_1304.field_6169, class_1304.field_6174,
				class_1304.field_6172, class_1304.field_6166}) {
			class_1799 armor = player.method_6118(slot);
			if (!armor.method_7960() && armor.method_7986()) {
				// 1% of max durability, at least 1: a max of 363 repairs 3 per step, and a max of
				// 50 rounds to 0 and repairs 1.
				int step = Math.max(1, armor.method_7936() / 100);
				// Damage is clamped at 0, so a full piece stays full.
				armor.method_7974(Math.max(0, armor.method_7919() - step));
			}
		}
	}

	/** Надета ли хотя бы одна свинцовая деталь. */
	public static boolean wearingAnyLead(class_3222 player) {
		for (class_1304 slot : new class_1304[] {
				class_1304.field_6169, class_1304.field_6174,
				class_1304.field_6172, class_1304.field_6166}) {
			class_1792 item = player.method_6118(slot).method_7909();
			if (item == GalaxyArmor.LEAD_HELMET || item == GalaxyArmor.LEAD_CHEST
					|| item == GalaxyArmor.LEAD_LEGS || item == GalaxyArmor.LEAD_BOOTS) return true;
		}
		return false;
	}

	/**
	 * Защита свинцовой брони от радиации: сумма по деталям, за полный комплект —
	 * надбавка.
	 */
	public static float leadRadiationShield(class_3222 player) {
		float shield = 0f;
		if (player.method_6118(class_1304.field_6169).method_31574(GalaxyArmor.LEAD_HELMET)) {
			shield += 4f;
		}
		if (player.method_6118(class_1304.field_6174).method_31574(GalaxyArmor.LEAD_CHEST)) {
			shield += 8f;
		}
		if (player.method_6118(class_1304.field_6172).method_31574(GalaxyArmor.LEAD_LEGS)) {
			shield += 6f;
		}
		if (player.method_6118(class_1304.field_6166).method_31574(GalaxyArmor.LEAD_BOOTS)) {
			shield += 3f;
		}
		// The pieces add up to 21 only when all four are worn, for a total of 37; helmet and chest
		// alone give 12.
		if (shield >= 21f) shield += 16f; // полный комплект
		return shield;
	}

	public static void forgetPlayer(class_3222 player) {
		LAST_ABSORPTION_GRANT.remove(player);
	}

	/** Обновляет эффект, когда осталось не больше половины длительности. */
	private static void refreshEffect(class_3222 player, class_6880<class_1291> effect,
									  int duration, int amplifier) {
		// refreshBelow is half the duration: 40 ticks re-issues at 20 or fewer.
		refreshEffect(player, effect, duration, amplifier, duration / 2);
	}

	/**
	 * Выдаёт эффект заново, если его нет, уровень другой или осталось не больше
	 * {@code refreshBelow} тиков.
	 */
	private static void refreshEffect(class_3222 player, class_6880<class_1291> effect,
									  int duration, int amplifier, int refreshBelow) {
		class_1293 current = player.method_6112(effect);
		// Re-issues when the effect is missing, has another amplifier, or has refreshBelow ticks
		// or fewer left. Otherwise the current one is kept, so it is not reset every tick.
		if (current == null || current.method_5578() != amplifier || current.method_5584() <= refreshBelow) {
			player.method_6092(new class_1293(effect, duration, amplifier, true, false));
		}
	}

	public static Profession fullSetProfession(class_1657 player) {
		class_1799 head = player.method_6118(class_1304.field_6169);
		class_1799 chest = player.method_6118(class_1304.field_6174);
		class_1799 legs = player.method_6118(class_1304.field_6172);
		class_1799 feet = player.method_6118(class_1304.field_6166);
		// Every piece is compared against the helmet's profession; any empty slot, foreign piece
		// or mismatch gives null.
		if (!(head.method_7909() instanceof ProfessionArmorItem h)) return null;
		if (!(chest.method_7909() instanceof ProfessionArmorItem c) || c.profession() != h.profession()) return null;
		if (!(legs.method_7909() instanceof ProfessionArmorItem l) || l.profession() != h.profession()) return null;
		if (!(feet.method_7909() instanceof ProfessionArmorItem b) || b.profession() != h.profession()) return null;
		return h.profession();
	}

	public static boolean isWearingFullLapis(class_3222 player) {
		class_1792 head = player.method_6118(class_1304.field_6169).method_7909();
		class_1792 chest = player.method_6118(class_1304.field_6174).method_7909();
		class_1792 legs = player.method_6118(class_1304.field_6172).method_7909();
		class_1792 feet = player.method_6118(class_1304.field_6166).method_7909();
		// Compared by exact item identity, so every slot must hold exactly its lapis piece.
		return head == GalaxyArmor.LAPIS_HELMET && chest == GalaxyArmor.LAPIS_CHEST
				&& legs == GalaxyArmor.LAPIS_LEGS && feet == GalaxyArmor.LAPIS_BOOTS;
	}
}
