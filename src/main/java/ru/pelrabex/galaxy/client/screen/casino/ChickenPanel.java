/*
 * Draws the Chicken game: a road of 24 lanes scrolls sideways under a bird that stays put, with a
 * side column of risk-level buttons and start, step and cash-out controls. Server state arrives
 * through onState, which calls refresh, and render also calls refresh on every frame. When refresh
 * sees the lane change, it records where the hop starts and when; render then eases a fractional
 * lane position towards the new lane and derives the scroll from it. Cars, survival chances and
 * multipliers are all computed per lane number from the Chicken helpers and the chosen risk level.
 */
package ru.pelrabex.galaxy.client.screen.casino;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;

import ru.pelrabex.galaxy.casino.game.Chicken;

/**
 * Chicken: a road of lanes scrolls under the bird one lane per step. Cars run in
 * the lanes not yet crossed; each lane shows its survival chance and multiplier.
 */
@Environment(EnvType.CLIENT)
public final class ChickenPanel extends CasinoPanel {

    /**
     * Eight lanes of 30 px make the road 240 px wide, which is why the side column starts at x +
     * 240 + 14; HOP_MS is how long one hop animation lasts.
     */
    private static final int SHOWN = 8;
    private static final int LANE_W = 30;
    private static final long HOP_MS = 260;

    /**
     * A lane's car colour is picked from this table by the lane number, so a given lane always
     * shows the same colour.
     */
    private static final int[] CAR_COLOURS = {
            0xFFD03030, 0xFF3060D0, 0xFFE0C030, 0xFF30B060, 0xFFF0F0F0, 0xFF8040C0
    };

    /**
     * One button per Chicken.RISK entry; pressing one only sets the local level, which is sent to
     * the server when the round starts.
     */
    private final List<class_4185> levels = new ArrayList<>();
    private class_4185 start, step, cashout;

    /**
     * The risk level chosen locally before a round; while a round runs, render uses the server's
     * "level" instead.
     */
    private int level;
    /** Last lane the state showed. Diverging from what we drew is the hop to animate. */
    private int lastLane = -1;
    /**
     * Time in milliseconds when the current hop began.
     */
    private long hopped;
    /**
     * from is the lane position the hop started at; shown is the eased, possibly fractional,
     * position drawn on the last frame.
     */
    private float from, shown;

    /**
     * roadH is fixed at 132 px whatever the panel height.
     */
    private int roadX, roadY, roadH;

    /**
     * While phase is 1, the screen hides its chip controls and shows the stake as locked.
     */
    @Override
    boolean betLocked() { return state.method_10550("phase") == 1; }

    @Override
    protected void init() {
        // init can run again on every relayout, so the level list is cleared before it is rebuilt.
        roadX = x + 4;
        roadY = y + 4;
        roadH = 132;

        int bx = x + 240 + 14;
        levels.clear();
        // Each label shows the survival chance at lane 1 and at lane 24 as whole percents,
        // rounded.
        for (int i = 0; i < Chicken.RISK.length; i++) {
            int value = i;
            levels.add(button(t("chicken.level." + i,
                    (int) Math.round(Chicken.survival(i, 1) * 100),
                    (int) Math.round(Chicken.survival(i, 24) * 100)), bx, y + 44 + i * 18, 150, 16,
                    b -> level = value));
        }
        // start and cashout share one slot at the bottom, and refresh shows only one of them at a
        // time.
        start = button(t("chicken.start"), bx, y + h - 18, 150, 16, b -> send("start", level, bet()));
        step = button(t("chicken.step"), bx, y + h - 38, 150, 16, b -> send("step", 0, 0));
        cashout = button(t("chicken.cashout"), bx, y + h - 18, 150, 16, b -> send("cashout", 0, 0));
    }

    @Override
    protected void refresh() {
        int lane = state.method_10550("lane");
        // The hop starts from where the bird is currently drawn, so a hop that is cut short
        // carries on smoothly. For example, if the bird is drawn at 3.4 when the lane becomes 5,
        // it eases from 3.4 to 5. On the first state, lastLane is -1, so from equals lane and the
        // bird appears in place without a hop.
        if (lane != lastLane) {
            from = lastLane < 0 ? lane : shown;
            lastLane = lane;
            hopped = System.currentTimeMillis();
        }

        boolean playing = state.method_10550("phase") == 1;
        start.field_22764 = !playing;
        step.field_22764 = playing;
        cashout.field_22764 = playing;
        // Nothing banked yet on the first lane, so there is nothing to take.
        cashout.field_22763 = playing && lane > 0;
        for (class_4185 b : levels) b.field_22764 = !playing;

        if (playing) {
            // The payout is the bet times the multiplier, rounded down: a bet of 100 at 1.37 gives
            // 137.
            cashout.method_25355(t("chicken.cashout_amount",
                    money((long) Math.floor(state.method_10537("bet") * state.method_10574("mult")))));
        }
    }

    @Override
    protected void render(class_332 context, int mouseX, int mouseY, float delta) {
        // Calling refresh on every frame keeps button visibility and the cash-out amount in step
        // with state even between packets.
        refresh();

        int phase = state.method_10550("phase");
        int lane = state.method_10550("lane");
        // Before a round the lane previews follow the level picked locally; after that they follow
        // the one the server recorded.
        int risk = phase == 0 ? level : state.method_10550("level");
        boolean hit = state.method_10577("hit");

        // Ease towards the lane the server says we are on, one hop at a time.
        long now = System.currentTimeMillis();
        // hop runs from 0 to 1 and is clamped, so shown stops exactly on the lane. At 130 ms, hop
        // is 0.5 and the bird is halfway.
        float hop = Math.min(1f, (now - hopped) / (float) HOP_MS);
        shown = from + (lane - from) * hop;

        // The bird sits in the third slot, so drawing starts two lanes before it. scroll is the
        // fraction of a lane in pixels: shown = 3.4 gives first = 1 and scroll = 12, so slot i is
        // drawn at roadX + 30i − 12.
        int first = (int) Math.floor(shown) - 2;
        int scroll = (int) ((shown - Math.floor(shown)) * LANE_W);

        context.method_25294(roadX, roadY, roadX + LANE_W * SHOWN, roadY + roadH, 0xFF2A2A30);

        // One extra slot is drawn because scrolling leaves a partial lane at an edge; each slot is
        // clipped to the road.
        for (int i = 0; i < SHOWN + 1; i++) {
            int world = first + i;
            int lx = roadX + i * LANE_W - scroll;
            int clipL = Math.max(lx, roadX);
            int clipR = Math.min(lx + LANE_W, roadX + LANE_W * SHOWN);
            if (clipR <= clipL) continue;

            // World lanes below 1 or above 24 are off the road and are drawn as verge.
            if (world <= 0 || world > 24) {
                // Kerb and verge outside the road.
                context.method_25294(clipL, roadY, clipR, roadY + roadH, 0xFF1E3A24);
                continue;
            }

            // A lane counts as crossed up to the current one, except the lane where the bird was
            // hit, which keeps its car.
            boolean passed = world <= lane && !(hit && world == lane);
            if (passed) context.method_25294(clipL, roadY, clipR, roadY + roadH, 0xFF243A2A);

            context.method_25294(clipL, roadY, clipL + 1, roadY + roadH, 0xFF55555F);
            for (int dash = roadY + 6; dash < roadY + roadH - 4; dash += 12) {
                int dx = lx + LANE_W / 2;
                if (dx < roadX || dx >= roadX + LANE_W * SHOWN) continue;
                context.method_25294(dx, dash, dx + 1, dash + 6, passed ? 0x30FFFFFF : 0x60FFFFFF);
            }

            if (!passed) car(context, world, lx, clipL, clipR, now);

            // A tick at the top of each lane already crossed.
            if (passed) {
                int cx = lx + LANE_W / 2;
                if (cx - 4 >= roadX && cx + 4 <= roadX + LANE_W * SHOWN) {
                    context.method_25294(cx - 4, roadY + 8, cx + 4, roadY + 16, 0xFF3CB35A);
                    context.method_25294(cx - 2, roadY + 11, cx - 1, roadY + 14, 0xFFFFFFFF);
                    context.method_25294(cx - 1, roadY + 12, cx + 3, roadY + 13, 0xFFFFFFFF);
                }
            }

            // Each lane's survival chance and multiplier, small, at the foot of the lane.
            int tx = lx + LANE_W / 2;
            // Labels are drawn only when the whole 24-px text area lies on the road, so
            // half-scrolled lanes show none; the text is drawn at 0.75 scale around the lane
            // centre.
            if (tx - 12 >= roadX && tx + 12 <= roadX + LANE_W * SHOWN) {
                int percent = (int) Math.round(Chicken.survival(risk, world) * 100);
                context.method_51448().method_22903();
                context.method_51448().method_46416(tx, roadY + roadH - 20, 0);
                context.method_51448().method_22905(0.75f, 0.75f, 1f);
                // 80% or more is green, 55–79% amber, anything lower red.
                context.method_27534(font, class_2561.method_43470(percent + "%"), 0, 0,
                        percent >= 80 ? 0xFF7AFF9A : percent >= 55 ? 0xFFFFD27A : 0xFFFF7A7A);
                context.method_51448().method_22909();
                context.method_51448().method_22903();
                context.method_51448().method_46416(tx, roadY + roadH - 10, 0);
                context.method_51448().method_22905(0.75f, 0.75f, 1f);
                context.method_27534(font,
                        class_2561.method_43470(mult(Chicken.multiplier(risk, world))), 0, 0,
                        world <= lane ? 0xFFFFD700 : 0xFF8A8A8A);
                context.method_51448().method_22909();
            }
        }

        context.method_49601(roadX, roadY, LANE_W * SHOWN, roadH, 0xFF15151A);
        context.method_51439(font, t("chicken.legend"), roadX, roadY + roadH + 4, 0xFF8A8A8A, false);

        // The bird is fixed at the centre of the third slot, halfway down the road, while the road
        // moves under it.
        int cx = roadX + 2 * LANE_W + LANE_W / 2;
        int cy = roadY + roadH / 2;
        // A sine arc that peaks at 6 px in mid-hop; it only plays while phase is 1.
        int bounce = phase == 1 && hop < 1f ? (int) (Math.sin(hop * Math.PI) * 6) : 0;
        if (hit) {
            roasted(context, cx, cy);
            // Six flecks circling the roasted bird.
            for (int i = 0; i < 6; i++) {
                // The flecks are 60° apart and turn with time on an ellipse 13 px wide and 9 px
                // tall.
                double a = i * Math.PI / 3 + (now / 400.0) % 6.28;
                int fx = cx + (int) (Math.cos(a) * 13), fy = cy + (int) (Math.sin(a) * 9);
                context.method_25294(fx - 1, fy - 2, fx + 1, fy + 2, 0xFFF8F0E0);
            }
        } else {
            chicken(context, cx, cy - bounce);
        }

        int ix = x + 240 + 14;
        // col is the width left in the panel to the right of the road, used as the wrap width.
        int col = x + w - ix;
        if (phase == 0) {
            int ty = wrapped(context, t("chicken.choose"), ix, y + 6, col, 0xFFFFFFFF);
            ty = wrapped(context, t("chicken.first",
                    mult(Chicken.multiplier(level, 1))), ix, ty, col, 0xFF8A8A8A);
            ty = wrapped(context, t("chicken.lanes", 24), ix, ty, col, 0xFF8A8A8A);
            wrapped(context, t("chicken.harder",
                    (int) Math.round(Chicken.survival(level, 1) * 100),
                    (int) Math.round(Chicken.survival(level, 24) * 100)), ix, ty + 4, col, 0xFF8A8A8A);
        } else {
            int ty = wrapped(context, t("chicken.lane", lane, 24), ix, y + 6, col, 0xFFFFFFFF);
            // The next lane is capped at 24, so on the last lane this repeats lane 24's chance.
            ty = wrapped(context, t("chicken.next_chance",
                    (int) Math.round(Chicken.survival(risk, Math.min(24, lane + 1)) * 100)),
                    ix, ty + 4, col, 0xFFFFFFFF);

            if (phase == 2) wrapped(context,
                    hit ? t("chicken.hit") : t("chicken.won", money(state.method_10537("won"))),
                    ix, ty + 8, col, hit ? 0xFFFF7A7A : 0xFFFFD700);
        }
    }

    // ---- A car, seen from above: a body, a windscreen, two headlights ----

    private void car(class_332 context, int world, int lx, int clipL, int clipR, long now) {
        // Every property of the car comes from the lane number, so each lane's car stays the same
        // across frames. For lane 3 the seed is 23757, which gives colour index 3, a speed of 0.10
        // px/ms and upward travel.
        int seed = world * 7919;
        int colour = CAR_COLOURS[Math.floorMod(seed, CAR_COLOURS.length)];
        double speed = 0.06 + Math.floorMod(seed, 5) * 0.02;
        boolean down = Math.floorMod(seed, 2) == 0;
        // The loop is the road height plus 20 px at each end, so a car enters and leaves fully off
        // the road.
        int span = roadH + 40;
        int offset = (int) ((now * speed + Math.floorMod(seed, 1000)) % span);
        int cy = down ? roadY - 20 + offset : roadY + roadH + 20 - offset;

        int cx = lx + LANE_W / 2;
        // The body is clipped to both the lane slot and the road, and nothing is drawn once the
        // car is clipped away entirely.
        int l = Math.max(cx - 8, clipL), r = Math.min(cx + 8, clipR);
        int top = Math.max(cy - 12, roadY), bottom = Math.min(cy + 12, roadY + roadH);
        if (r <= l || bottom <= top) return;

        context.method_25294(l, top, r, bottom, colour);
        // Windscreen.
        int wt = Math.max(cy - 8, roadY), wb = Math.min(cy - 3, roadY + roadH);
        if (wb > wt) context.method_25294(Math.max(cx - 6, clipL), wt, Math.min(cx + 6, clipR), wb, 0xFF9AD0F0);
        // The light strip sits at the bottom end for cars moving down and at the top end for cars
        // moving up, and it is drawn only when it lies fully inside the road.
        int ht = down ? cy + 10 : cy - 12;
        if (ht >= roadY && ht + 2 <= roadY + roadH) {
            context.method_25294(Math.max(cx - 7, clipL), ht, Math.min(cx - 4, clipR), ht + 2, down ? 0xFFFF4040 : 0xFFFFF0A0);
            context.method_25294(Math.max(cx + 4, clipL), ht, Math.min(cx + 7, clipR), ht + 2, down ? 0xFFFF4040 : 0xFFFFF0A0);
        }
    }

    // ---- The bird, alive and roasted, as small pixel sprites ----

    private void roasted(class_332 context, int cx, int cy) {
        // Golden-brown roast with a lighter glaze, a wing, a pale tip and dark spots.
        context.method_25294(cx - 8, cy - 1, cx + 7, cy + 6, 0xFFC27A32);   // body
        context.method_25294(cx - 7, cy, cx + 6, cy + 3, 0xFFD9944A);        // glaze
        context.method_25294(cx - 9, cy + 1, cx - 7, cy + 5, 0xFFB06828);    // wing
        context.method_25294(cx + 2, cy - 6, cx + 5, cy - 1, 0xFFC27A32);    // head
        context.method_25294(cx + 3, cy - 8, cx + 5, cy - 6, 0xFFF0E6D2);    // pale tip
        context.method_25294(cx - 4, cy + 1, cx - 2, cy + 2, 0xFF8A4A18);    // dark spots
        context.method_25294(cx + 1, cy + 3, cx + 3, cy + 4, 0xFF8A4A18);
        context.method_25294(cx - 8, cy + 6, cx + 7, cy + 7, 0xFF7A4A20);    // underside
    }

    private void chicken(class_332 context, int cx, int cy) {
        // Cream body, a slightly darker wing, a red comb and wattle and an orange beak.
        context.method_25294(cx - 6, cy - 2, cx + 5, cy + 6, 0xFFF4F0E8);    // body
        context.method_25294(cx - 8, cy, cx - 6, cy + 4, 0xFFE8E4DC);        // wing
        context.method_25294(cx + 1, cy - 8, cx + 7, cy - 1, 0xFFF4F0E8);    // head
        context.method_25294(cx + 3, cy - 10, cx + 6, cy - 8, 0xFFE03030);   // comb
        context.method_25294(cx + 7, cy - 6, cx + 10, cy - 4, 0xFFF0B020);   // beak
        context.method_25294(cx + 6, cy - 3, cx + 8, cy - 1, 0xFFE03030);    // wattle
        context.method_25294(cx + 4, cy - 6, cx + 5, cy - 5, 0xFF202020);    // eye
        context.method_25294(cx - 3, cy + 6, cx - 2, cy + 9, 0xFFF0B020);    // legs
        context.method_25294(cx + 1, cy + 6, cx + 2, cy + 9, 0xFFF0B020);
        context.method_25294(cx - 4, cy + 9, cx - 1, cy + 10, 0xFFF0B020);
        context.method_25294(cx, cy + 9, cx + 3, cy + 10, 0xFFF0B020);
    }

    private static String mult(double value) {
        // Locale.ROOT keeps the decimal separator a dot whatever the player's locale.
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
