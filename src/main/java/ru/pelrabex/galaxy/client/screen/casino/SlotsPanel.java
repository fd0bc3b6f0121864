/*
 * Draws and drives the client side of a five-reel, four-row slot machine from a synced state.
 * render() calls refresh() every frame, and refresh() watches the spin and wheel ids in that state
 * to restart the reel and wheel timers and to set the buttons. Reel motion is derived from
 * spinStarted through stopAt() and spinning(), and the same timing also locks the bet, plays the
 * per-reel sounds and delays auto and free spins. When the grid settles, settledAt is stamped
 * once, and from it the line cycling, the meter count-up and the coin fall are timed. Buttons only
 * send actions, and the grid, win and phase are read back from the state.
 */
package ru.pelrabex.galaxy.client.screen.casino;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;

import ru.pelrabex.galaxy.casino.game.Slots;
import ru.pelrabex.galaxy.sound.GalaxySounds;

/**
 * Клиентская часть {@link Slots}: 5 барабанов × 4 ряда, линии выплат, бонусные фри-спины
 * и колесо с сектором SUPER.
 * @see Slots#WHEEL
 */
@Environment(EnvType.CLIENT)
public final class SlotsPanel extends CasinoPanel {

    /**
     * CELL is the pixel size of one symbol cell, TAB is the width of a line tab left of the field,
     * and BIG_WIN is the bet multiple at which a win counts as big, so a bet of 100 with a win of
     * 1000 is big.
     */
    private static final int CELL = 32, TAB = 10, BIG_WIN = 10;
    /** Reels stop one by one at these times after the spin start (ms). */
    private static final long[] STOP_MS = {900, 1150, 1400, 1650, 1900};
    /** Turbo divisor for all timings; auto-play pause and bonus-trigger hold (ms). */
    private static final long TURBO_DIVISOR = 3, AUTO_PAUSE_MS = 700, BONUS_SHOW_MS = 1500;
    /** Pause before the next free spin (ms). */
    private static final long FREE_PAUSE_MS = 900;
    /** Free spins run the reels at this fraction of the normal timing. */
    private static final long FREE_NUMERATOR = 4, FREE_DENOMINATOR = 5;

    /** Reel speed (cells per ms) and bounce height after a stop. */
    private static final float REEL_SPEED = 0.024f, BOUNCE_PX = 5f;
    /**
     * BOUNCE_MS is how long bounce() moves a reel after its stop. The second line below lists the
     * win-line timings, the meter count-up times for normal and big wins, and the lifetime of the
     * coin shower.
     */
    private static final long BOUNCE_MS = 170;
    /** vse linii sbimkom, potom kazhduy otdelno, vechno po krugu. */
    private static final long ALL_LINES_MS = 1100, LINE_MS = 900, COUNT_MS = 700, COUNT_BIG_MS = 2200, COINS_MS = 2600;

    /**
     * BONUS_ACCENT is the violet used for bonus frames, the wild border, the wheel border and the
     * rules card.
     */
    private static final int BONUS_ACCENT = 0xFFC98BFF;
    /** Цвета линий, по порядку {@link Slots#LINES}. */
    private static final int[] LINE_COLOURS = {0xFFFF5A5A, 0xFF5AD2FF, 0xFF7CFF6A, 0xFFFFD34A, 0xFFFF7AE0,
            0xFF9A7CFF, 0xFFFFA24A, 0xFF4AFFC2, 0xFFE8E8E8, 0xFFB4FF4A};
    /**
     * This generator is used only by dropCoins() to scatter coin start positions and speeds, so
     * coin placement differs on every big win.
     */
    private final Random random = new Random();

    /**
     * Every button only sends an action or flips a local flag. refresh() rewrites their flags,
     * labels and, for info, their position on every frame.
     */
    private class_4185 spin, wheel, decline, buy, buySuper, auto, turbo, info;
    /** Home position of the info button; while the rules card is open it moves to the corner. */
    private int infoX, infoY, infoW;
    /**
     * The last spin id seen in the state. -1 marks the first sync, which refresh() treats as a
     * restore rather than a new spin.
     */
    private int lastSpin = -1;
    /**
     * The wall-clock time of the current spin start, from which all reel stops are measured. It is
     * 0 after a restore, which makes spinning() false at once.
     */
    private long spinStarted;
    /**
     * settledHandled stops the settle sound from playing twice. awaitingSpin stops autoAdvance()
     * from sending a second spin before the state reports a new spin id.
     */
    private boolean settledHandled, awaitingSpin;
    /**
     * lastPhase holds the phase from the previous refresh so that a new spin can tell whether it
     * left the base phase. stoppedReels counts the reels whose stop sound has already played.
     */
    private int lastPhase = -1, stoppedReels;
    /**
     * The spin id at which auto-play was last switched off after a bonus. This lets the player
     * turn auto-play back on without render() switching it off again.
     */
    private int autoStoppedAt = -1;
    /**
     * bonusFell marks a spin that triggered the bonus. It keeps full reel timing and enables the
     * bonusReveal() hold.
     */
    private boolean autoPlay, fastSpins, showInfo, bonusFell;
    /**
     * The time the wheel id last changed. drawWheel() eases the pointer over 3000 ms counted from
     * it.
     */
    private long wheelStarted;
    /**
     * Starts at -2 so that the first wheel id, even -1, counts as a change and sets wheelStarted.
     */
    private int lastWheel = -2;
    /**
     * The top-left of the reel field, computed in init(). Every drawing step places itself
     * relative to it.
     */
    private int winX, winY;

    /** Moment the result settled; win animations count from it (0 = not yet, -1 = restored state). */
    private long settledAt;
    /** Linii s vyipadeniem dannogo spina: {indeks, dlina}. */
    private final List<int[]> winningLines = new ArrayList<>();
    /** Falling coins: {x, y, vx, vy}. */
    private final List<float[]> coins = new ArrayList<>();
    /**
     * The time the current coin shower started. coins() stops drawing COINS_MS after it.
     */
    private long coinsFrom;

    /** The bet is locked outside the base phase and while the reels spin. */
    @Override boolean betLocked() {
        // Reel 4 stops last, so spinning(4) is true while any reel may still be moving.
        return state.method_10550("phase") != 0 || spinning(4);
    }

    @Override protected boolean revealing() {
        // Reports a running round to the base panel while the reels turn and during the hold after
        // a bonus trigger.
        return spinning(4) || bonusReveal();
    }

    @Override
    protected void init() {
        // The buttons sit in a column right of the field, 10 px past the grid. The field starts
        // TAB plus 6 px from the panel edge so that the line tabs fit on its left.
        int gridW = 5 * CELL;
        winX = x + 6 + TAB;
        winY = y + 6;
        int bx = winX + gridW + 10, bw = x + w - bx, by = y + h - 18;
        // spin and wheel share one slot. refresh() shows only one of them, based on whether the
        // phase is 1.
        spin = button(t("slots.spin"), bx, by, bw, 16, b -> send("spin", 0, bet()));
        wheel = button(t("slots.wheel_spin"), bx, by, bw, 16, b -> send("wheel", 0, 0L));
        // Decline sits one row above wheel. In idle play buySuper takes that slot and buy takes
        // the row above it, and refresh() shows each pair only in its own phase.
        decline = button(t("slots.wheel_decline", 10), bx, y + h - 40, bw, 16, b -> send("decline", 0, 0L));
        buy = button(t("slots.buy", ""), bx, y + h - 58, bw, 16, b -> send("buy", 0, bet()));
        buySuper = button(t("slots.buy_super", ""), bx, y + h - 40, bw, 16, b -> send("buy_super", 0, bet()));
        // AUTO, TURBO and the rules button share one row.
        auto = button(t("slots.auto"), bx, y + h - 78, bw / 3 - 2, 16, b -> autoPlay = !autoPlay);
        // The row is split into thirds, and AUTO and TURBO each lose 2 px to leave a gap. With bw
        // = 90, each is 28 px wide and the info button starts at bx + 60.
        turbo = button(t("slots.turbo"), bx + bw / 3, y + h - 78, bw / 3 - 2, 16, b -> fastSpins = !fastSpins);
        // The home geometry is stored because refresh() moves the info button to the corner while
        // the rules are open and must be able to put it back.
        infoX = bx + 2 * bw / 3;
        infoY = y + h - 78;
        infoW = bw / 3;
        info = button(class_2561.method_43470("i"), infoX, infoY, infoW, 16, b -> showInfo = !showInfo);
    }

    /** Time after the spin start at which reel {@code reel} stops. */
    private long stopAt(int reel) {
        // Each reel stops 250 ms after the previous one, ending at 1900 ms for reel 4.
        long ms = STOP_MS[reel];
        // Free spins run faster; the spin that triggered the bonus keeps the full timing.
        if ((free() || lastFree()) && !bonusFell) ms = ms * FREE_NUMERATOR / FREE_DENOMINATOR;
        // Turbo divides the result again, so 1520 ms becomes 506 ms and a normal 1900 ms becomes
        // 633 ms.
        return fastSpins ? ms / TURBO_DIVISOR : ms;
    }

    private boolean spinning(int reel) {
        // The reels need a grid in the state to spin. After a restore spinStarted is 0, so the
        // elapsed time is the whole clock value and every reel counts as stopped.
        return state.method_10545("window") && System.currentTimeMillis() - spinStarted < stopAt(reel);
    }

    /** After a bonus trigger the settled grid is held for a moment before the wheel or free spins show. */
    private boolean bonusReveal() {
        // The hold ends BONUS_SHOW_MS after the last reel stops. For a normal trigger spin that is
        // 1900 + 1500 = 3400 ms after the start, or 633 + 1500 ms with turbo, because only the
        // stop time is divided.
        return bonusFell && state.method_10545("window")
                && System.currentTimeMillis() - spinStarted < stopAt(4) + BONUS_SHOW_MS;
    }

    private boolean free() {
        // Phase 2 is the free-spin phase. Phase 1 is the wheel choice and phase 0 is base play, as
        // render() and refresh() use them.
        return state.method_10550("phase") == 2;
    }

    /** The last free spin: the phase is already back to idle, but the bonus total is still reported. */
    private boolean lastFree() {
        // A negative lastBonus means no finished bonus total is reported. The idle-phase branch in
        // render() checks the same sign.
        return state.method_10550("phase") == 0 && state.method_10537("lastBonus") >= 0;
    }

    @Override
    protected void refresh() {
        // The server increments the spin id for each spin. A change is the only signal that a new
        // result has arrived and that the reel animation should restart.
        int id = state.method_10550("spin");
        if (id != lastSpin) {
            boolean first = lastSpin < 0;
            lastSpin = id;
            // On a restore no animation runs. spinStarted = 0 makes every reel count as stopped,
            // settledHandled suppresses the sound, and settledAt = -1 shows the win meter in full
            // without line cycling.
            spinStarted = first ? 0 : System.currentTimeMillis();
            settledHandled = first;
            awaitingSpin = false;
            stoppedReels = first ? 5 : 0; // first sync = restore, not a spin - no chime storm
            settledAt = first ? -1 : 0;
            // Lines and coins belong to the previous grid. findWinningLines() fills the lines
            // again once this spin settles.
            winningLines.clear();
            coins.clear();
            // This spin triggered the bonus: it left the base phase with three or more scatters.
            bonusFell = lastPhase == 0 && state.method_10550("phase") != 0
                    && state.method_10550("scatters") >= 3;
        }
        // This is stored on every frame, so it records the phase seen just before the next spin id
        // changes.
        lastPhase = state.method_10550("phase");
        int wheelId = state.method_10550("wheel");
        // A new wheel id, including the first result after -1, restarts the 3000 ms pointer ease
        // in drawWheel().
        if (wheelId != lastWheel) {
            lastWheel = wheelId;
            wheelStarted = System.currentTimeMillis();
        }
        boolean spinning = spinning(4);
        boolean revealing = bonusReveal();
        int phase = state.method_10550("phase");
        boolean idle = phase == 0;
        // The spin button is hidden in the wheel phase, under the rules card and during the bonus
        // hold. It is disabled while the reels turn, and in free spins its label shows the
        // remaining count.
        spin.field_22764 = phase != 1 && !showInfo && !revealing;
        spin.field_22763 = !spinning;
        spin.method_25355(free() ? t("slots.free_spin", state.method_10550("free")) : t("slots.spin"));
        wheel.field_22764 = phase == 1 && !showInfo && !revealing;
        // The wheel can be spun only once per round. When a result is present the id is not
        // negative and the button is disabled, and decline is hidden.
        wheel.field_22763 = state.method_10550("wheel") < 0;
        decline.field_22764 = phase == 1 && state.method_10550("wheel") < 0 && !showInfo && !revealing;
        // Buy buttons and AUTO appear only in base play. Turbo stays available in every phase
        // because it only scales timing.
        buy.field_22764 = idle && !showInfo;
        buySuper.field_22764 = idle && !showInfo;
        auto.field_22764 = idle && !showInfo;
        turbo.field_22764 = !showInfo;
        info.method_25355(showInfo ? class_2561.method_43470("x") : class_2561.method_43470("i")); // close cross in the corner
        // With the rules card open, the info button turns into a 16 px close button at the
        // bottom-right corner of the panel.
        info.method_46421(showInfo ? x + w - 18 : infoX);
        info.method_46419(showInfo ? y + h - 17 : infoY);
        info.method_25358(showInfo ? 16 : infoW);
        buy.field_22763 = !spinning;
        buySuper.field_22763 = !spinning;
        // Prices are computed in hundredths, so a bet of 1000 shows 1000 * 3800 / 100 = 38000. The
        // super buy shows 97500 for the same bet.
        buy.method_25355(t("slots.buy", money(bet() * 3800 / 100)));           // 38x bet
        buySuper.method_25355(t("slots.buy_super", money(bet() * 9750 / 100))); // 97.5x bet
        auto.method_25355(autoPlay ? t("slots.auto_on") : t("slots.auto"));
        turbo.method_25355(fastSpins ? t("slots.turbo_on") : t("slots.turbo"));
    }

    @Override
    protected void render(class_332 ctx, int mouseX, int mouseY, float tick) {
        // The button state and the spin and wheel detection are refreshed before each frame draws,
        // so everything below sees the current spin timing.
        refresh();
        long now = System.currentTimeMillis();
        int phase = state.method_10550("phase");
        boolean revealing = bonusReveal();
        // Bonus tint for the whole bonus, including the last free spin.
        boolean bonus = phase != 0 || lastFree();
        int[] grid = state.method_10561("window");
        int[] mults = state.method_10561("mult");
        int gridW = 5 * CELL, gridH = 4 * CELL;
        // The grid counts as settled only once the last reel has stopped. Until then the win is
        // treated as 0, so no win effects start early.
        boolean settled = state.method_10545("window") && !spinning(4);
        long win = settled ? state.method_10537("won") : 0, bet = state.method_10537("bet");
        // With bet 50, a win of 500 or more is big. A zero bet never counts as big.
        boolean big = settled && bet > 0 && win >= bet * BIG_WIN;
        boolean max = settled && state.method_10577("maxWin");
        // settledAt is 0 only after a real new spin, so this block runs once per spin. A restore
        // leaves it at -1 and starts no lines or coins.
        if (settled && settledAt == 0) {
            settledAt = now;
            findWinningLines(grid, mults);
            // A max win drops 90 coins and any other big win drops 40.
            if (big || max) dropCoins(now, gridW, max ? 90 : 40);
        }

        frame(ctx, gridW, gridH, bonus, big);
        // The rules card and the wheel both replace the reels.
        boolean hidden = showInfo || phase == 1 && !revealing;
        if (!hidden) {
            reels(ctx, grid, mults, bonus, now);
            // Win lines wait for a real settle and stay off during the bonus hold so that they do
            // not cover the banner.
            if (settled && settledAt > 0 && !revealing) winLines(ctx, now);
        }
        lineTabs(ctx, hidden);
        // Wheel phase: the wheel takes over the reel field.
        if (phase == 1 && !revealing) {
            // The wheel is drawn on an opaque panel the size of the field frame, replacing the
            // hidden reels.
            ctx.method_25294(winX - 4, winY - 4, winX + gridW + 4, winY + gridH + 4, 0xFF150C22);
            ctx.method_49601(winX - 4, winY - 4, gridW + 8, gridH + 8, BONUS_ACCENT);
            drawWheel(ctx, winX + gridW / 2f, winY + gridH / 2f, Math.min(gridW, gridH) / 2f - 4);
        }
        // Bonus trigger banner over the settled grid.
        if (revealing) {
            // Four or more scatters choose the super banner and colour, and three choose the
            // normal bonus banner.
            boolean stacked = state.method_10550("scatters") >= 4;
            banner(ctx, t(stacked ? "slots.scatter_big_super" : "slots.scatter_big"),
                    winX + gridW / 2, winY + gridH / 2 - 6, stacked ? 0xFFFF9AD0 : 0xFFFFD700, now);
        }

        // A max win replaces the big-win banner. The big-win banner and its bet multiple last only
        // COINS_MS after the settle.
        if (!hidden && max && settledAt > 0) {
            CasinoDraw.maxWin(ctx, font, winX + gridW / 2, winY + gridH / 2 - 16,
                t("max_win"), t("max_win_sub", 1000), now);
        } else if (!hidden && settled && big && settledAt > 0 && now - settledAt < COINS_MS) {
            banner(ctx, t("slots.big_win"), winX + gridW / 2, winY + gridH / 2 - 10, 0xFFFFD700, now);
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(winX + gridW / 2f, winY + gridH / 2f + 6, 420);
            // The multiple is computed with integer division, so a win of 1250 on a bet of 100
            // shows x12. Math.max guards against a zero bet.
            ctx.method_27534(font, class_2561.method_43470("x" + win / Math.max(1, bet)), 0, 0, 0xFFFFF1A8);
            ctx.method_51448().method_22909();
        }
        coins(ctx, now);
        meter(ctx, gridW, gridH, settled, win, big, now);

        // -- правая колонка: ход раунда / победа / бонус и выбор колеса --
        int rx = winX + gridW + 10, rw = x + w - rx, ly = y + 6;
        if (revealing) {
            int scatters = state.method_10550("scatters");
            ly = wrapped(ctx, t("slots.scatter_hit", scatters), rx, ly, rw, 0xFFFFD700);
            ly = wrapped(ctx, scatters >= 4 ? t("slots.scatter_super") : t("slots.scatter_wheel"),
                    rx, ly, rw, BONUS_ACCENT);
            if (win > 0) ly = wrapped(ctx, t("slots.won", money(win)), rx, ly + 4, rw, 0xFFFFFFFF);
        } else if (free() || lastFree() && !settled) {
            ly = wrapped(ctx, state.method_10577("super") ? t("slots.super_on") : t("slots.bonus_on"),
                    rx, ly, rw, BONUS_ACCENT);
            ly = wrapped(ctx, t("slots.free_left", state.method_10550("free"), state.method_10550("freeTotal")),
                    rx, ly, rw, 0xFFFFFFFF);
            // While the reels still turn, the win of this spin is subtracted so that the running
            // total does not show it early. For example, bonusWon 3000 with won 500 shows 2500
            // until the reels settle.
            long bw = state.method_10537("bonusWon") - (settled ? 0 : state.method_10537("won"));
            ly = wrapped(ctx, t("slots.bonus_won", money(bw)), rx, ly, rw, 0xFFFFD700);
            // A retrigger is reported only after the settle, both as a side line and as a banner
            // over the field.
            if (settled && state.method_10550("added") > 0) {
                int added = state.method_10550("added");
                ly = wrapped(ctx, t("slots.retrigger", added), rx, ly + 4, rw, 0xFF7AFF9A);
                banner(ctx, t("slots.retrigger_big", added), winX + gridW / 2, winY + gridH / 2 - 4,
                        0xFF7AFF9A, now);
            }
        } else if (phase == 1) {
            ly = wrapped(ctx, t("slots.wheel_hit"), rx, ly, rw, BONUS_ACCENT);
            ly = wrapped(ctx, t("slots.wheel_rules"), rx, ly, rw, 0xFF8A8A8A);
        } else if (settled && winningLines.size() > 0) {
            // While all lines show together, shownLine() returns null and the side text gives the
            // number of winning lines instead of one payout.
            int[] line = shownLine(now);
            if (line != null) {
                // linePays returns hundredths of the bet, so a mult of 250 on a bet of 40 gives 40
                // * 250 / 100 = 100.
                int mult = linePays(grid, mults, line[0]);
                ly = wrapped(ctx, t("slots.line", line[0] + 1, money(bet * mult / 100)),
                        rx, ly, rw, LINE_COLOURS[line[0] % LINE_COLOURS.length]);
            } else ly = wrapped(ctx, t("slots.lines_won", winningLines.size()), rx, ly, rw, 0xFFFFFFFF);
        }
        long last = state.method_10537("lastBonus");
        if (phase == 0 && last >= 0) {
            // Turning auto-play off is tied to this spin id, so it happens once per finished bonus
            // and the player can switch it on again.
            if (autoStoppedAt != lastSpin) { // auto-play stops once after a bonus round
                autoStoppedAt = lastSpin;
                autoPlay = false;
            }
            if (settled) ly = wrapped(ctx, t("slots.bonus_over", money(last)), rx, ly + 6, rw, 0xFFFFD700);
        }
        // The scatter rule is hidden only while the last free spin is still turning, when the
        // bonus text occupies the column.
        if (phase == 0 && !(lastFree() && !settled)) {
            wrapped(ctx, t("slots.scatter_rule", 3, 4), rx,
                    ly + 6, rw, 0xFF8A8A8A);
        }
        // Sounds and auto-advance run after drawing, on the same frame's settled value.
        sounds(settled, win, big);
        // With no grid yet, the machine counts as idle so that auto-play can send the first spin.
        autoAdvance(settled || !state.method_10545("window"));
        if (showInfo) drawInfo(ctx);
    }

    /** Field frame, tinted for the bonus and gold on a big win. */
    private void frame(class_332 ctx, int gridW, int gridH, boolean bonus, boolean big) {
        // The frame is drawn in layers from the outside in. A dark border sits 6 px beyond the
        // grid, the gradient fill sits 4 px beyond it, and two outlines use the frame colour, the
        // outer one with the alpha replaced by 0x60.
        int ox = winX - 4, oy = winY - 4, ox2 = winX + gridW + 4, oy2 = winY + gridH + 4;
        ctx.method_25294(ox - 2, oy - 2, ox2 + 2, oy2 + 2, 0xFF0A0507); // dark outer border
        ctx.method_25296(ox, oy, ox2, oy2,
                bonus ? 0xFF3A1C5A : 0xFF3A1820, bonus ? 0xFF180A26 : 0xFF16080C);
        // Big-win gold takes precedence over the bonus violet, which takes precedence over the
        // plain bronze.
        int frame = big ? 0xFFFFD700 : bonus ? BONUS_ACCENT : 0xFFB8862B;
        ctx.method_49601(ox - 1, oy - 1, ox2 - ox + 2, oy2 - oy + 2, frame);
        ctx.method_49601(ox - 2, oy - 2, ox2 - ox + 4, oy2 - oy + 4, 0x60000000 | (frame & 0xFFFFFF));
    }

    private void reels(class_332 ctx, int[] grid, int[] mults, boolean bonus, long now) {
        int gridW = 5 * CELL, gridH = 4 * CELL;
        // Drawing is clipped to the grid, so the extra strip row above the field and the bounce
        // offset never draw outside it.
        CasinoDraw.scissor(ctx, winX, winY, winX + gridW, winY + gridH);
        for (int reel = 0; reel < 5; reel++) {
            int cx = winX + reel * CELL;
            if (spinning(reel)) {
                // Scrolling strip: symbols come from the reel strip, offset by the distance travelled.
                float traveled = (now - spinStarted) * REEL_SPEED;
                int whole = (int) traveled;
                float frac = traveled - whole;
                // The seed mixes the spin id and the reel index, so each reel shows a different
                // part of the strip on each spin.
                int seed = lastSpin * 7 + reel * 13;
                // Rows run from -1 to 3, so a partly scrolled-in cell above the field is always
                // filled. As whole grows, the strip index falls and symbols move downward.
                for (int k = -1; k < 4; k++) {
                    int sym = Slots.at(reel, seed - whole + k).ordinal();
                    int cy = winY + Math.round((k + frac) * CELL);
                    cell(ctx, cx, cy, sym, 0, bonus);
                }
                continue;
            }
            int off = Math.round(bounce(reel, now));
            for (int r = 0; r < 4; r++) {
                int k = reel * 4 + r;
                int sym, mult = 0;
                // Real symbols are drawn only when the state holds all 20 cells, stored reel by
                // reel with 4 rows each. Multipliers beyond the length of the mult array count as
                // 0.
                if (grid.length == 20) {
                    sym = grid[k];
                    mult = k < mults.length ? mults[k] : 0;
                } else sym = (reel + r) % Slots.Symbol.SCATTER.ordinal(); // placeholder without scatters
                cell(ctx, cx, winY + r * CELL + off, sym, mult, bonus);
            }
        }
        ctx.method_44380();
        // Reel dividers and edge shading drawn above the symbols.
        ctx.method_51448().method_22903();
        // Dividers and shading are lifted to depth 300. Win lines use 320, coins 360, banners 420
        // and the rules card 450, which fixes their stacking order.
        ctx.method_51448().method_46416(0, 0, 300);
        for (int reel = 1; reel < 5; reel++) {
            int sx = winX + reel * CELL;
            ctx.method_25294(sx - 1, winY, sx, winY + gridH, 0x90000000);
        }
        // 9 px gradients at the top and bottom edges fade the reels in and out of the frame.
        ctx.method_25296(winX, winY, winX + gridW, winY + 9, 0xA0000000, 0);
        ctx.method_25296(winX, winY + gridH - 9, winX + gridW, winY + gridH, 0, 0xA0000000);
        ctx.method_51448().method_22909();
    }

    /** Damped bounce of a reel right after it stops. */
    private float bounce(int reel, long now) {
        // This is the time since this reel's own stop. The bounce exists only in the first
        // BOUNCE_MS after it.
        long since = now - spinStarted - stopAt(reel);
        // A restored spin (spinStarted 0) never bounces.
        if (spinStarted <= 0 || since < 0 || since >= BOUNCE_MS) return 0;
        float t = (float) since / BOUNCE_MS;
        // This is a half sine scaled down linearly. At 85 ms, t = 0.5 gives sin(pi/2) * 5 * 0.5 =
        // 2.5 px, which reels() rounds to 3.
        return (float) Math.sin(t * Math.PI) * BOUNCE_PX * (1 - t);
    }

    /** One 32×32 symbol cell with a gradient background, a highlight and a shadow line. */
    private void cell(class_332 ctx, int cx, int cy, int sym, int mult, boolean bonus) {
        boolean wild = sym == Slots.Symbol.WILD.ordinal();
        boolean scatter = sym == Slots.Symbol.SCATTER.ordinal();
        int top, bot;
        // Wild, scatter, seven, diamond, and bar or bell each get a fixed gradient. Only the
        // remaining symbols change their background for the bonus.
        if (wild) { top = 0xFF8A4ED0; bot = 0xFF4A2280; }
        else if (scatter) { top = 0xFF8A1A30; bot = 0xFF3A0812; }
        else if (sym == Slots.Symbol.SEVEN.ordinal()) { top = 0xFFFFF0DC; bot = 0xFFF0C89A; }
        else if (sym == Slots.Symbol.DIAMOND.ordinal()) { top = 0xFFEAFBFF; bot = 0xFFB4E2F0; }
        else if (sym == Slots.Symbol.BAR.ordinal() || sym == Slots.Symbol.BELL.ordinal()) {
            top = 0xFFFFF8E2; bot = 0xFFE6D6A8; }
        else { top = bonus ? 0xFFF4ECFA : 0xFFF8F5EE; bot = bonus ? 0xFFD8CCE6 : 0xFFDDD6C6; }
        ctx.method_25296(cx + 1, cy + 1, cx + CELL - 1, cy + CELL - 1, top, bot);
        ctx.method_25294(cx + 2, cy + 2, cx + CELL - 2, cy + 3, 0x50FFFFFF);
        ctx.method_25294(cx + 2, cy + CELL - 3, cx + CELL - 2, cy + CELL - 2, 0x30000000);
        // A wild shows its multiplier as text instead of an icon. A mult of 0 or less is shown as
        // x1.
        if (wild) {
            ctx.method_49601(cx + 1, cy + 1, CELL - 2, CELL - 2, BONUS_ACCENT);
            ctx.method_27534(font, class_2561.method_43470("WILD"), cx + CELL / 2, cy + 6, 0xFFF0E0FF);
            ctx.method_27534(font, class_2561.method_43470("x" + Math.max(1, mult)), cx + CELL / 2, cy + 18, 0xFFFFD700);
            return;
        }
        // A scatter keeps its normal icon but gets a red border.
        if (scatter) ctx.method_49601(cx + 1, cy + 1, CELL - 2, CELL - 2, 0xFFFF6A6A);
        icon(ctx, cx, cy, sym);
    }

    /** Seven is drawn as a large glyph, the other symbols as their item icons. */
    private void icon(class_332 ctx, int cx, int cy, int sym) {
        // The seven glyph is scaled 2.2 times about the cell centre, and the other icons are
        // scaled 1.5 times from 4 px inside the cell corner.
        if (sym == Slots.Symbol.SEVEN.ordinal()) {
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(cx + CELL / 2f, cy + CELL / 2f, 0);
            ctx.method_51448().method_22905(2.2f, 2.2f, 1);
            ctx.method_25300(font, "7", 0, -4, 0xFFD01E24);
            ctx.method_51448().method_22909();
            return;
        }
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(cx + 4, cy + 4, 0);
        ctx.method_51448().method_22905(1.5f, 1.5f, 1);
        // The icon is chosen by symbol ordinal, so the icon array must follow the order of
        // Slots.Symbol.
        ctx.method_51427(SlotIcons.SLOTS[sym], 0, 0);
        ctx.method_51448().method_22909();
    }

    /**
     * Turns the flat reel-major array into [reel][row] symbols. Missing entries become index 0 and
     * out-of-range values are clamped to the symbol list, so a value of 99 maps to the last
     * symbol.
     */
    private static Slots.Symbol[][] grid(int[] flat) {
        Slots.Symbol[] symbols = Slots.Symbol.values();
        Slots.Symbol[][] grid = new Slots.Symbol[5][4];
        for (int reel = 0; reel < 5; reel++) for (int r = 0; r < 4; r++) {
            int k = reel * 4 + r, idx = k < flat.length ? flat[k] : 0;
            grid[reel][r] = symbols[Math.max(0, Math.min(symbols.length - 1, idx))];
        }
        return grid;
    }

    /**
     * This is the same reel-major layout as grid(), with missing multipliers read as 0.
     */
    private static int[][] multGrid(int[] flat) {
        int[][] grid = new int[5][4];
        for (int reel = 0; reel < 5; reel++) for (int r = 0; r < 4; r++) {
            int k = reel * 4 + r;
            grid[reel][r] = k < flat.length ? flat[k] : 0;
        }
        return grid;
    }

    /** Collects the lines with a run of three or more for the settled grid. */
    private void findWinningLines(int[] flat, int[] flatMults) {
        // The list is cleared first so that a grid that is not 20 long leaves no lines from
        // earlier spins.
        winningLines.clear();
        if (flat.length != 20) return;
        Slots.Symbol[][] grid = grid(flat);
        int[][] mults = multGrid(flatMults);
        for (int i = 0; i < Slots.LINES.length; i++) {
            // Each entry stores the line index and its run length. winLines() outlines exactly
            // that many cells from reel 0.
            int len = Slots.lineRun(grid, mults, Slots.LINES[i]);
            if (len >= 3) winningLines.add(new int[]{i, len});
        }
    }

    /** Payout of one line in hundredths of the bet. */
    private static int linePays(int[] flat, int[] flatMults, int line) {
        // Lines are evaluated again from the current state each time render() shows a single line.
        if (flat.length != 20) return 0;
        return Slots.linePays(grid(flat), multGrid(flatMults), Slots.LINES[line]);
    }

    /** Line highlighted right now: all lines first, then one by one; null = show all. */
    private int[] shownLine(long now) {
        long since = now - settledAt;
        // For the first ALL_LINES_MS after the settle, and always after a restore, null means all
        // lines are shown.
        if (winningLines.isEmpty() || settledAt <= 0 || since < ALL_LINES_MS) return null;
        // After that, each line shows for LINE_MS in turn. At 3000 ms with 2 lines, (3000 - 1100)
        // / 900 = 2, and 2 % 2 picks the first line.
        return winningLines.get((int) ((since - ALL_LINES_MS) / LINE_MS % winningLines.size()));
    }

    private void winLines(class_332 ctx, long now) {
        if (winningLines.isEmpty()) return;
        int[] only = shownLine(now);
        // A single highlighted line is drawn thicker (3 px against 2 px) than the combined view.
        List<int[]> pass = only != null ? List.of(only) : winningLines;
        // The pulse runs between 0 and 1, so the outline alpha below ranges from 120 to 255.
        float pulse = 0.5f + 0.5f * (float) Math.sin(now / 120.0);
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(0, 0, 320);
        for (int[] l : pass) {
            int[] row = Slots.LINES[l[0]];
            int colour = LINE_COLOURS[l[0] % LINE_COLOURS.length];
            // Each line joins the cell centres of all five reels, even when the winning run is
            // shorter.
            for (int reel = 0; reel + 1 < 5; reel++) {
                CasinoDraw.segment(ctx, centreX(reel), centreY(row[reel]),
                        centreX(reel + 1), centreY(row[reel + 1]),
                        only != null ? 3 : 2, 0xD0000000 | (colour & 0xFFFFFF));
            }
            // Pulsing gold outline around the cells of the winning run.
            for (int reel = 0; reel < l[1]; reel++) {
                int cx = winX + reel * CELL, cy = winY + row[reel] * CELL;
                int alpha = (int) (120 + 135 * pulse);
                ctx.method_49601(cx, cy, CELL, CELL, alpha << 24 | 0xFFD700);
                ctx.method_49601(cx + 1, cy + 1, CELL - 2, CELL - 2, alpha << 24 | 0xFFD700);
            }
        }
        ctx.method_51448().method_22909();
    }

    private float centreX(int reel) {
        return winX + reel * CELL + CELL / 2f;
    }

    private float centreY(int row) {
        return winY + row * CELL + CELL / 2f;
    }

    /** Хвостики слева от поля: номер линии её цветом. */
    private void lineTabs(class_332 ctx, boolean hidden) {
        if (hidden) return;
        for (int i = 0; i < Slots.LINES.length; i++) {
            int row = Slots.LINES[i][0];
            // tabs of lines starting on the same row are spread vertically
            int same = 0, index = 0;
            // Lines that start on the same row are counted, and their order among them is recorded
            // so that their tabs do not overlap.
            for (int k = 0; k < Slots.LINES.length; k++) if (Slots.LINES[k][0] == row) {
                if (k < i) index++;
                same++;
            }
            // The tabs are centred on the row with 9 px spacing. With three lines on a row, index
            // 0 sits 9 px above the centre and index 2 sits 9 px below.
            int ty = Math.round(centreY(row) + (index - (same - 1) / 2f) * 9f) - 4;
            int tx = winX - TAB - 6;
            boolean lit = false;
            // A tab lights up in its line colour only when that line is in this spin's winning
            // list.
            for (int[] l : winningLines) lit |= l[0] == i;
            int colour = LINE_COLOURS[i % LINE_COLOURS.length];
            ctx.method_25294(tx, ty, tx + TAB - 1, ty + 8, lit ? colour : 0xFF2A2026);
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(tx + (TAB - 1) / 2f, ty + 2, 0);
            ctx.method_51448().method_22905(0.6f, 0.6f, 1);
            ctx.method_27534(font, class_2561.method_43470(String.valueOf(i + 1)), 0, 0,
                    lit ? 0xFF1A1014 : 0xFF9A8A90);
            ctx.method_51448().method_22909();
        }
    }

    /** Win meter under the field; the win counts up after the reels settle. */
    private void meter(class_332 ctx, int gridW, int gridH, boolean settled, long win, boolean big, long now) {
        int cx = winX + gridW / 2, my = winY + gridH + 9;
        ctx.method_25294(winX - 4, my - 2, winX + gridW + 4, my + 22, 0xFF120A0E);
        ctx.method_49601(winX - 4, my - 2, gridW + 8, 24, 0xFF3A2A30);
        // The meter box is always drawn. Its text appears only when a grid exists and the rules
        // card is closed.
        if (!state.method_10545("window") || showInfo) return;
        if (!settled) {
            ctx.method_27534(font, t("slots.meter_spin"), cx, my + 6, 0xFF8A8A8A);
            return;
        }
        if (win <= 0) {
            ctx.method_27534(font, t("slots.nothing"), cx, my + 6, 0xFF8A8A8A);
            return;
        }
        long countMs = big ? COUNT_BIG_MS : COUNT_MS;
        // After a restore (settledAt -1) the count-up is skipped and the full win shows at once.
        float easeOut = settledAt <= 0 ? 1
                : Math.min(1, (float) (now - settledAt) / countMs);
        // Quadratic ease-out: halfway through the count the meter shows 1 - 0.25 = 75% of the win,
        // so 1000 reads 750.
        long shown = (long) (win * (1 - (1 - easeOut) * (1 - easeOut)));
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(cx, my + 2, 0);
        // A big win is drawn larger and pulses its scale, while a normal win stays at a steady
        // 1.4.
        float scale = big ? 1.6f + 0.08f * (float) Math.sin(now / 90.0) : 1.4f;
        ctx.method_51448().method_22905(scale, scale, 1);
        ctx.method_27534(font, class_2561.method_43470(money(shown)), 0, 0, big ? 0xFFFFD700 : 0xFFFFF1C0);
        ctx.method_51448().method_22909();
    }

    /** Pulsing text banner over the field. */
    private void banner(class_332 ctx, class_2561 text, int cx, int cy, int colour, long now) {
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(cx, cy, 420);
        // The scale oscillates between 1.4 and 1.6. The dark backing box is sized from the text
        // width in the same scaled space.
        float s = 1.5f + 0.1f * (float) Math.sin(now / 110.0);
        ctx.method_51448().method_22905(s, s, 1);
        int tw = font.method_27525(text);
        ctx.method_25294(-tw / 2 - 4, -3, tw / 2 + 4, 11, 0xC0100810);
        ctx.method_27534(font, text, 0, 0, colour);
        ctx.method_51448().method_22909();
    }

    private void dropCoins(long now, int gridW, int count) {
        // A new shower replaces any earlier coins and restarts the COINS_MS timer.
        coins.clear();
        coinsFrom = now;
        // Coins start across the grid width and up to 60 px above it. Horizontal drift is within
        // ±0.015 px/ms, and the fall speed is 0.02 to 0.08 px/ms.
        for (int i = 0; i < count; i++) coins.add(new float[]{
                winX + random.nextFloat() * gridW, winY - random.nextFloat() * 60,
                (random.nextFloat() - 0.5f) * 0.03f, 0.02f + random.nextFloat() * 0.06f});
    }

    private void coins(class_332 ctx, long now) {
        if (coins.isEmpty() || now - coinsFrom > COINS_MS) return;
        float dt = now - coinsFrom;
        int gridH = 4 * CELL, floor = winY + gridH + 4;
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(0, 0, 360);
        for (float[] c : coins) {
            // Position follows a constant velocity plus 0.00009 * dt² of gravity. At dt = 1000 the
            // gravity term alone adds 90 px.
            float px = c[0] + c[2] * dt, py = c[1] + c[3] * dt + 0.00009f * dt * dt;
            // Coins above the field or below its frame floor are skipped rather than removed, so
            // the list keeps its size for the whole shower.
            if (py < winY - 4 || py > floor) continue;
            int ix = Math.round(px), iy = Math.round(py);
            // Each coin's width oscillates between 1 and 2.5 px in half-width, giving a spinning
            // look whose phase comes from its start x.
            int size = 1 + Math.round(1.5f * Math.abs((float) Math.sin(dt / 90.0 + c[0])));
            ctx.method_25294(ix - size, iy - 2, ix + size, iy + 3, 0xFFB8860B);
            ctx.method_25294(ix - size + 1, iy - 1, ix + size - 1, iy + 2, 0xFFFFD34A);
        }
        ctx.method_51448().method_22909();
    }

    private void sounds(boolean settled, long win, boolean big) {
        // Each reel whose stop time has passed plays one chip sound, catching up on several in one
        // frame if needed. The pitch rises from 0.7 to 0.94 across the five reels.
        while (stoppedReels < 5 && !spinning(stoppedReels) && state.method_10545("window")) {
            play(GalaxySounds.CASINO_CHIP, 0.7f + stoppedReels * 0.06f, 0.35f); // rising slam pitch
            stoppedReels++;
        }
        // The settle sound plays once per spin. It is chosen in order: max win, bonus trigger, big
        // win, any win, or a plain reel sound for no win.
        if (settled && !settledHandled) {
            settledHandled = true;
            if (state.method_10577("maxWin")) {
                play(GalaxySounds.CASINO_JACKPOT, 1, 1);
                play(GalaxySounds.CASINO_JACKPOT, 0.75f, 1); // max win has two layered hits
            } else if (state.method_10550("scatters") >= 3) {
                play(GalaxySounds.CASINO_JACKPOT, 1.0f, 1); // bonus hit
            } else if (big) play(GalaxySounds.CASINO_JACKPOT, 1.2f, 0.9f);
            else if (win > 0) play(GalaxySounds.CASINO_WIN, 1.1f, 0.6f);
            else play(GalaxySounds.CASINO_REEL, 1.0f, 0.35f);
        }
    }

    /** Sends the next free spin, or the next auto spin, once the previous result has been shown. */
    private void autoAdvance(boolean idle) {
        // Nothing is sent until the screen is idle, no spin is pending, the bonus hold is over and
        // the spin button is both enabled and shown.
        if (!idle || awaitingSpin || bonusReveal() || !spin.field_22763 || !spin.field_22764) return;
        long pause = free() ? FREE_PAUSE_MS : AUTO_PAUSE_MS;
        long winBet = state.method_10537("bet");
        // A win of ten bets or more extends the pause to at least 2200 ms so that the count-up can
        // finish. Turbo then divides the final pause, so 2200 becomes 733.
        if (winBet > 0 && state.method_10537("won") >= winBet * 10) pause = Math.max(pause, 2200);
        if (fastSpins) pause /= TURBO_DIVISOR;
        // The pause is counted from the last reel's stop, not from the settle frame.
        if (System.currentTimeMillis() - spinStarted < stopAt(4) + pause) return;
        // Free spins advance on their own, whether or not auto-play is on.
        if (free()) {
            awaitingSpin = true;
            send("spin", 0, bet());
            return;
        }
        if (!autoPlay || state.method_10550("phase") != 0) return;
        // Auto-play stops instead of sending a spin the balance cannot cover.
        if (state.method_10537("balance") < bet()) { // not enough balance: auto-play stops
            autoPlay = false;
            return;
        }
        awaitingSpin = true;
        send("spin", 0, bet());
    }

    /**
     * Bonus wheel: the pointer spins freely until the result arrives, then eases onto the
     * middle of the winning sector.
     */
    private void drawWheel(class_332 ctx, float cx, float cy, float radius) {
        int result = state.method_10550("wheel");
        int n = Slots.WHEEL.length;
        float step = 360f / n;
        // Each sector is drawn as a disc slice of 360 / n degrees. The SUPER sector (value -1) is
        // pink and the others alternate between two violets.
        CasinoDraw.disc(ctx, cx, cy, radius + 3, 0, 360, 0xFF1A1020);
        for (int i = 0; i < n; i++) {
            int val = Slots.WHEEL[i];
            int colour = val == -1 ? 0xFFD03A6A : i % 2 == 0 ? 0xFF2A1A44 : 0xFF3A2560;
            CasinoDraw.disc(ctx, cx, cy, radius, i * step, (i + 1) * step, colour);
        }
        for (int i = 0; i < n; i++) {
            int val = Slots.WHEEL[i];
            // Labels sit at 70% of the radius, in the middle of each sector. The angle is shifted
            // by -90 degrees so that sector 0 starts at the top.
            double a = Math.toRadians((i + 0.5) * step - 90);
            float lx = cx + (float) Math.cos(a) * radius * 0.7f;
            float ly = cy + (float) Math.sin(a) * radius * 0.7f;
            ctx.method_27534(font, class_2561.method_43470(val == -1 ? "SUPER" : String.valueOf(val)),
                    (int) lx, (int) ly - 4, val == -1 ? 0xFFFFD700 : 0xFFFFFFFF);
        }
        CasinoDraw.disc(ctx, cx, cy, radius * 0.24f, 0, 360, 0xFF120A18);
        float angle;
        // While no result is known, the pointer turns once every 2000 ms.
        if (result < 0) angle = (System.currentTimeMillis() % 2000) / 2000f * 360f;
        else {
            // The pointer aims at the middle of the winning sector. With 8 sectors (45° each),
            // result 2 gives 112.5°.
            float target = result * step + step / 2f;
            float t = Math.min(1, (System.currentTimeMillis() - wheelStarted) / 3000f);
            // A cubic ease-out over 3000 ms takes the pointer from six extra turns (2160°) down to
            // the target. At t = 0.5 the ease is 0.875, leaving 270° to go.
            float ease = 1 - (1 - t) * (1 - t) * (1 - t);
            angle = (1 - ease) * 2160 + target;
        }
        double rad = Math.toRadians(angle - 90);
        float nx = cx + (float) Math.cos(rad) * radius * 0.86f;
        float ny = cy + (float) Math.sin(rad) * radius * 0.86f;
        ctx.method_25294((int) nx - 2, (int) ny - 2, (int) nx + 3, (int) ny + 3, 0xFFFFD700);
        CasinoDraw.disc(ctx, cx, cy, 3.5f, 0, 360, 0xFFFFD700);
    }

    /** Rules card with the full paytable. */
    private void drawInfo(class_332 ctx) {
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(0, 0, 450); // above the field and banners
        // The card covers the whole panel, so the reels, wheel and side text underneath are hidden
        // while it is open.
        ctx.method_25294(x, y, x + w, y + h, 0xF0140C1C);
        ctx.method_49601(x, y, w, h, BONUS_ACCENT);
        int ix = x + 8, iw = w - 16, iy = wrapped(ctx, t("slots.info_title"), ix, y + 6, iw, 0xFFFFD700) + 2;
        // The order and names arrays are read by the same index, so they must stay the same length
        // and in the same order.
        Slots.Symbol[] order = {Slots.Symbol.SEVEN, Slots.Symbol.DIAMOND, Slots.Symbol.BAR, Slots.Symbol.BELL,
                Slots.Symbol.LEMON, Slots.Symbol.CHERRY};
        String[] names = {"7", "◆", "BAR", "♫",
                t("slots.name_lemon").getString(), t("slots.name_cherry").getString()};
        for (int i = 0; i < order.length; i++) {
            // Each row lists the payouts for runs of 3, 4 and 5, formatted by mult() from
            // hundredths of the bet.
            String line = names[i] + " x3/4/5 \u2192 " + mult(Slots.pays(order[i], 3)) + " / "
                    + mult(Slots.pays(order[i], 4)) + " / " + mult(Slots.pays(order[i], 5));
            ctx.method_51439(font, class_2561.method_43470(line), ix, iy, 0xFFFFFFFF, false);
            iy += 10;
        }
        iy += 4;
        iy = wrapped(ctx, t("slots.info_bonus", 3, 4), ix, iy, iw, 0xFFFFFFFF);
        iy = wrapped(ctx, t("slots.info_wild", 4.8),
                ix, iy, iw, 0xFFFFFFFF);
        iy = wrapped(ctx, t("slots.info_super", 10, 11.0),
                ix, iy, iw, 0xFFFFFFFF);
        iy = wrapped(ctx, t("slots.info_retrigger", 3, 5), ix, iy, iw, 0xFFFFFFFF);
        wrapped(ctx, t("slots.info_rtp"), ix, iy + 4, iw, 0xFF8A8A8A);
        ctx.method_51448().method_22909();
    }

    /** Целое сотых -> «x1.50» или «x25». */
    private static String mult(int hundredths) {
        // Whole multiples drop the decimals, so 2500 becomes "x25". Anything else keeps two
        // decimals in the root locale, so 150 becomes "x1.50".
        return hundredths % 100 == 0 ? "x" + hundredths / 100 : "x"
                + String.format(Locale.ROOT, "%.2f", hundredths / 100.0);
    }
}
