/*
 * Shows a Plinko board of 12 peg rows over 13 payout slots, with risk buttons and a drop button
 * that keeps dropping while held. refresh turns each unseen entry in the state's drops list into a
 * local Ball. Each Ball replays its 12-step path one row every ROW_MS and is removed about 900 ms
 * after landing. The winnings of balls still falling are subtracted from the shown balance and
 * session total, so they appear only on landing. Peg knock sounds are rate-limited across all
 * balls together.
 */
package ru.pelrabex.galaxy.client.screen.casino;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2487;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;

import org.lwjgl.glfw.GLFW;

import ru.pelrabex.galaxy.casino.game.Plinko;
import ru.pelrabex.galaxy.sound.GalaxySounds;

@Environment(EnvType.CLIENT)
public final class PlinkoPanel extends CasinoPanel {
    /**
     * Horizontal spacing of pegs and slots.
     */
    private static final int STEP = 22;
    private static final int COLUMN = 124;
    private static final int ROW_H = 9;
    /**
     * Time per row. A full fall takes 12 × 95 = 1140 ms.
     */
    private static final long ROW_MS = 95;

    private final List<class_4185> risks = new ArrayList<>();
    private class_4185 drop;
    /**
     * Starts at 1. refresh replaces it whenever the state carries a risk value.
     */
    private int risk = 1;

    @Environment(EnvType.CLIENT)
    private static final class Ball {
        int[] path;
        int slot;
        int pays;
        long won;
        long bet;
        long started;
        int knocked;
    }

    private final List<Ball> balls = new ArrayList<>();
    /**
     * Ids already turned into balls, so a drop that stays in later states is animated only once.
     */
    private final Set<Integer> seen = new HashSet<>();
    /**
     * Timing base for repeated drops while held. A click sets it to now, so the first repeat waits
     * HOLD_MS.
     */
    private long lastHold;
    private long lastKnock;

    /** Milliseconds between repeated drops while the drop button is held. */
    private static final long HOLD_MS = 20;
    /** Cap on catch-up drops for one frame, so a long stall never spawns a burst. */
    private static final int HOLD_CATCH_UP = 3;

    /** Minimum gap between peg knock sounds, shared across overlapping balls. */
    private static final long KNOCK_MS = 25;
    /**
     * Most recent ball to land with all 12 knocks counted. The sidebar reports it.
     */
    private Ball last;
    private int pegX, pegY, slotY;

    @Override
    protected void init() {
        // pegX is the board's apex x, centred in the area left of the sidebar column and an 8 px
        // gap.
        this.pegX = this.x + (this.w - COLUMN - 8) / 2;
        this.pegY = this.y + 6;
        // Slots start 8 px below the last peg row: pegY + 12 × 9 + 8.
        this.slotY = this.pegY + 12 * ROW_H + 8;

        this.drop = button(t("plinko.drop"), this.x + this.w - COLUMN, this.y + this.h - 18, COLUMN, 16, b -> {
            this.lastHold = System.currentTimeMillis();
            send("drop", this.risk, bet());
        });
        this.risks.clear();
        for (int i = 0; i < Plinko.RISKS; i++) {
            final int value = i;
            // Risk buttons are 39 px wide every 41 px, in a row just above the drop button.
            this.risks.add(button(t("plinko.risk." + i), this.x + this.w - COLUMN + i * 41, this.y + this.h - 38, 39, 16, b -> {
                this.risk = value;
                send("risk", value, 0);
            }));
        }
    }

    @Override
    protected void refresh() {
        if (this.state.method_10545("risk")) {
            this.risk = this.state.method_10550("risk");
        }
        for (int i = 0; i < this.risks.size(); i++) {
            // The selected risk's button gets field_22763 false, and every other risk button gets
            // true.
            this.risks.get(i).field_22763 = i != this.risk;
        }

        for (class_2520 element : this.state.method_10554("drops", 10)) {
            class_2487 row = (class_2487) element;
            int id = row.method_10550("id");
            // add returns false for a known id, so each drop is turned into a Ball only once.
            if (!this.seen.add(id)) continue;
            Ball ball = new Ball();
            ball.path = row.method_10561("path");
            ball.slot = row.method_10550("slot");
            ball.pays = row.method_10550("pays");
            ball.won = row.method_10537("won");
            ball.bet = row.method_10537("bet");
            // The animation starts when this client first reads the drop, not when the server made
            // it.
            ball.started = System.currentTimeMillis();
            // Only 12-step paths are animated. Other entries are still marked seen and are never
            // added.
            if (ball.path.length == 12) this.balls.add(ball);
        }
    }

    private static float progress(Ball ball) {
        // Rows fallen, capped at 12. For example, 190 ms after start gives 2.0.
        return Math.min(12f, (System.currentTimeMillis() - ball.started) / (float) ROW_MS);
    }

    private long inFlight() {
        long sum = 0;
        for (Ball ball : balls) {
            if (progress(ball) < 12f) sum += ball.won;
        }
        return sum;
    }

    @Override
    long displayBalance(long actual) {
        // For example, a balance of 1000 that already includes 50 won by a falling ball shows 950
        // until it lands.
        return actual - inFlight();
    }

    @Override
    protected void render(class_332 context, int mouseX, int mouseY, float delta) {
        refresh();
        hold(mouseX, mouseY);
        context.method_25294(this.x, this.y, this.x + this.w, this.y + this.h - 22, 0xFF161022);
        context.method_49601(this.x, this.y, this.w, this.h - 22, 0xFF145029);

        // Pegs, staggered Plinko lattice.
        for (int row = 0; row < 12; row++) {
            for (int i = 0; i <= row; i++) {
                // Row r has r + 1 pegs centred on pegX. Row 2 sits at -22, 0 and +22 px.
                int px = this.pegX + (int) ((i - row / 2f) * STEP);
                int py = this.pegY + row * ROW_H;
                context.method_25294(px - 1, py - 1, px + 1, py + 1, 0xFFBFC4D0);
            }
        }

        int slots = 13;
        // Left edge of the 13 slots, centred on pegX: 13 × 22 / 2 = 143 px to the left.
        int ox = this.pegX - slots * STEP / 2;
        // A slot flashes while a ball rests in it, then settles back to its tint.
        long now = System.currentTimeMillis();
        for (int i = 0; i < slots; i++) {
            int sx = ox + i * STEP;
            int pays = Plinko.pays(this.risk, i);
            // Slot tint by payout tier: 1000 and up, 200 and up, 100 and up, and the rest.
            int fill = pays >= 1000 ? 0xFF8A2030 : pays >= 200 ? 0xFF8A5A10 : pays >= 100 ? 0xFF2A4A8A : 0xFF243040;
            for (Ball ball : balls) {
                if (ball.slot == i && progress(ball) >= 12f) fill = 0xFFD8B43C;
            }
            context.method_25294(sx + 1, this.slotY, sx + STEP - 1, this.slotY + 18, fill);
            // The label is drawn at 0.75 scale between a push and a pop on method_51448, so the
            // scaling ends with this slot.
            context.method_51448().method_22903();
            context.method_51448().method_46416(sx + STEP / 2f, this.slotY + 5, 0);
            context.method_51448().method_22905(.75f, .75f, 1f);
            context.method_27534(this.font, class_2561.method_43470(mult(pays)), 0, 0, 0xFFFFFFFF);
            context.method_51448().method_22909();
        }

        // Balls.
        Iterator<Ball> it = balls.iterator();
        while (it.hasNext()) {
            Ball ball = it.next();
            float step = progress(ball);
            boolean landed = step >= 12f;
            // A landed ball is kept for 900 ms after the 1140 ms fall, then removed.
            if (landed && now - ball.started > ROW_MS * 12 + 900) {
                it.remove();
                continue;
            }
            int row = (int) step;
            // Interpolates x between the positions after row and row + 1 steps. For example, step
            // 3.4 lies 40% of the way from row 3's position to row 4's.
            float bx = between(ball.path, row) + (between(ball.path, Math.min(12, row + 1)) - between(ball.path, row)) * (step - row);
            // A landed ball sits 10 px lower, inside its slot.
            float by = this.pegY + step * ROW_H + (landed ? 10 : 0);
            CasinoDraw.disc(context, bx, by, 3.5f, 0, 360, 0xFFFFE08A);
            knock(ball, row);

            // The sidebar switches to a ball only after all 12 of its knocks have been counted.
            if (landed && this.last != ball && ball.knocked >= 12) {
                this.last = ball;
            }
        }

        // Sidebar.
        int ix = this.x + this.w - COLUMN;
        int ty = wrapped(context, t("plinko.session"), ix, this.y + 6, COLUMN, 0xFFFFFFFF);
        // In-flight winnings are removed here too, so the session total matches the shown balance.
        long session = this.state.method_10537("session") - inFlight();
        ty = wrapped(context, class_2561.method_43470((session >= 0 ? "+" : "") + money(session)), ix, ty, COLUMN, session > 0 ? 0xFFFFD700 : session < 0 ? 0xFFFF7A7A : 0xFF8A8A8A);
        if (this.last != null) {
            ty = wrapped(context, t("plinko.slot", mult(this.last.pays)), ix, ty + 8, COLUMN, this.last.pays >= 100 ? 0xFFFFD700 : 0xFF8A8A8A);
            ty = wrapped(context, t("plinko.won", money(this.last.won)), ix, ty, COLUMN, this.last.won > this.last.bet ? 0xFFFFD700 : 0xFF8A8A8A);
        } else {
            ty = wrapped(context, t("plinko.idle"), ix, ty + 8, COLUMN, 0xFF8A8A8A);
        }
        wrapped(context, t("plinko.hold"), ix, ty + 6, COLUMN, 0xFF8A8A8A);
    }

    /** Keeps dropping balls while the left button is held over the drop button. */
    private void hold(int mouseX, int mouseY) {
        class_310 game = class_310.method_1551();
        if (game == null || game.method_22683() == null) return;
        boolean pressed = GLFW.glfwGetMouseButton(game.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
        if (!pressed || !this.drop.method_49606()) return;

        long now = System.currentTimeMillis();
        // After a gap longer than 60 ms, the base is reset so only one drop fires. Shorter gaps
        // catch up; for example, 50 ms gives two drops.
        if (now - this.lastHold > HOLD_MS * HOLD_CATCH_UP) this.lastHold = now - HOLD_MS;
        while (now - this.lastHold >= HOLD_MS) {
            this.lastHold += HOLD_MS;
            send("drop", this.risk, bet());
        }
    }

    private float between(int[] path, int rows) {
        int right = 0;
        for (int i = 0; i < rows; i++) right += path[i];
        // x after the given number of rows, in steps from pegX. For example, 4 rows with 2 moves
        // right gives (2 - 2) × 22 = 0.
        return this.pegX + (right - rows / 2f) * STEP;
    }

    private void knock(Ball ball, int rows) {
        // Counts every row passed since the last frame. A knock skipped by the KNOCK_MS gap still
        // advances knocked, so it is never replayed.
        while (ball.knocked < Math.min(rows, 12)) {
            ball.knocked++;
            long now = System.currentTimeMillis();
            if (now - this.lastKnock < KNOCK_MS) continue;
            this.lastKnock = now;
            // The second argument grows by 0.02 per peg. The third falls from .35 to .15 when more
            // than three balls are on the board.
            play(GalaxySounds.CASINO_CHIP, 1.4f + ball.knocked * .02f, this.balls.size() > 3 ? .15f : .35f);
        }
    }

    private static String mult(int pays) {
        // pays is in hundredths. 200 becomes "x2" and 150 becomes "x1.5".
        return pays % 100 == 0 ? "x" + pays / 100 : "x" + String.format(Locale.ROOT, "%.1f", pays / 100.0);
    }
}
