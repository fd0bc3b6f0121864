/*
 * Client-side panel for a crash betting game, driven by an NBT state holding the phase, flight
 * ticks, bets, crash point and history. onState stores the last flight tick count with its
 * wall-clock time and a smoothed tick rate. now() extrapolates from that anchor so the multiplier
 * keeps climbing between updates and never goes back. render calls refresh first, so button
 * visibility and the cash-out label follow the current phase and the player's own bet, then draws
 * the curve, numbers, history strip and bet list.
 */
package ru.pelrabex.galaxy.client.screen.casino;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_5481;

import ru.pelrabex.galaxy.casino.game.Crash;
import ru.pelrabex.galaxy.casino.table.CrashTable;

@Environment(EnvType.CLIENT)
public final class CrashPanel extends CasinoPanel {

    /**
     * Width of the bet list on the right; the graph gets the rest of the panel width minus an 8 px
     * gap.
     */
    private static final int COLUMN = 150;
    private static final int GRAPH_H = 120;

    private class_4185 bet, clear, cashout;
    /**
     * In ticks per millisecond: 0.02 is 20 ticks per second, and it caps the predicted rate.
     */
    private static final double NOMINAL_RATE = 0.02;
    private double tickRate = NOMINAL_RATE;
    private boolean flying;
    /**
     * Flight tick count and arrival time of the last FLYING update; now() extrapolates from this
     * pair.
     */
    private int anchorTicks;
    private long anchorAt;

    /**
     * Multiplier scaled by 100 (100 is 1.00x), kept as a running maximum so the display never
     * drops during a flight.
     */
    private int shown = 100;

    @Override
    boolean betLocked() {
        return mine() != null;
    }

    @Override
    protected void init() {
        // Cashout shares the bet button's position; refresh makes only the button that fits the
        // phase visible.
        int by = y + h - 18;
        bet = button(t("crash.bet"), x, by, 90, 16, b -> send("bet", 0, bet()));
        clear = button(t("crash.clear"), x + 94, by, 90, 16, b -> send("clear", 0, 0L));
        cashout = button(t("crash.cashout"), x, by, 120, 16, b -> send("cashout", 0, 0L));
    }

    private class_2487 mine() {
        // Reads the list as compounds (type 10) and returns the first entry flagged mine, or null
        // if the player has no bet.
        for (var el : state.method_10554("bets", 10)) {
            class_2487 c = (class_2487) el;
            if (c.method_10577("mine")) return c;
        }
        return null;
    }

    @Override
    void onState(class_2487 nbt) {
        long at = System.currentTimeMillis();
        if (nbt.method_10550("phase") == CrashTable.Phase.FLYING.ordinal()) {
            int ticks = nbt.method_10550("flight");
            // When a flight starts, the rate is reset and shown is reseeded, so the previous
            // round's higher value is not carried over.
            if (!flying) {

                tickRate = NOMINAL_RATE;
                shown = Crash.multiplierAt(ticks);
            } else if (ticks - anchorTicks >= 5 && at > anchorAt) {

                // Smooth the observed server tick rate, never predicting faster than nominal.
                double measured = (ticks - anchorTicks) / (double) (at - anchorAt);
                tickRate = tickRate * 0.6 + Math.min(NOMINAL_RATE, measured) * 0.4;
            }
            flying = true;
            anchorTicks = ticks;
            anchorAt = at;
        } else flying = false;
        super.onState(nbt);
    }

    private int now() {
        int phase = state.method_10550("phase");
        if (phase == CrashTable.Phase.FLYING.ordinal()) {
            // Extrapolate at most 5 ticks past the last update; the shown value never goes down.
            double ahead = Math.min(5, (System.currentTimeMillis() - anchorAt) * tickRate);
            double ticks = anchorTicks + Math.max(0, ahead);
            // Ticks become seconds via /20, and 100*e^(0.06*s) is capped at 100000. Example: 200
            // ticks is 10 s, giving 100*e^0.6 ≈ 182, shown as 1.82x. 100 ms ahead at 0.02 adds 2
            // ticks.
            int v = (int) Math.min(100_000,
                    Math.floor(100 * Math.exp(0.06 * ticks / 20.0)));
            return shown = Math.max(shown, v);
        }
        // After a crash the server's crash point is shown; in betting the value is 1.00x.
        if (phase == CrashTable.Phase.CRASHED.ordinal()) return state.method_10550("crashAt");
        return 100;
    }

    @Override
    protected void refresh() {
        int phase = state.method_10550("phase");
        class_2487 mine = mine();
        boolean betting = phase == CrashTable.Phase.BETTING.ordinal();
        bet.field_22764 = betting && mine == null;
        clear.field_22764 = betting && mine != null;
        boolean flying = phase == CrashTable.Phase.FLYING.ordinal()
                && mine != null && mine.method_10550("cashed") == 0;
        cashout.field_22764 = flying;
        // Long arithmetic with integer division, so a 500 bet at 182 gives 910.
        if (flying)
            cashout.method_25355(t("crash.cashout_amount",
                    money(mine.method_10537("amount") * now() / 100)));
    }

    @Override
    protected void render(class_332 context, int mouseX, int mouseY, float delta) {
        refresh();
        int phase = state.method_10550("phase");
        int graphW = w - COLUMN - 8;
        int gx = x, gy = y + 2;

        context.method_25294(gx, gy, gx + graphW, gy + GRAPH_H, 0xFF0B1020);
        context.method_49601(gx, gy, graphW, GRAPH_H, 0xFF2A3A5A);

        int now = now();
        boolean crashed = phase == CrashTable.Phase.CRASHED.ordinal();
        if (phase != CrashTable.Phase.BETTING.ordinal()) {

            // Inverts the curve to get elapsed seconds. The x span is at least 10 s, and the y
            // axis plots the log of the multiplier, with a floor of ln 2 and 15% headroom.
            double seconds = Math.log(now / 100.0) / 0.06;
            double span = Math.max(10.0, seconds);
            double top = Math.max(Math.log(2.0), Math.log(now / 100.0)) * 1.15;
            int colour = crashed ? 0xFFFF5A5A : 0xFF7AFF9A;
            int prevX = gx + 2, prevY = gy + GRAPH_H - 3;
            // Sixty steps, each drawn as a one-pixel-thick box spanning two neighbouring points.
            for (int i = 1; i <= 60; i++) {
                double tt = seconds * i / 60.0, m = 0.06 * tt;
                int px = gx + 2 + (int) ((graphW - 4) * tt / span);
                int py = gy + GRAPH_H - 3 - (int) ((GRAPH_H - 6) * m / top);
                context.method_25294(Math.min(prevX, px), Math.min(prevY, py),
                        Math.max(prevX, px) + 1, Math.max(prevY, py) + 1, colour);
                prevX = px;
                prevY = py;
            }
            CasinoDraw.disc(context, prevX, prevY, crashed ? 5f : 3f, 0, 360, crashed ? 0xFFFF9A3A : 0xFFFFFFFF);
        }

        // Big number near the top of the graph, status lines along its bottom.
        context.method_51448().method_22903();
        // Translate, then scale by 2.5, so the text offsets below are in scaled units; the pop
        // restores the matrix.
        context.method_51448().method_46416(gx + graphW / 2f, gy + 30, 0f);
        context.method_51448().method_22905(2.5f, 2.5f, 1f);
        class_2561 big = phase == CrashTable.Phase.BETTING.ordinal()
                ? class_2561.method_43470(state.method_10554("bets", 10).isEmpty() ? "" : CasinoDraw.seconds(state.method_10550("left")))
                : class_2561.method_43470(Crash.format(now) + "x");
        context.method_27534(font, big, 0, -4,
                crashed ? 0xFFFF5A5A : phase == CrashTable.Phase.FLYING.ordinal() ? 0xFF7AFF9A : 0xFFFFD700);
        context.method_51448().method_22909();

        class_2561 status = phase == CrashTable.Phase.BETTING.ordinal()
                ? (state.method_10554("bets", 10).isEmpty() ? t("crash.waiting")
                : t("crash.betting", CasinoDraw.seconds(state.method_10550("left"))))
                : (crashed ? t("crash.crashed", Crash.format(state.method_10550("crashAt"))) : t("crash.flying"));
        // The status text wraps to the graph width, and the start is raised 10 px per extra line
        // so the last line stays near the bottom.
        int sy = gy + GRAPH_H - 12 - (font.method_1728(status, graphW - 8).size() - 1) * 10;
        for (class_5481 line : font.method_1728(status, graphW - 8)) {
            context.method_35719(font, line, gx + graphW / 2, sy, 0xFFFFFFFF);
            sy += 10;
        }

        // History strip.
        int[] history = state.method_10561("history");
        int hx = gx;
        for (int i = 0; i < history.length && i < 7; i++) {
            String text = Crash.format(history[i]) + "x";
            // Results of 2x and up are green, from 1.2x white, and below that red; at most 7 are
            // shown.
            int colour = history[i] >= 200 ? 0xFF7AFF9A : history[i] >= 120 ? 0xFFFFFFFF : 0xFFFF7A7A;
            context.method_51433(font, text, hx, gy + GRAPH_H + 4, colour, false);
            hx += font.method_1727(text) + 6;
        }

        int lx = x + graphW + 8;
        wrapped(context, t("crash.bets"), lx, y + 4, COLUMN, 0xFFFFD700);
        int ly = y + 16;
        for (var el : state.method_10554("bets", 10)) {
            class_2487 c = (class_2487) el;
            boolean mine = c.method_10577("mine");
            int cashed = c.method_10550("cashed");
            // wrapped returns the y for the next entry after however many lines it used.
            ly = wrapped(context, class_2561.method_43470(c.method_10558("name") + ": "
                    + money(c.method_10537("amount"))), lx, ly, COLUMN,
                    mine ? 0xFF7AFF9A : 0xFFFFFFFF);
            if (cashed > 0)
                ly = wrapped(context, t("crash.cashed", Crash.format(cashed),
                        money(c.method_10537("won"))), lx + 6, ly, COLUMN - 6, 0xFFFFD700);
            else if (crashed)
                ly = wrapped(context, t("crash.lost"), lx + 6, ly, COLUMN - 6, 0xFFFF7A7A);
            // Stops once the list comes within 40 px of the panel bottom, leaving room for the
            // button row.
            if (ly > y + h - 40) break;
        }
    }
}
