package ru.pelrabex.galaxy.quest;

import java.time.LocalDate;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.site.GoldLedger;

/**
 * Серия ежедневных входов: валюта за каждый день и золото каждые 7 дней подряд.
 */
public final class LoginStreak {
	private LoginStreak() {
	}

	private static final int CAP = 7;
	private static final int MONEY_PER_DAY = 25;
	private static final int GOLD_EVERY = 7;
	private static final int GOLD = 1;

	public static void onJoin(class_3222 player) {
		GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();

		// Days follow the server's default time zone, the same zone keepsUntil uses.
		String today = LocalDate.now().toString();
		// Rewards are given at most once per calendar day. Later joins that day return here.
		if (today.equals(state.loginDay())) {
			return;
		}
		String yesterday = LocalDate.now().minusDays(1).toString();

		// Any missed day, or a missing or unreadable stored day, restarts the streak at 1.
		int streak = yesterday.equals(state.loginDay()) ? state.loginStreak() + 1 : 1;
		state.setLoginStreak(streak);
		state.setLoginDay(today);

		int money = money(streak);
		state.addExchangeCurrency(money);

		int gold = gold(streak);
		if (gold > 0) {
			state.setGold(state.gold() + gold);
			GoldLedger.note(player, gold, "серия входов");
		}

		GalaxyNetworking.sendSync(player);

		// Days left to the next gold, e.g. streak 9 gives 5. On gold days the other message is
		// shown, so 7 is never displayed here.
		int toGold = GOLD_EVERY - (streak % GOLD_EVERY);
		player.method_7353(gold > 0
						? class_2561.method_43469("galaxy.streak.day_gold", streak, money, gold).method_27692(class_124.field_1065)
						: class_2561.method_43469("galaxy.streak.day", streak, money, toGold).method_27692(class_124.field_1060),
				false);
	}

	/**
	 * Оплата дня по серии.
	 */
	public static int money(int streak) {
		// Pay grows by 25 a day and stops growing at day 7, e.g. streak 3 gives 75 and streak 7 or
		// more gives 175. Values below 1 count as 1.
		return MONEY_PER_DAY * Math.min(Math.max(1, streak), CAP);
	}

	/** Золото на 7-й день, на 14-м, и так далее. */
	public static int gold(int streak) {
		return streak > 0 && streak % GOLD_EVERY == 0 ? GOLD : 0;
	}

	/** Дневной потолок серии. */
	public static int maxMoney() {
		return money(CAP);
	}

	/**
	 * Миллисекунды полуночи (по часовому поясу сервера) через два дня после
	 * последнего входа: до этого момента серия сохраняется. 0, если серии нет
	 * или дата не читается.
	 */
	public static long keepsUntil(GalaxyPlayerState state) {
		String day = state.loginDay();
		if (day == null || day.isEmpty() || state.loginStreak() <= 0) {
			return 0;
		}
		try {
			// A login on day D still continues the streak when the player joins on D+1, up to
			// midnight starting D+2.
			return LocalDate.parse(day).plusDays(2)
					.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
		} catch (java.time.format.DateTimeParseException broken) {
			return 0;
		}
	}
}
