package ru.pelrabex.galaxy.client.screen.casino;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;

import ru.pelrabex.galaxy.casino.game.Galaxy;
import ru.pelrabex.galaxy.sound.GalaxySounds;

/**
 * Galaxy playfield: a 5x5 grid of gems that tumbles through the cascades the
 * server sent. Each cascade carries a hit table and a multiplier, so the panel
 * can show which gems exploded, let the board fall, and step the multiplier.
 *
 * <p>Everything here is cosmetic; the spin is already resolved when it arrives.
 */
@Environment(EnvType.CLIENT)
public final class GalaxyPanel extends CasinoPanel {
	private static final int CELL = 28;

	// Timings: first drop, then every cascade.
	private static final long DROP_MS = 700;
	private static final long DROP_STAGGER_MS = 70;
	private static final long DROP_FALL_MS = 420;
	private static final long HIT_MS = 600;
	private static final long POP_MS = 180;
	private static final long FALL_MS = 320;
	private static final long CASCADE_MS = 1100;

	/** Turbo mode divides every timing by this. */
	private static final long TURBO_DIVISOR = 2;

	/** How long the bonus banner stays on screen before the free spins start. */
	private static final long BONUS_SHOW_MS = 1600;

	/** Pause between free spins so the board and meter have their say. */
	private static final long FREE_PAUSE_MS = 900;
	private static final long AUTO_PAUSE_MS = 600;

	/** 10x the stake and up is a big win. */
	private static final int BIG_WIN = 10;

	private static final int ACCENT = -7686913;
	private static final int BONUS_ACCENT = -34104;

	/** Star field, generated once from a fixed seed. */
	private static final float[][] STARS = new float[48][3];

	static {
		// A fixed seed gives the same star layout on every run.
		Random random = new Random(42);
		for (float[] star : STARS) {
			star[0] = random.nextFloat();
			star[1] = random.nextFloat();
			star[2] = random.nextFloat() * 6.28f;
		}
	}

	private class_4185 spin;
	private class_4185 buy;
	private class_4185 auto;
	private class_4185 turbo;
	private class_4185 info;

	private int infoX;
	private int infoY;
	private int infoW;

	private int lastSpin = -1;
	private long spinStarted;
	private boolean awaitingSpin;
	private int lastPhase = -1;
	private boolean bonusFell;
	private int autoStoppedAt = -1;

	private boolean autoPlay;
	private boolean fastSpins;
	private boolean showInfo;

	/** Steps whose gems have already been voiced, so reveal-as-you-go sounds right. */
	private int voicedSteps;
	private boolean finishVoiced;

	/** Top-left corner of the playfield. */
	private int winX;
	private int winY;

	// Decoded once per result rather than once per frame.
	private final List<int[]> windows = new ArrayList<>();
	private final List<int[]> hits = new ArrayList<>();
	private final List<Integer> pays = new ArrayList<>();
	private final List<Integer> multipliers = new ArrayList<>();

	@Override
	boolean betLocked() {
		// Any phase other than base locks the bet, as does a running animation.
		return state.method_10550("phase") != 0 || animating();
	}

	/** Locks the stake while the spin resolves or the bonus banner shows. */
	@Override
	protected boolean revealing() {
		return animating() || bonusReveal();
	}

	@Override
	protected void init() {
		// The buttons sit in the column right of the playfield.
		int rx = x + 8;
		this.winX = rx;
		this.winY = y + 6;
		// 140 is the field width used in render, plus a 12 px gap; column() uses the same offset.
		int panelX = winX + 140 + 12;
		int panelW = x + w - panelX;

		spin = button(t("galaxy.spin"), panelX, y + h - 18, panelW, 16, buttonWidget -> send("spin", 0, bet()));
		buy = button(t("galaxy.buy", ""), panelX, y + h - 38, panelW, 16,
				buttonWidget -> send("buy", 0, bet()));

		auto = button(t("slots.auto"), panelX, y + h - 58, panelW / 3 - 2, 16, buttonWidget -> autoPlay = !autoPlay);
		turbo = button(t("slots.turbo"), panelX + panelW / 3, y + h - 58, panelW / 3 - 2, 16,
				buttonWidget -> fastSpins = !fastSpins);
		infoX = panelX + 2 * panelW / 3;
		infoY = y + h - 58;
		infoW = panelW / 3;
		info = button(class_2561.method_43470("i"), infoX, infoY, infoW, 16, buttonWidget -> showInfo = !showInfo);
	}

	// ---- timing -------------------------------------------------------

	private long scaled(long ms) {
		return fastSpins ? ms / TURBO_DIVISOR : ms;
	}

	private long length() {
		// Full cascade time. Three windows at normal speed: 700 + 2 * 1100 = 2900 ms; turbo halves
		// it to 1450 ms.
		return scaled(DROP_MS) + Math.max(0, windows.size() - 1) * scaled(CASCADE_MS);
	}

	private long elapsed() {
		// An unset start (zero, as for the opening state) counts as long finished. Dividing by 4
		// leaves headroom, so adding length() and a pause in autoAdvance cannot overflow.
		return spinStarted <= 0 ? Long.MAX_VALUE / 4 : System.currentTimeMillis() - spinStarted;
	}

	private boolean animating() {
		return !windows.isEmpty() && elapsed() < length();
	}

	/** The bonus banner shown between the spin and the free games. */
	private boolean bonusReveal() {
		return bonusFell && !windows.isEmpty() && elapsed() < length() + BONUS_SHOW_MS;
	}

	private boolean free() {
		return state.method_10550("phase") == 2;
	}

	private boolean lastFree() {
		return state.method_10550("phase") == 0 && state.method_10537("lastBonus") >= 0;
	}

	/**
	 * How many cascades are on screen right now. The win meter climbs one step at
	 * a time, so a win builds visibly over the cascades instead of appearing with
	 * the first gems.
	 */
	private int revealedSteps() {
		if (windows.isEmpty()) return 0;
		long t = elapsed() - scaled(DROP_MS);
		if (t < 0) return 0;
		// Step 1 appears as soon as the drop ends, then one more per cascade. With DROP 700 and
		// CASCADE 1100, elapsed 1800 shows 2 steps. The count never exceeds the number of windows.
		return (int) Math.min(windows.size(), t / scaled(CASCADE_MS) + 1);
	}

	private int revealedPays() {
		int sum = 0;
		int shown = revealedSteps();
		for (int i = 0; i < shown && i < pays.size(); i++) {
			sum += pays.get(i);
		}
		return sum;
	}

	/**
	 * The displayed win: the payout of the cascades already revealed, in
	 * stake hundredths, capped at the server's real total.
	 */
	private long revealedWon() {
		// Pays are in stake hundredths: bet 200 with pays summing to 150 gives 300. Capping at won
		// keeps rounding or partial sums from showing more than the server paid.
		long won = state.method_10537("bet") * revealedPays() / 100;
		return Math.min(won, state.method_10537("won"));
	}

	// ---- rendering ----------------------------------------------------

	@Override
	protected void refresh() {
		int id = state.method_10550("spin");
		if (id != lastSpin) {
			boolean opening = lastSpin < 0;
			lastSpin = id;
			readSteps();
			// The first state seen after opening is shown at rest. Its start stays 0, its steps
			// count as already voiced and its finish sound is suppressed, so reopening does not
			// replay an old spin.
			spinStarted = opening ? 0 : System.currentTimeMillis();
			awaitingSpin = false;
			voicedSteps = opening ? windows.size() : 0;
			finishVoiced = opening;
			// The banner shows only when this spin actually triggered the bonus.
			bonusFell = !opening && lastPhase == 0 && free()
					&& state.method_10550("holes") >= 3 && !windows.isEmpty();
		}
		lastPhase = state.method_10550("phase");

		boolean busy = animating();
		boolean reveal = bonusReveal();
		boolean base = state.method_10550("phase") == 0;
		// The spin button hides while the bonus banner shows.
		spin.field_22764 = !showInfo && !reveal;
		// The button stays visible while a spin animates but cannot be pressed.
		spin.field_22763 = !busy;
		spin.method_25355(free()
				? t("slots.free_spin", state.method_10550("free")) : t("galaxy.spin"));
		buy.field_22764 = base && !showInfo;
		buy.field_22763 = !busy;
		// The bonus costs 33.8x the stake.
		buy.method_25355(t("galaxy.buy", money(bet() * 3380L / 100)));
		auto.field_22764 = base && !showInfo;
		turbo.field_22764 = !showInfo;

		info.method_25355(showInfo ? class_2561.method_43470("x") : class_2561.method_43470("i"));
		info.method_46421(showInfo ? x + w - 18 : infoX);
		info.method_46419(showInfo ? y + h - 17 : infoY);
		info.method_25358(showInfo ? 16 : infoW);
		auto.method_25355(autoPlay ? t("slots.auto_on") : t("slots.auto"));
		turbo.method_25355(fastSpins ? t("slots.turbo_on") : t("slots.turbo"));
	}

	private void readSteps() {
		windows.clear();
		hits.clear();
		pays.clear();
		multipliers.clear();
		class_2499 steps = state.method_10554("steps", 10);
		for (int i = 0; i < steps.size(); i++) {
			class_2487 step = steps.method_10602(i);
			int[] window = step.method_10561("w");
			// A malformed window drops the whole step, including its hit table, pay and
			// multiplier. This keeps the four lists index-aligned. A bad hit table becomes all
			// zeros, so nothing lights.
			if (window.length != 25) continue;
			windows.add(window);
			int[] hit = step.method_10561("h");
			hits.add(hit.length == 25 ? hit : new int[25]);
			pays.add(step.method_10550("p"));
			multipliers.add(step.method_10550("m"));
		}
	}

	@Override
	protected void render(class_332 context, int mouseX, int mouseY, float delta) {
		refresh();
		long now = System.currentTimeMillis();
		int fieldW = 140;
		int fieldH = 140;

		boolean bonus = free() || lastFree() || bonusReveal();
		space(context, fieldW, fieldH, bonus, now);

		if (!showInfo) {
			CasinoDraw.scissor(context, winX, winY, winX + fieldW, winY + fieldH);
			field(context, now);
			context.method_44380();
		}

		boolean done = !animating();
		long won = done ? state.method_10537("won") : revealedWon();
		long bet = state.method_10537("bet");
		// Bet 100 and won 1000 or more is big. Big is only judged once the animation ends.
		boolean big = done && bet > 0 && won >= bet * BIG_WIN;

		if (done && state.method_10577("maxWin") && !windows.isEmpty() && !showInfo) {
			CasinoDraw.maxWin(context, font, winX + fieldW / 2, winY + fieldH / 2 - 16,
					t("max_win"), t("max_win_sub", 1000), now);
		} else if (bonusReveal() && done) {
			banner(context, t("galaxy.bonus_hit", state.method_10550("holes")),
					winX + fieldW / 2, winY + fieldH / 2 - 6, BONUS_ACCENT, now);
		} else if (done && big && !showInfo) {
			banner(context, t("slots.big_win"), winX + fieldW / 2, winY + fieldH / 2 - 6,
					0xFFFFD700, now);
		} else if (done && free() && state.method_10550("added") > 0 && !windows.isEmpty()) {
			banner(context, t("slots.retrigger_big", state.method_10550("added")),
					winX + fieldW / 2, winY + fieldH / 2 - 6, -8716390, now);
		}

		meter(context, fieldW, fieldH, won, big, now);
		column(context, fieldW, done, won);

		sounds(done, won, big);
		autoAdvance(done);
		if (showInfo) drawInfo(context);
	}

	/** The starry backdrop; its tint changes during the bonus. */
	private void space(class_332 context, int fieldW, int fieldH, boolean bonus, long now) {
		int left = winX - 4;
		int top = winY - 4;
		int right = winX + fieldW + 4;
		int bottom = winY + fieldH + 4;
		context.method_25294(left - 2, top - 2, right + 2, bottom + 2, -16514036);
		context.method_25296(left, top, right, bottom,
				bonus ? -14022086 : -16117194, bonus ? -16120808 : -16513522);

		// Stars twinkle on their own clock; they belong to the scene, not the reels.
		for (float[] star : STARS) {
			int sx = left + 2 + Math.round(star[0] * (right - left - 4));
			int sy = top + 2 + Math.round(star[1] * (bottom - top - 4));
			// 110 ± 110 gives 0..220 alpha; star[2] is a random phase in 0..2π.
			int alpha = (int) (110 + 110 * Math.sin(now / 400.0 + star[2]));
			context.method_25294(sx, sy, sx + 1, sy + 1, (alpha << 24) | 0xFFFFFF);
		}

		int accent = bonus ? BONUS_ACCENT : ACCENT;
		context.method_49601(left - 1, top - 1, right - left + 2, bottom - top + 2, accent);
	}

	/** The playfield itself. Everything inside the scissor belongs to the reels. */
	private void field(class_332 context, long now) {
		if (windows.isEmpty()) {
			// Idle art: a fixed pattern until the first result arrives.
			for (int reel = 0; reel < 5; reel++) {
				for (int row = 0; row < 5; row++) {
					tile(context, winX + reel * CELL, winY + row * CELL,
							(reel * 3 + row * 2) % 7, 1.0f, false, now);
				}
			}
			return;
		}

		long t = elapsed();
		long drop = scaled(DROP_MS);
		if (t < drop) {
			drop(context, winX, winY, t, now);
			return;
		}

		long cascade = scaled(CASCADE_MS);
		// Clamped to the last window, which is drawn at rest, so its hit table is never animated.
		int index = (int) Math.min(windows.size() - 1, (t - drop) / cascade);
		long local = t - drop - index * cascade;
		int[] window = windows.get(index);

		if (index >= windows.size() - 1) {
			// The final grid: everything at rest.
			for (int cell = 0; cell < 25; cell++) {
				tile(context, cellX(cell), cellY(cell), window[cell], 1.0f, false, now);
			}
			return;
		}

		int[] hit = hits.get(index);
		long hitMs = scaled(HIT_MS);
		long popMs = scaled(POP_MS);
		if (local < hitMs + popMs) {
			// Winning gems glow first, then shrink away.
			float pop = local < hitMs ? 1.0f : 1.0f - (float) (local - hitMs) / popMs;
			for (int cell = 0; cell < 25; cell++) {
				boolean lit = hit[cell] == 1;
				tile(context, cellX(cell), cellY(cell), window[cell],
						lit ? pop : 1.0f, lit && local < hitMs, now);
			}
			return;
		}

		// The gap: survivors slide down, the board refills from above.
		float q = Math.min(1.0f, (float) (local - hitMs - popMs) / scaled(FALL_MS));
		// Quadratic ease-out: q = 0.5 gives 0.75, so gems slow as they land.
		float eased = 1.0f - (1.0f - q) * (1.0f - q);
		int[] next = windows.get(index + 1);

		for (int reel = 0; reel < 5; reel++) {
			// The survivors of this reel, bottom first, keep their order - that is
			// the point of gravity - and land in the bottom cells.
			List<Integer> survivors = new ArrayList<>();
			// Rows are scanned bottom-up, so survivors.get(0) is the lowest surviving gem, and
			// survivors keep their relative order.
			for (int row = 5 - 1; row >= 0; row--) {
				if (hit[reel * 5 + row] == 0) {
					survivors.add(row);
				}
			}
			int removed = 5 - survivors.size();

			for (int row = 0; row < 5; row++) {
				int k = 5 - 1 - row;
				// k counts from the bottom: row 4 takes the lowest survivor. Cells with no
				// survivor start above the field at row - removed. With 2 removed, rows 0 and 1
				// fall from -2 and -1; the scissor hides them until they enter.
				float from = k < survivors.size() ? survivors.get(k) : row - removed;
				float at = from + (row - from) * eased;

				// `next` already holds the refilled board, so every cell is a real
				// symbol - no blanks, no flicker at the top.
				tile(context, winX + reel * CELL, Math.round(winY + at * CELL),
						next[reel * 5 + row], 1.0f, false, now);
			}
		}
	}

	/** The first drop: the reels fall in one after another. */
	private void drop(class_332 context, int x0, int y0, long t, long now) {
		int[] window = windows.get(0);
		for (int reel = 0; reel < 5; reel++) {
			long start = reel * scaled(DROP_STAGGER_MS);
			float p = Math.max(0, Math.min(1, (float) (t - start) / scaled(DROP_FALL_MS)));
			// Cubic ease-out from 168 px above, more than the 140 px field. The last reel starts
			// at 4 * 70 = 280 ms and lands at 280 + 420 = 700, exactly DROP_MS; turbo halves both
			// sides.
			float offset = -(1 - p) * (1 - p) * (1 - p) * 168.0f;
			for (int row = 0; row < 5; row++) {
				tile(context, x0 + reel * CELL, Math.round(y0 + row * CELL + offset),
						window[reel * 5 + row], 1.0f, false, now);
			}
		}
	}

	/**
	 * Cells are column-major: index = reel * 5 + row. So cell 7 is reel 1, row 2.
	 */
	private int cellX(int cell) {
		return winX + (cell / 5) * CELL;
	}

	private int cellY(int cell) {
		return winY + (cell % 5) * CELL;
	}

	/** One gem tile: dark backing, glow-tinted frame, black-hole ring, symbol icon. */
	private void tile(class_332 context, int cx, int cy, int symbol, float size, boolean lit, long now) {
		int glow = switch (symbol) {
			case 4 -> -7701249;
			case 5 -> -11873537;
			case 6 -> -42288;
			case 7 -> -5223681;
			default -> -12957062;
		};

		// The backing cell and its tinted frame.
		context.method_25294(cx + 1, cy + 1, cx + CELL - 1, cy + CELL - 1, 1612324944);
		context.method_49601(cx + 1, cy + 1, CELL - 2, CELL - 2, 0x70000000 | (glow & 0x00FFFFFF));

		if (symbol == Galaxy.Symbol.HOLE.ordinal()) {
			// Black hole: a rotating arc around a dark core.
			float spin = now / 300.0f;
			CasinoDraw.disc(context, cx + CELL / 2.0f, cy + CELL / 2.0f, 12, spin * 30 % 360,
					spin * 30 % 360 + 300, -1065735472);
			CasinoDraw.disc(context, cx + CELL / 2.0f, cy + CELL / 2.0f, 9, 0, 360, -16449016);
		}

		// Winning gems get a pulsing gold frame.
		if (lit) {
			// 140 ± 115 keeps alpha within 25..255, so the shift stays inside the alpha byte.
			int alpha = (int) (140 + 115 * Math.sin(now / 70.0));
			context.method_51448().method_22903();
			// The gold frame is lifted in z so it draws over neighbouring tiles painted after it.
			context.method_51448().method_46416(0, 0, 320);
			context.method_49601(cx, cy, CELL, CELL, (alpha << 24) | 0xFFD700);
			context.method_49601(cx + 1, cy + 1, CELL - 2, CELL - 2, (alpha << 24) | 0xFFD700);
			context.method_51448().method_22909();
		}

		// Out-of-range symbols still get a backing and frame, just no icon.
		if (size <= 0.05f || symbol < 0 || symbol >= SlotIcons.GALAXY.length) {
			return;
		}

		float scale = 1.25f * size * (lit ? 1.0f + 0.08f * (float) Math.sin(now / 80.0) : 1.0f);
		context.method_51448().method_22903();
		context.method_51448().method_46416(cx + CELL / 2.0f, cy + CELL / 2.0f, 0);
		context.method_51448().method_22905(scale, scale, 1);
		context.method_51427(SlotIcons.GALAXY[symbol], -8, -8);
		context.method_51448().method_22909();
	}

	/** The win meter below the playfield. */
	private void meter(class_332 context, int fieldW, int fieldH, long won, boolean big, long now) {
		int cx = winX + fieldW / 2;
		int my = winY + fieldH + 7;
		context.method_25294(winX - 4, my - 2, winX + fieldW + 4, my + 16, -16381926);
		context.method_49601(winX - 4, my - 2, fieldW + 8, 18, -14011290);

		if (!windows.isEmpty() && !showInfo) {
			class_2561 text = won > 0 ? class_2561.method_43470(money(won))
					: animating() ? t("slots.meter_spin") : t("slots.nothing");
			context.method_51448().method_22903();
			context.method_51448().method_46416(cx, my + 2, 0);
			float scale = won > 0 ? (big ? 1.4f + 0.06f * (float) Math.sin(now / 90.0) : 1.25f) : 1f;
			context.method_51448().method_22905(scale, scale, 1);
			context.method_27534(font, text, 0, 0, won > 0 ? (big ? 0xFFFFD700 : -1511169) : -7697782);
			context.method_51448().method_22909();
		}
	}

	// ---- multiplier panel --------------------------------------------

	private void column(class_332 context, int fieldW, boolean done, long won) {
		int ix = winX + fieldW + 12;
		int col = x + w - ix;
		int ty = y + 6;

		// Keeps the bonus layout while the final free spin is still tumbling, after the phase has
		// already returned to 0.
		boolean bonus = (free() || (lastFree() && !done)) && !bonusReveal();
		int multiplier = currentMultiplier();

		// The current multiplier, drawn large; it steps up with the cascades.
		ty = wrapped(context, bonus ? t("galaxy.bonus_on") : t("galaxy.title_line"),
				ix, ty, col, bonus ? BONUS_ACCENT : ACCENT);
		context.method_51448().method_22903();
		context.method_51448().method_46416(ix, ty + 2, 0);
		context.method_51448().method_22905(2, 2, 1);
		context.method_27535(font, class_2561.method_43470("x" + multiplier), 0, 0,
				multiplier > 1 ? 0xFFFFD700 : -6642488);
		context.method_51448().method_22909();
		ty = wrapped(context, bonus ? t("galaxy.mult_bonus") : t("galaxy.mult_base"),
				ix + 44, ty + 2, col - 44, -7697782);
		ty = Math.max(ty, y + 34);

		if (bonus) {
			ty = wrapped(context, t("slots.free_left", state.method_10550("free"),
					state.method_10550("freeTotal")), ix, ty, col, 0xFFFFFFFF);
			// The server's bonusWon already includes this spin's won. Swapping that for the
			// revealed amount lets the bonus total climb with the meter instead of jumping ahead
			// of it.
			long bonusWon = state.method_10537("bonusWon") - state.method_10537("won") + (done ? state.method_10537("won") : revealedWon());
			ty = wrapped(context, t("slots.bonus_won", money(bonusWon)), ix, ty, col, 0xFFFFD700);
			if (done && state.method_10550("added") > 0) {
				ty = wrapped(context, t("slots.retrigger", state.method_10550("added")),
						ix, ty, col, -8716390);
			}
		} else if (!windows.isEmpty()) {
			int cascades = 0;
			int shown = done ? windows.size() : revealedSteps();
			for (int i = 0; i < shown && i < pays.size(); i++) {
				if (pays.get(i) > 0) cascades++;
			}
			if (cascades > 0) ty = wrapped(context, t("galaxy.cascades", cascades), ix, ty, col, 0xFFFFFFFF);
		}

		long lastBonus = state.method_10537("lastBonus");
		if (state.method_10550("phase") == 0 && lastBonus >= 0 && done) {
			// Autoplay is switched off once per finished bonus, keyed by the spin id. The player
			// can then turn it back on while the summary still shows instead of having it cleared
			// every frame.
			if (autoStoppedAt != lastSpin) {
				autoStoppedAt = lastSpin;
				autoPlay = false;
			}
			ty = wrapped(context, t("slots.bonus_over", money(lastBonus)), ix, ty + 4, col, 0xFFFFD700);
		}

		if (!bonus) {
			wrapped(context, t("galaxy.rule", 3, 8),
					ix, ty + 4, col, -7697782);
		}
	}

	/**
	 * The multiplier shown right now. During a cascade it is the multiplier of
	 * the cascades on screen; once the tumbles end in the bonus it settles on the
	 * server's final value.
	 */
	private int currentMultiplier() {
		// A multiplier of 0 or less in a step means unchanged, so the last positive one shown
		// wins. The bonus starts from mulBefore and settles on the server's mul once the tumbles
		// end. The result is never below 1.
		int shown = animating() ? revealedSteps() : windows.size();
		boolean inBonus = free() || lastFree();
		int multiplier = inBonus ? state.method_10550("mulBefore") : 1;
		for (int i = 0; i < shown && i < multipliers.size(); i++) {
			if (multipliers.get(i) > 0) multiplier = multipliers.get(i);
		}
		if (!animating() && inBonus && !bonusReveal()) {
			multiplier = state.method_10550("mul");
		}
		return Math.max(1, multiplier);
	}

	private void banner(class_332 context, class_2561 text, int cx, int cy, int colour, long now) {
		context.method_51448().method_22903();
		context.method_51448().method_46416(cx, cy, 420);
		float scale = 1.4f + 0.1f * (float) Math.sin(now / 110.0);
		context.method_51448().method_22905(scale, scale, 1);
		int width = font.method_27525(text);
		context.method_25294(-width / 2 - 4, -3, width / 2 + 4, 11, -1073216488);
		context.method_27534(font, text, 0, 0, colour);
		context.method_51448().method_22909();
	}

	// ---- sound --------------------------------------------------------

	/**
	 * Reveal-as-you-go: each cascade is voiced when its step comes on screen.
	 * Until the result arrives there is no step to voice, so nothing runs ahead
	 * of what is on screen.
	 */
	private void sounds(boolean done, long won, boolean big) {
		if (windows.isEmpty()) return;

		// voicedSteps 0 means a fresh spin whose reel sound has not played. -1 marks it played
		// with no step voiced yet, and Math.max below reads that as 0.
		if (voicedSteps == 0 && spinStarted > 0) {
			play(GalaxySounds.CASINO_REEL, 0.8f, 0.5f);
			voicedSteps = -1;
		}

		int shown = revealedSteps();
		int from = Math.max(0, voicedSteps);
		for (int i = from; i < shown && i < pays.size(); i++) {
			if (pays.get(i) > 0) {
				// The later the cascade, the higher the note.
				play(GalaxySounds.CASINO_WIN, 1.0f + Math.min(0.8f, i * 0.12f), 0.55f);
			}
		}
		// Only advances, so a -1 mark stays until a step actually shows.
		if (shown > from) voicedSteps = shown;

		if (done && !finishVoiced) {
			finishVoiced = true;
			if (state.method_10577("maxWin")) {
				play(GalaxySounds.CASINO_JACKPOT, 1.0f, 1.0f);
				play(GalaxySounds.CASINO_JACKPOT, 0.75f, 1.0f);
			} else if (state.method_10550("holes") >= 3) {
				play(GalaxySounds.CASINO_JACKPOT, 1.0f, 1.0f);
			} else if (big) {
				play(GalaxySounds.CASINO_JACKPOT, 1.2f, 0.9f);
			}
		}
	}

	// ---- autoplay -----------------------------------------------------

	private void autoAdvance(boolean done) {
		// awaitingSpin stops a spin from being sent every frame until the next spin id arrives and
		// refresh clears it. Hidden or disabled spin buttons also hold autoplay back.
		if (!done || awaitingSpin || bonusReveal() || !spin.field_22763 || !spin.field_22764) return;

		// The pause is taken from the raw constants and halved here, since scaled() is not used.
		long pause = free() ? FREE_PAUSE_MS : AUTO_PAUSE_MS;
		if (fastSpins) pause /= TURBO_DIVISOR;
		if (elapsed() < length() + pause) return;

		// Free spins advance on their own whether or not autoplay is on. Only paid spins check the
		// balance.
		if (free()) {
			awaitingSpin = true;
			send("spin", 0, bet());
		} else if (autoPlay) {
			if (state.method_10537("balance") < bet()) {
				autoPlay = false;
				return;
			}
			awaitingSpin = true;
			send("spin", 0, bet());
		}
	}

	private void drawInfo(class_332 context) {
		context.method_51448().method_22903();
		context.method_51448().method_46416(0, 0, 450);
		context.method_25294(x, y, x + w, y + h, -267908580);
		context.method_49601(x, y, w, h, ACCENT);

		int left = x + 8;
		int ty = y + 6;
		ty = wrapped(context, t("galaxy.info_title", Galaxy.LINES.length), left, ty, w - 16, 0xFFFFD700) + 2;

		// The paytable, two columns, with each gem's icon next to its pays.
		Galaxy.Symbol[] order = {Galaxy.Symbol.CRYSTAL, Galaxy.Symbol.OCEAN, Galaxy.Symbol.PLANET,
				Galaxy.Symbol.AMETHYST, Galaxy.Symbol.EMERALD, Galaxy.Symbol.SAPPHIRE, Galaxy.Symbol.RUBY};
		int column = 0;
		int rowY = ty;
		for (Galaxy.Symbol symbol : order) {
			int cx = left + column * ((w - 16) / 2);
			context.method_51448().method_22903();
			context.method_51448().method_46416(cx, rowY - 3, 0);
			context.method_51448().method_22905(0.75f, 0.75f, 1);
			context.method_51427(SlotIcons.GALAXY[symbol.ordinal()], 0, 0);
			context.method_51448().method_22909();

			String line = "x3/4/5 \u2192 " + mult(Galaxy.pays(symbol, 3)) + " / "
					+ mult(Galaxy.pays(symbol, 4)) + " / " + mult(Galaxy.pays(symbol, 5));
			context.method_51439(font, class_2561.method_43470(line), cx + 15, rowY, 0xFFFFFFFF, false);
			if (++column == 2) {
				column = 0;
				rowY += 13;
			}
		}
		// With an odd count (7 gems) the last row is half full, so a full row height is added.
		ty = rowY + (column == 0 ? 2 : 15);

		ty = wrapped(context, t("galaxy.info_cascade"), left, ty, w - 16, 0xFFFFFFFF);
		ty = wrapped(context, t("galaxy.info_bonus", 3, 8,
				12, 16), left, ty, w - 16, 0xFFFFFFFF);
		ty = wrapped(context, t("galaxy.info_mult", 2,
				2, 50,
				4), left, ty, w - 16, 0xFFFFFFFF);
		wrapped(context, t("galaxy.info_rtp", 1000), left, ty + 4, w - 16, -7697782);

		context.method_51448().method_22909();
	}

	private static String mult(int hundredths) {
		// 200 gives "x2", 150 gives "x1.50". Locale.ROOT keeps the decimal point regardless of the
		// player's locale.
		return hundredths % 100 == 0 ? "x" + hundredths / 100
				: "x" + String.format(Locale.ROOT, "%.2f", hundredths / 100.0);
	}
}
