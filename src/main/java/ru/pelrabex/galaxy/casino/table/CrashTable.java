/*
 * Drives one shared round through three phases on the table's tick. Betting counts down from the
 * first wager. Launch draws a crash point, and the flight advances one tick at a time until the
 * multiplier for the flight time reaches that point. The result is then shown before the wagers
 * are cleared and betting reopens. Multipliers are integers treated as hundredths when paying. A
 * cashout during flight pays at once, while uncashed wagers are simply dropped at reset, since
 * their stakes were taken when placed. Leaving during betting refunds the wager.
 */
package ru.pelrabex.galaxy.casino.table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.casino.CasinoBlockEntity;
import ru.pelrabex.galaxy.casino.game.Crash;
import ru.pelrabex.galaxy.sound.GalaxySounds;

/**
 * Самолётик. Раунд один на весь стол: приём ставок, полёт, падение.
 */
public final class CrashTable extends CasinoTable {
	/** Сколько тактов длится приём ставок ({@value}). */
	public static final int BET_TICKS = 140;
	/** Сколько тактов после падения показывается результат. */
	public static final int RESULT_TICKS = 60;
	/** Раз во сколько тактов полёта состояние рассылается зрителям. */
	public static final int SYNC_TICKS = 5;

	public enum Phase {
		/** Ставки ещё принимают. */
		BETTING,
		/** Самолётик летит: жмёшь — платят, упал — ставка сгорела. */
		FLYING,
		/** Упал; показывается результат. */
		CRASHED
	}

	/**
	 * One player's stake for the current round; won stays zero unless they cashed out.
	 */
	private static final class Wager {
		long amount;
		/** Множитель на момент выхода; ноль — не забирал. */
		int cashed;
		long won;
	}

	private Phase phase = Phase.BETTING;
	/** Сколько тактов осталось до взлёта или до следующего раунда. */
	private int left = BET_TICKS;
	/**
	 * Ticks since launch; Crash.multiplierAt turns it into the current multiplier.
	 */
	private int flight;
	/**
	 * Drawn at launch in the same units as multiplierAt; the flight ends on the first tick whose
	 * multiplier reaches it.
	 */
	private int crashAt;
	private final Map<UUID, Wager> wagers = new LinkedHashMap<>();
	/** Последние десять точек падения, свежие первыми. */
	private final List<Integer> history = new ArrayList<>();

	public CrashTable(CasinoBlockEntity host) {
		super(host);
	}

	@Override
	public void act(class_3222 player, String action, int arg, long amount) {
		UUID id = player.method_5667();

		switch (action) {
			case "bet" -> {
				if (this.phase != Phase.BETTING) {
					note(player, "galaxy.casino.crash.in_flight", null);
					return;
				}
				// One wager per player per round; a repeat bet is ignored and takes no money.
				if (this.wagers.containsKey(id)) {
					return;
				}

				long bet = clamp(amount);
				if (!take(player, bet)) {
					return;
				}

				Wager wager = new Wager();
				wager.amount = bet;
				if (this.wagers.isEmpty()) {
					// Первая ставка запускает отсчёт заново.
					this.left = BET_TICKS;
				}
				this.wagers.put(id, wager);
				sound(GalaxySounds.CASINO_CHIP, 0.7F, 1.0F);
				markDirty();
			}
			case "clear" -> {
				if (this.phase == Phase.BETTING) {
					refund(id);
					markDirty();
				}
			}
			case "cashout" -> {
				Wager wager = this.wagers.get(id);
				if (this.phase != Phase.FLYING || wager == null || wager.cashed > 0) {
					return;
				}

				// Забрать можно только до точки падения.
				int now = Crash.multiplierAt(this.flight);
				// Mirrors the crash test in onTick, so a multiplier at or past the crash point
				// never pays.
				if (now >= this.crashAt) {
					return;
				}

				wager.cashed = now;
				// Integer division floors the payout: 40 at a multiplier of 250 pays 40 * 250 /
				// 100 = 100.
				wager.won = wager.amount * now / 100;
				payWin(id, wager.amount, wager.won);
				sound(GalaxySounds.CASINO_WIN, 0.8F, 1.0F + Math.min(0.5F, now / 1000.0F));
				markDirty();
			}
			default -> {
			}
		}
	}

	/**
	 * Removing before paying means a second refund for the same player finds nothing and pays
	 * nothing.
	 */
	private void refund(UUID id) {
		Wager wager = this.wagers.remove(id);
		if (wager != null) {
			pay(id, wager.amount);
		}
	}

	@Override
	protected void onTick() {
		switch (this.phase) {
			case BETTING -> {
				if (this.wagers.isEmpty()) {
					// Пока ставок нет, отсчёт стоит.
					this.left = BET_TICKS;
					return;
				}

				// Counts down only while at least one wager stands; reaching zero launches the
				// flight.
				if (--this.left <= 0) {
					launch();
				} else if (this.left % 20 == 0) {
					// Раз в секунду обновить отсчёт у зрителей.
					markDirty();
				}
			}
			case FLYING -> {
				this.flight++;

				if (Crash.multiplierAt(this.flight) >= this.crashAt) {
					crash();
				} else if (this.flight % SYNC_TICKS == 0) {
					markDirty();
				}
			}
			case CRASHED -> {
				if (--this.left <= 0) {
					// Losing wagers are discarded here without payment; cashed ones were already
					// paid during flight.
					this.wagers.clear();
					this.phase = Phase.BETTING;
					this.left = BET_TICKS;
					markDirty();
				}
			}
		}
	}

	private void launch() {
		this.crashAt = Crash.crashPoint(this.rng);
		this.flight = 0;
		this.phase = Phase.FLYING;
		sound(GalaxySounds.CASINO_LAUNCH, 1.0F, 1.0F);
		markDirty();

		// If the multiplier at zero flight time already reaches the crash point, the round crashes
		// before anyone can cash out.
		if (Crash.multiplierAt(0) >= this.crashAt) {
			// Падение сразу при взлёте.
			crash();
		}
	}

	private void crash() {
		this.phase = Phase.CRASHED;
		this.left = RESULT_TICKS;
		this.history.add(0, this.crashAt);
		if (this.history.size() > 10) {
			this.history.remove(this.history.size() - 1);
		}
		sound(GalaxySounds.CASINO_CRASH, 1.0F, 1.0F);
		markDirty();
	}

	/** Ушёл до взлёта — ставка возвращается. */
	@Override
	protected void onClose(class_3222 player) {
		// After launch the wager stays in the round, so a player who closes the screen mid-flight
		// loses it unless they already cashed out.
		if (this.phase == Phase.BETTING) {
			refund(player.method_5667());
		}
	}

	@Override
	protected void onLeave(UUID id, class_3222 player) {
		if (this.phase == Phase.BETTING) {
			refund(id);
		}
	}

	/**
	 * Стол убран до падения: все не забранные ставки возвращаются.
	 */
	@Override
	public void dispose() {
		// After a crash the round is settled, with cashed wagers paid and the rest lost, so
		// nothing is returned.
		if (this.phase != Phase.CRASHED) {
			Iterator<Map.Entry<UUID, Wager>> wagers = this.wagers.entrySet().iterator();
			while (wagers.hasNext()) {
				Map.Entry<UUID, Wager> wager = wagers.next();

				if (wager.getValue().cashed == 0) {
					pay(wager.getKey(), wager.getValue().amount);
				}
				wagers.remove();
			}
		}
		this.wagers.clear();
		this.phase = Phase.BETTING;
		this.left = BET_TICKS;
	}

	@Override
	public class_2487 state(class_3222 viewer) {
		class_2487 nbt = base(viewer);
		// Viewers receive the enum ordinal, so reordering Phase changes the numbers they see.
		nbt.method_10569("phase", this.phase.ordinal());
		nbt.method_10569("left", this.left);
		nbt.method_10569("flight", this.flight);
		nbt.method_10569("now", this.phase == Phase.FLYING ? Crash.multiplierAt(this.flight) : 0);
		if (this.phase == Phase.CRASHED) {
			// Точка падения видна только после падения.
			nbt.method_10569("crashAt", this.crashAt);
		}

		class_2499 list = new class_2499();
		for (Map.Entry<UUID, Wager> entry : this.wagers.entrySet()) {
			class_2487 row = new class_2487();
			row.method_10582("name", nameOf(entry.getKey()));
			row.method_10556("mine", entry.getKey().equals(viewer.method_5667()));
			row.method_10544("amount", entry.getValue().amount);
			row.method_10569("cashed", entry.getValue().cashed);
			row.method_10544("won", entry.getValue().won);
			list.add(row);
		}
		nbt.method_10566("bets", list);
		nbt.method_10539("history", this.history.stream().mapToInt(Integer::intValue).toArray());
		return nbt;
	}
}
