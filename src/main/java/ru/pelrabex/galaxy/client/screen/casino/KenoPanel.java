/*
 * Shows a 40-cell Keno board, sends pick and draw requests, and animates the ten drawn numbers
 * locally. refresh spots a new round when the state's round counter changes and restarts a clock.
 * shown turns the elapsed time into a count of visible draws, and drawing blocks clicks and
 * buttons until all ten are out. render colours the cells by picked and drawn status, plays a tick
 * per newly revealed number through call, lists the pay table for the current number of picks, and
 * shows hits and winnings only after the reveal ends.
 */
package ru.pelrabex.galaxy.client.screen.casino;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;

import ru.pelrabex.galaxy.casino.game.Keno;
import ru.pelrabex.galaxy.sound.GalaxySounds;

/**
 * Keno client: ten numbers drawn out of 1..40, revealed one at a time. Picked
 * numbers that come up light up gold.
 */
@Environment(EnvType.CLIENT)
public final class KenoPanel extends CasinoPanel {

    private static final int CELL_W = 24;
    private static final int CELL_H = 19;
    /**
     * One number is revealed every 260 ms, so a full draw of ten takes 2.6 s.
     */
    private static final long PICK_MS = 260;

    private class_4185 draw;
    private class_4185 clear;
    private class_4185 lucky;

    /**
     * Starts at -1 so the first refresh always resets the clock. If the state already holds a
     * finished round when the panel opens, its reveal replays from the start.
     */
    private int lastRound = -1;
    private long started;
    /**
     * Number of reveal ticks already played. call raises it up to the current shown count.
     */
    private int called;

    /** Grid origin, set in {@link #init} so clicks can map back to a cell. */
    private int gridX;
    private int gridY;

    @Override
    protected void init() {
        gridX = x + 4;
        gridY = y + 6;
        int bx = x + 192 + 16;
        draw = button(t("keno.draw"), bx, y + h - 40, 110, 16, clicked -> send("draw", 0, bet()));
        clear = button(t("keno.clear"), bx, y + h - 22, 52, 16, clicked -> send("clear", 0, 0));
        lucky = button(t("keno.lucky"), bx + 58, y + h - 22, 52, 16, clicked -> send("lucky", 5, 0));
    }

    @Override
    protected void refresh() {
        int round = state.method_10550("round");
        if (round != lastRound) {
            lastRound = round;
            started = System.currentTimeMillis();
            called = 0;
        }
        // Draw needs at least one pick and no reveal in progress.
        draw.field_22763 = !drawing() && state.method_10550("picks") > 0;
        clear.field_22763 = !drawing();
        lucky.field_22763 = !drawing();
    }

    private boolean drawing() {
        // lastRound must be above zero, so round 0 never counts as drawing.
        return lastRound > 0 && shown() < 10;
    }

    @Override
    protected boolean revealing() {
        return drawing();
    }

    /** How many drawn numbers have been revealed so far. */
    private int shown() {
        // Elapsed time divided by PICK_MS, capped at 10: 700 ms after the start gives 2, and
        // anything from 2600 ms gives 10.
        return (int) Math.min(10L, (System.currentTimeMillis() - started) / PICK_MS);
    }

    @Override
    protected void render(class_332 context, int mouseX, int mouseY, float delta) {
        refresh();
        int[] picked = state.method_10561("picked");
        int[] drawn = state.method_10561("drawn");
        // Before any round, no drawn numbers are shown.
        int shown = lastRound > 0 ? shown() : 0;

        // The board.
        context.method_25294(gridX - 3, gridY - 3, gridX + CELL_W * 8 + 3, gridY + CELL_H * 5 + 3,
                0xFF101A2E);
        for (int i = 0; i < 40; i++) {
            int col = i % 8;
            int row = i / 8;
            int cx = gridX + col * CELL_W;
            int cy = gridY + row * CELL_H;
            // picked is read as one flag per cell, and a short array treats the missing cells as
            // unpicked. drawn holds 0-based cell indexes, and only its first shown entries count
            // as out.
            boolean mine = i < picked.length && picked[i] == 1;
            boolean out = false;
            for (int k = 0; k < shown && k < drawn.length; k++) {
                if (drawn[k] == i) {
                    out = true;
                }
            }
            boolean hover = !drawing() && CasinoDraw.inside(mouseX, mouseY, cx, cy, CELL_W, CELL_H);

            // The fill colour follows a priority: a picked number that came up is gold, then
            // drawn, then picked, then hovered, then plain.
            int fill = out && mine ? 0xFFD8B43C
                    : out ? 0xFF2E6E4A
                    : mine ? 0xFF2A4A8A
                    : hover ? 0xFF2A3348
                    : 0xFF1B2236;
            context.method_25294(cx + 1, cy + 1, cx + CELL_W - 1, cy + CELL_H - 1, fill);
            context.method_27534(font, class_2561.method_43470(String.valueOf(i + 1)),
                    cx + CELL_W / 2, cy + 6, out && mine ? 0xFF201800 : 0xFFFFFFFF);
        }
        // Called after the board is drawn so the sounds follow the revealed count.
        call(shown);

        int picks = state.method_10550("picks");
        int ix = x + 192 + 16;
        int col = x + w - ix;
        wrapped(context, t("keno.picks", picks, 8), ix, y + 4, col, 0xFFFFFFFF);

        if (picks > 0) {
            int ty = y + 18;
            wrapped(context, t("keno.paytable"), ix, ty, col, 0xFFFFD700);
            int line = 0;
            // Lists payouts from the most hits downward, skips hit counts that pay nothing, and
            // stops at six rows.
            for (int hits = picks; hits >= 0 && line < 6; hits--) {
                int pays = Keno.pays(picks, hits);
                if (pays == 0) {
                    continue;
                }
                context.method_51439(font, class_2561.method_43470(hits + " → x" + fmt(pays)), ix, ty + 11 + line * 10,
                        0xFF8A8A8A, false);
                line++;
            }
            // Keno.rtp is scaled by 100 and printed with one decimal.
            wrapped(context, t("keno.rtp", String.format(Locale.ROOT, "%.1f", Keno.rtp(picks) * 100.0)),
                    ix, ty + 13 + line * 10, col, 0xFF8A8A8A);
        }

        // Hits and winnings appear only once all ten numbers are visible, so the result never
        // shows before the animation finishes. The text turns gold only when the win exceeds the
        // bet.
        if (lastRound > 0 && shown >= 10) {
            long won = state.method_10537("won");
            int ry = wrapped(context, t("keno.hits", state.method_10550("hits")), ix, y + h - 60, col, 0xFFFFFFFF);
            wrapped(context, won > 0 ? t("keno.won", money(won)) : t("keno.nothing"), ix, ry, col,
                    won > state.method_10537("bet") ? 0xFFFFD700 : 0xFF8A8A8A);
        }
    }

    @Override
    protected boolean click(double mouseX, double mouseY, int button) {
        // Only the left button counts, and clicks are ignored during a reveal. The cell index
        // found is sent as the pick.
        if (button != 0 || drawing()) {
            return false;
        }
        for (int i = 0; i < 40; i++) {
            int cx = gridX + (i % 8) * CELL_W;
            int cy = gridY + (i / 8) * CELL_H;
            if (CasinoDraw.inside(mouseX, mouseY, cx, cy, CELL_W, CELL_H)) {
                send("pick", i, 0);
                return true;
            }
        }
        return false;
    }

    /** A small "tick" each time a drawn number lands. */
    private void call(int shown) {
        // Catches up one tick per newly shown number, even when several appeared between frames.
        // The pitch rises 0.06 per number, from 0.86 to 1.4. After the tenth, a win sound plays if
        // the win exceeds the bet.
        while (called < shown) {
            called++;
            play(GalaxySounds.CASINO_CHIP, 0.8F + called * 0.06F, 0.5F);
            if (called == 10 && state.method_10537("won") > state.method_10537("bet")) {
                play(GalaxySounds.CASINO_WIN, 1.0F, 0.8F);
            }
        }
    }

    private static String fmt(int hundredths) {
        // Drops the decimals for whole multipliers: 500 gives "5", and 150 gives "1.50".
        return hundredths % 100 == 0 ? String.valueOf(hundredths / 100)
                : String.format(Locale.ROOT, "%.2f", hundredths / 100.0);
    }
}
