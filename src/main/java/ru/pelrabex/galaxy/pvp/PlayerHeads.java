package ru.pelrabex.galaxy.pvp;

import java.net.InetSocketAddress;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9279;
import net.minecraft.class_9296;
import net.minecraft.class_9334;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.feed.FeedKind;
import ru.pelrabex.galaxy.feed.ServerFeed;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.race.Race;
import ru.pelrabex.galaxy.site.Notify;
import ru.pelrabex.galaxy.skill.SkillType;

/// Головы игроков: выпадают при убийстве другим игроком и продаются скупщику
/// за деньги или опыт.
public final class PlayerHeads {
	/// Ниже этого уровня голова жертвы не выпадает.
	public static final int MIN_LEVEL = 5;
	/// Голова одного и того же игрока выпадает не чаще раза в столько часов.
	public static final int COOLDOWN_HOURS = 3;
	/// Радиус поиска скупщика по горизонтали, в блоках.
	private static final int PAWN_REACH = 6;
	/// Множитель стоимости за каждую голову того же игрока, уже снятую этим охотником.
	private static final double REPEAT_SHARE = 0.5;
	/// Префикс ключа счётчика голов, снятых охотником с конкретного игрока.
	private static final String TAKEN_KEY = "galaxy:head_from:";
	/// Ключ дневного лимита продажи голов.
	private static final String SOLD_KEY = "galaxy:heads_sold";
	/// Выплата деньгами: обычная жертва, жертва с расой, жертва с профессией.
	public static final int MONEY_PLAIN = 50;
	public static final int MONEY_RACE  = 60;
	public static final int MONEY_PROF  = 100;
	/// То же опытом.
	public static final int XP_PLAIN = 250;
	public static final int XP_RACE  = 350;
	public static final int XP_PROF  = 500;

	private static final String LEVEL_KEY = "galaxy_head_level";
	private static final String NAME_KEY  = "galaxy_head_name";
	private static final String RACE_KEY  = "galaxy_head_race";
	private static final String PROF_KEY  = "galaxy_head_prof";
	/// Сумма заказа, снятого при убийстве.
	private static final String BOUNTY_KEY = "galaxy_head_bounty";
	/// Доля полной стоимости головы в процентах.
	private static final String SHARE_KEY = "galaxy_head_share";

	/// Предел счётчика повторных голов.
	private static final int MANY = 16;

	private PlayerHeads() {}

	public static void register() {
		ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
			if (entity instanceof class_3222 victim) drop(victim, source);
		});
	}

	private static void drop(class_3222 victim, class_1282 source) {
		// Голова выпадает только при убийстве другим игроком.
		if (!(source.method_5529() instanceof class_3222 killer) || killer == victim) return;

		GalaxyPlayerState state = ((GalaxyPlayerDataHolder) victim).galaxy$getState();
		int level = state.maxLevel();
		if (level < MIN_LEVEL) return;

		long now = System.currentTimeMillis();
		// Cooldown in milliseconds: 3 × 3,600,000 = 10,800,000.
		if (now - state.headDroppedAt() < COOLDOWN_HOURS * 3600_000L) return;
		// Убийца и жертва с одного адреса: голова не выпадает, если это запрещено настройкой.
		if (sameAddress(killer, victim)) return;

		// The cooldown starts only after all refusal checks, so a blocked same-address kill does
		// not reset it.
		state.setHeadDroppedAt(now);

		// Заказ закрывается сразу, его сумма записывается в голову.
		long bounty = Bounties.get(victim.method_5682()).claim(victim.method_5667());

		GalaxyPlayerState hunter = ((GalaxyPlayerDataHolder) killer).galaxy$getState();
		// Per-victim counter key, formed from the prefix and victim.method_5845().
		String taken = TAKEN_KEY + victim.method_5845();
		// Сколько голов этого игрока охотник уже снимал.
		int sold = Math.max(0, MANY - hunter.sellAllowanceLeft(taken, MANY));
		hunter.noteSold(taken, 1);
		// Каждая повторная голова стоит вдвое меньше предыдущей.
		class_1799 head = head(victim, level, bounty, Math.pow(REPEAT_SHARE, sold));
		// The head drops at the victim's position, not into the killer's inventory.
		victim.method_5775(head);

		killer.method_37908().method_8396(null, killer.method_24515(),
				class_3417.field_14709, class_3419.field_15248, 0.5f, 0.7f);
		killer.method_7353(class_2561.method_43469("galaxy.head.taken", victim.method_7334().getName(), money(head))
				.method_27692(class_124.field_1065), false);
		ServerFeed.add(victim.method_5682(), FeedKind.PVP, bounty > 0 ? "galaxy.feed.head_bounty" : "galaxy.feed.head",
				killer.method_7334().getName(), victim.method_7334().getName(), bounty > 0 ? String.valueOf(bounty) : String.valueOf(level));
		GalaxyMod.LOGGER.info("[головы] {} снял голову с {} ({} ур.)",
				killer.method_7334().getName(), victim.method_7334().getName(), level);
		Notify.offline(victim.method_5682(), victim.method_5667(), victim.method_7334().getName(), "head",
				"Твою голову снял " + killer.method_7334().getName() + ". Она стоит " + money(head)
				+ "$ - и продаст её он, а не ты.");
	}

	/// Убийца и жертва зашли с одного адреса: пишет в лог и уведомляет владельца.
	/// Вернёт true, если настройка запрещает выпадение головы в таком случае.
	private static boolean sameAddress(class_3222 killer, class_3222 victim) {
		String a = address(killer);
		// An empty address (no connection or no resolved host) never counts as a match.
		if (a.isEmpty() || !a.equals(address(victim))) return false;
		GalaxyMod.LOGGER.warn("[головы] {} и {} с одного адреса {}", killer.method_7334().getName(), victim.method_7334().getName(), a);
		boolean now = GalaxyConfig.get().headSameAddressBlocks;
		Notify.owner(killer.method_7334().getName() + " снял голову с " + victim.method_7334().getName()
				+ ", и они с одного адреса. " + (now ? "Голова не выпала."
						: "Голова выпала: запрет выключен."));
		// Logging and the owner notice happen either way; only the return value depends on the
		// setting.
		return now;
	}

	private static String address(class_3222 player) {
		return player.field_13987 != null && player.field_13987.method_48107() instanceof InetSocketAddress inet
				&& inet.getAddress() != null ? inet.getAddress().getHostAddress() : "";
	}

	private static class_1799 head(class_3222 victim, int level, long bounty, double share) {
		class_1799 stack = new class_1799(class_1802.field_8575);
		// Профиль жертвы, чтобы голова показывала её скин.
		stack.method_57379(class_9334.field_49617, new class_9296(victim.method_7334()));
		stack.method_57379(class_9334.field_49631,
				class_2561.method_43469("galaxy.head.name", victim.method_7334().getName())
						.method_27692(class_124.field_1065));
		GalaxyPlayerState state = ((GalaxyPlayerDataHolder) victim).galaxy$getState();
		class_2487 tag = new class_2487();
		tag.method_10569(LEVEL_KEY, level);
		tag.method_10582(NAME_KEY, victim.method_7334().getName());
		tag.method_10556(RACE_KEY, state.race() != Race.HUMAN);
		tag.method_10556(PROF_KEY, state.profession() != Profession.LABORER);
		tag.method_10544(BOUNTY_KEY, bounty);
		// The share is stored as a whole percentage clamped to 0 to 100; 0.125 becomes 13.
		tag.method_10569(SHARE_KEY, (int) Math.round(Math.max(0, Math.min(1, share)) * 100));
		class_9279.method_57453(class_9334.field_49628, stack, tag);
		return stack;
	}

	private static boolean atPawnshop(class_3222 player) {
		class_2338 at = player.method_24515();
		// Searches a box 13 by 7 by 13 blocks centred on the player's block: 6 blocks out
		// horizontally and 3 up or down.
		for (int dx = -PAWN_REACH; dx <= PAWN_REACH; dx++) {
			for (int dy = -3; dy <= 3; dy++) {
				for (int dz = -PAWN_REACH; dz <= PAWN_REACH; dz++) {
					if (player.method_37908().method_8320(at.method_10069(dx, dy, dz))
							.method_27852(GalaxyBlocks.PAWNSHOP)) return true;
				}
			}
		}
		return false;
	}

	public static boolean ours(class_1799 stack) {
		return level(stack) > 0;
	}

	/// Уровень жертвы. 0 - это не голова этого мода.
	public static int level(class_1799 stack) {
		// Any other item, or one without custom data, reads as level 0 and is refused by sell.
		if (!stack.method_31574(class_1802.field_8575)) return 0;
		class_9279 data = stack.method_57824(class_9334.field_49628);
		return data == null ? 0 : data.method_57461().method_10550(LEVEL_KEY);
	}

	public static String victim(class_1799 stack) {
		class_9279 data = stack.method_57824(class_9334.field_49628);
		return data == null ? "" : data.method_57461().method_10558(NAME_KEY);
	}

	/// Была ли у жертвы раса, кроме человека.
	public static boolean hadRace(class_1799 stack) {
		class_9279 data = stack.method_57824(class_9334.field_49628);
		return data != null && data.method_57461().method_10577(RACE_KEY);
	}

	public static boolean hadProfession(class_1799 stack) {
		class_9279 data = stack.method_57824(class_9334.field_49628);
		return data != null && data.method_57461().method_10577(PROF_KEY);
	}

	public static long bounty(class_1799 stack) {
		class_9279 data = stack.method_57824(class_9334.field_49628);
		return data == null ? 0 : data.method_57461().method_10537(BOUNTY_KEY);
	}

	/// Полная выплата деньгами: стоимость головы и заказ.
	public static int money(class_1799 stack) {
		return own(stack) + (int) bounty(stack);
	}

	/// Стоимость головы деньгами без заказа, с учётом доли за повторы.
	public static int own(class_1799 stack) {
		// Profession takes priority over race; a victim with both is priced at the profession
		// rate.
		int full = hadProfession(stack) ? MONEY_PROF : hadRace(stack) ? MONEY_RACE : MONEY_PLAIN;
		return worth(stack, full);
	}

	public static int xp(class_1799 stack) {
		int full = hadProfession(stack) ? XP_PROF : hadRace(stack) ? XP_RACE : XP_PLAIN;
		return worth(stack, full);
	}

	private static int worth(class_1799 stack, int full) {
		class_9279 data = stack.method_57824(class_9334.field_49628);
		// Heads without a stored share are valued at full price.
		if (data == null || !data.method_57461().method_10545(SHARE_KEY)) return full;
		int share = data.method_57461().method_10550(SHARE_KEY);
		// Never below 1: at 1% of 50, integer division gives 0, which is raised to 1.
		return Math.max(1, full * Math.max(0, Math.min(100, share)) / 100);
	}

	/// Продать голову из основной руки рядом со скупщиком: за деньги или, если asXp,
	/// за опыт. Заказ выплачивается деньгами в обоих случаях.
	public static boolean sell(class_3222 player, boolean asXp) {
		if (!atPawnshop(player)) {
			player.method_7353(class_2561.method_43471("galaxy.head.far").method_27692(class_124.field_1061), false);
			return false;
		}
		class_1799 stack = player.method_6047();
		int level = level(stack);
		if (level <= 0) {
			player.method_7353(class_2561.method_43471("galaxy.head.none").method_27692(class_124.field_1061), false);
			return false;
		}
		GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
		// Дневной лимит продажи задаётся в настройках.
		int allowance = GalaxyConfig.get().headsPerDay;
		// Reads how many sales remain today under the configured limit; zero means the limit is
		// reached.
		int taken = state.sellAllowanceLeft(SOLD_KEY, allowance);
		if (taken == 0) {
			player.method_7353(class_2561.method_43469("galaxy.head.day_limit", allowance)
					.method_27692(class_124.field_1061), false);
			return false;
		}
		// The sale is counted before payout; all refusal checks have already passed.
		state.noteSold(SOLD_KEY, 1);
		String victim = victim(stack);
		long bounty = bounty(stack);
		// The bounty is paid in money before the head itself, whichever reward type was chosen.
		if (bounty > 0) {
			state.addExchangeCurrency(bounty);
			player.method_7353(class_2561.method_43469("galaxy.head.bounty_paid", victim, bounty)
					.method_27692(class_124.field_1065), false);
		}
		if (asXp) {
			GalaxyMod.awardExactXp(player, SkillType.DESTROY, xp(stack));
			player.method_7353(class_2561.method_43469("galaxy.head.sold_xp", victim, xp(stack))
					.method_27692(class_124.field_1060), false);
		} else {
			state.addExchangeCurrency(own(stack));
			player.method_7353(class_2561.method_43469("galaxy.head.sold_money", victim, own(stack))
					.method_27692(class_124.field_1060), false);
		}
		// Only one head is removed from a stack of several; each sale counts once against the
		// daily limit.
		stack.method_7934(1);
		player.method_37908().method_8396(null, player.method_24515(),
				class_3417.field_14709, class_3419.field_15248, 0.4f, 1.3f);
		// Отправляем клиенту новый баланс.
		GalaxyNetworking.sendSync(player);
		return true;
	}
}
