package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import ru.pelrabex.galaxy.cases.DailyCase;
import ru.pelrabex.galaxy.net.CaseClaimPayload;
import ru.pelrabex.galaxy.net.CaseDoublePayload;
import ru.pelrabex.galaxy.net.CaseDoubleResultPayload;

/**
 * The daily-case round as a modal screen: a conveyor of items that eases out onto the winning
 * slot, an optional double-or-nothing wheel, and the case's prize list grouped by tier.
 * <p>
 * The conveyor is pure arithmetic over the frame clock: a cubic ease-out offset towards a target
 * slot, recomputed every frame rather than scheduled. The landing point carries a small jitter so
 * the prize is not dead-centre on every opening.
 */
@Environment(EnvType.CLIENT)
public final class CaseScreen extends class_437 {

    private static final int CELL = 56;
    private static final int BOX = 48;
    private static final int SPIN_H = 200;
    /** Slot size inside the prize index. */
    private static final int PRIZE_CELL = 22;
    private static final int PRIZE_HEAD = 11;

    private static final long SPIN_MS = 9_000;
    private static final int PANEL = 0xF0121418;
    private static final int BORDER = 0xFFB8862B;
    /** Indexed by prize tier. */
    private static final int[] TIER_COLOURS = {
            0xFF8A8A8A, 0xFF4A90E2, 0xFFB050E0, 0xFFFFD700
    };
    private static final class_2960 CASE_ICON =
            class_2960.method_60655("galaxy-mod", "textures/gui/case.png");

    private final List<class_1799> strip;
    private final List<Integer> tiers;
    private final int winIndex;
    private final class_2561 message;
    private class_4185 openButton;
    /** What the double-or-nothing wheel is doing. */
    @Environment(EnvType.CLIENT)
    private enum Phase { NONE, SPIN, SETTLE, DONE }
    private Phase phase = Phase.NONE;
    private long doubleStartedAt;
    private long answeredAt;
    private CaseDoubleResultPayload answer;
    private float angleAtAnswer;
    private float targetAngle;
    private class_4185 doubleButton;

    private long startedAt = 0;
    /** Fixed per screen so re-renders do not jump the conveyor. */
    private final float jitter = (float) ((Math.random() * 0.6) - 0.3);
    private int lastPassed = -1;
    private boolean finished = false;
    private class_4185 take;
    private final boolean canDouble;
    private final int doubleChance;
    private boolean claimed = false;
    /** Every prize the case can produce, grouped by tier, highest tier first. Built from
     *  {@link DailyCase#prizes()}. */
    private List<List<DailyCase.Prize>> groups = List.of();
    private final List<int[]> prizeBoxes = new ArrayList<>();
    /** Panel height: the spin area, plus the prize list when it fits. */
    private int panelH = SPIN_H;

    public CaseScreen(List<class_1799> strip, List<Integer> tiers, int winIndex, class_2561 message,
                      boolean canDouble, int doubleChance) {
        super(class_2561.method_43471("galaxy.case.screen_title"));
        this.strip = strip;
        this.tiers = tiers;
        this.winIndex = winIndex;
        this.message = message;
        this.canDouble = canDouble;
        // Clamped to 1..99 so both the green and red parts of the wheel always exist and the
        // landing ranges in doubleAnswer stay non-empty.
        this.doubleChance = Math.clamp(doubleChance, 1, 99);
    }

    /** The server's verdict has arrived: run the wheel towards it. */
    public void doubleAnswer(CaseDoubleResultPayload result) {
        // A refusal returns the wheel to the landed prize: phase NONE shows the conveyor again and
        // re-offers the buttons.
        if (!result.allowed()) {
            phase = Phase.NONE;
            return;
        }
        answer = result;
        answeredAt = System.currentTimeMillis();
        // Captured before the phase changes so the settle starts from exactly where the free spin
        // was, with no visible jump.
        angleAtAnswer = spinAngle(answeredAt);
        /* Aim inside the part of the wheel that this result covers: a win must visibly land on
         * green, and a loss must visibly land on red. */
        float share = doubleChance / 100f;
        // Each range keeps 0.04 of a turn clear of the green/red boundaries. With a 50% chance a
        // win lands in 0.04..0.46 of a turn and a loss in 0.54..0.96.
        float from = result.won() ? 0.04f : share + 0.04f;
        float to = result.won() ? share - 0.04f : 0.96f;
        // The 0.01 floor keeps the random span positive even when the range is empty or inverted,
        // as it is for a win at 1..8%.
        targetAngle = (float) ((from + Math.random() * Math.max(0.01f, to - from)) * 2 * Math.PI);
        phase = Phase.SETTLE;
    }

    @Override
    protected void method_25426() {
        /* Group the case's prizes by tier, highest first. */
        groups = new ArrayList<>();
        List<DailyCase.Prize> all = DailyCase.prizes();
        for (int tier = TIER_COLOURS.length - 1; tier >= 0; tier--) {
            List<DailyCase.Prize> group = new ArrayList<>();
            for (DailyCase.Prize prize : all) {
                if (prize.tier() == tier) {
                    group.add(prize);
                }
            }
            if (!group.isEmpty()) {
                groups.add(group);
            }
        }
        /* Every tier is one row under the spin area. */
        int wanted = SPIN_H + 14 + groups.size() * (PRIZE_HEAD + PRIZE_CELL + 4);
        /* If the window cannot hold them, keep the spin and drop the list. */
        if (wanted + 20 > this.field_22790) {
            groups = List.of();
            panelH = SPIN_H;
        } else {
            panelH = wanted;
        }
        int py = (this.field_22790 - panelH) / 2;
        take = class_4185.method_46430(
                class_2561.method_43471("galaxy.case.take").method_27661().method_27694(s -> s.method_36139(0x55FF55)),
                b -> {
                    /* A burned case has nothing to claim. */
                    if (burned()) {
                        method_25419();
                        return;
                    }
                    claim();
                    method_25419();
                })
                .method_46434(this.field_22789 / 2 - 122, py + SPIN_H - 30, 120, 20).method_46431();
        // Buttons start hidden; updateButtons sets their visibility and position every frame.
        take.field_22764 = false;
        method_37063(take);
        doubleButton = class_4185.method_46430(
                class_2561.method_43469("galaxy.case.double.button", doubleChance).method_27661()
                        .method_27694(s -> s.method_36139(0xFFB347)),
                b -> {
                    // SPIN is set before the request so the wheel spins at once. doubleAnswer
                    // later moves it to SETTLE, or back to NONE.
                    phase = Phase.SPIN;
                    doubleStartedAt = System.currentTimeMillis();
                    // Clearing the previous answer makes angle() free-spin again and stops
                    // burned() reporting an earlier loss.
                    answer = null;
                    ClientPlayNetworking.send(CaseDoublePayload.of());
                    if (this.field_22787 != null) {
                        this.field_22787.method_1483().method_4873(class_1109.method_4757(
                                class_3417.field_15015.comp_349(), 1.0f, 0.6f));
                    }
                })
                .method_46434(this.field_22789 / 2 + 2, py + SPIN_H - 30, 120, 20).method_46431();
        doubleButton.field_22764 = false;
        method_37063(doubleButton);
        openButton = class_4185.method_46430(
                class_2561.method_43471("galaxy.case.open").method_27661().method_27694(s -> s.method_36139(0xFFD700)),
                b -> {
                    startedAt = System.currentTimeMillis();
                    openButton.field_22764 = false;
                    /* The spin is timed from this moment. */
                    if (this.field_22787 != null) {
                        this.field_22787.method_1483().method_4873(class_1109.method_4757(
                                class_3417.field_14982, 1.2f, 1.0f));
                    }
                })
                .method_46434(this.field_22789 / 2 - 60, py + SPIN_H - 30, 120, 20).method_46431();
        method_37063(openButton);
    }

    /**
     * The conveyor's offset in pixels: a cubic ease-out towards the winning slot, with a
     * per-screen jitter on the landing.
     */
    private float offset(float progress) {
        float eased = 1f - (float) Math.pow(1 - progress, 3);
        // The winning cell's centre plus up to ±0.3 × 48 ≈ ±14 px of jitter, so the needle stays
        // inside the 48 px box.
        float target = winIndex * CELL + CELL / 2f + jitter * (CELL - 8);
        /* Starts five slot-widths in. */
        return CELL * 5f + (target - CELL * 5f) * eased;
    }

    @Override
    public void method_25394(class_332 gfx, int mouseX, int mouseY, float delta) {
        super.method_25394(gfx, mouseX, mouseY, delta);

        int panelW = Math.min(this.field_22789 - 20, 480);
        int px = (this.field_22789 - panelW) / 2;
        int py = (this.field_22790 - panelH) / 2;
        gfx.method_25294(px, py, px + panelW, py + panelH, PANEL);
        gfx.method_49601(px, py, panelW, panelH, BORDER);

        gfx.method_25293(CASE_ICON, px + 8, py + 6, 32, 32, 0, 0, 64, 64, 64, 64);
        gfx.method_27534(field_22793,
                field_22785.method_27661().method_27692(class_124.field_1067), this.field_22789 / 2, py + 12, 0xFFFFD700);

        boolean started = startedAt > 0;
        float progress = started
                ? Math.min(1f, (System.currentTimeMillis() - startedAt) / (float) SPIN_MS)
                : 0;
        // Before the first click the strip rests at the same starting offset that offset(0) would
        // give.
        float offset = started ? offset(progress) : CELL * 5f;

        int centerX = this.field_22789 / 2;
        int rowY = py + 60;
        /* Clip to the panel, not the screen. */
        int left = px + 6;
        int right = px + panelW - 6;
        // The strip and needle are hidden while the double wheel occupies the same area.
        boolean showStrip = phase == Phase.NONE;
        gfx.method_44379(left, rowY - 4, right, rowY + BOX + 4);

        /* Cells outside the panel are skipped; the scissor trims the partial ones at the edges. */
        for (int i = 0; showStrip && i < strip.size(); i++) {
            // Cell i sits at centreX + i·CELL + CELL/2 − offset, so offset = i·CELL + CELL/2
            // brings cell i's centre under the needle.
            int cx = Math.round(centerX + i * CELL + CELL / 2f - offset);
            int bx = cx - BOX / 2;
            if (bx + BOX < left || bx > right) continue;
            int colour = TIER_COLOURS[Math.clamp(tiers.get(i), 0, TIER_COLOURS.length - 1)];
            gfx.method_25294(bx, rowY, bx + BOX, rowY + BOX, 0xFF1C1C22);
            gfx.method_49601(bx, rowY, BOX, BOX, colour);
            /* rarity stripe along the bottom edge */
            gfx.method_25294(bx + 1, rowY + BOX - 4, bx + BOX - 1, rowY + BOX - 1, colour);
            /* the item drawn at double size from the box's centre */
            class_1799 stack = strip.get(i);
            gfx.method_51448().method_22903();
            gfx.method_51448().method_46416(bx + BOX / 2f - 16, rowY + 6, 0);
            gfx.method_51448().method_22905(2f, 2f, 1f);
            gfx.method_51427(stack, 0, 0);
            gfx.method_51431(field_22793, stack, 0, 0);
            gfx.method_51448().method_22909();
        }
        gfx.method_44380();

        /* One tick per slot passed under the needle, dropping in pitch towards the stop. */
        if (showStrip) {
            gfx.method_25294(centerX - 1, rowY - 8, centerX + 1, rowY + BOX + 8, 0xFFFFD700);
        }
        // Counts slot boundaries crossed; a tick plays only when this count changes, however many
        // frames pass within one slot.
        int passed = (int) Math.floor(offset / CELL);
        // Pitch falls from 1.7 at the start to 1.4 at the stop.
        if (started && passed != lastPassed && this.field_22787 != null) {
            lastPassed = passed;
            this.field_22787.method_1483().method_4873(class_1109.method_4757(
                    class_3417.field_15015.comp_349(), 1.4f + 0.3f * (1f - progress), 0.35f));
        }
        /* Landing on the prize gets its own sound. */
        if (started && progress >= 1f && !finished) {
            finished = true;
            if (this.field_22787 != null) {
                this.field_22787.method_1483().method_4873(class_1109.method_4757(
                        class_3417.field_14709, 1.2f, 0.8f));
            }
        }

        if (!started) {
            gfx.method_27534(field_22793, class_2561.method_43471("galaxy.case.open_hint"),
                    this.field_22789 / 2, py + BOX + 80, 0xFF9A9A9A);
        }

        /* Name the prize before it is taken. */
        if (finished && phase == Phase.NONE) {
            class_2561 line = class_2561.method_43469("galaxy.case.result",
                    strip.get(winIndex).method_7964().method_27661().method_27692(class_124.field_1068)
                            .method_10852(strip.get(winIndex).method_7947() > 1
                                    ? class_2561.method_43470(" × " + strip.get(winIndex).method_7947())
                                    : class_2561.method_43473()));
            /* Wrapped: the prize name can be of any length. */
            int ly = py + BOX + 80;
            for (class_5481 wrapped : field_22793.method_1728(line, panelW - 40)) {
                gfx.method_35719(field_22793, wrapped, this.field_22789 / 2, ly, 0xFFFFFFFF);
                ly += 11;
            }
        }

        if (phase != Phase.NONE) {
            drawWheel(gfx, px, py, panelW);
        }
        updateButtons(py);
        drawPrizes(gfx, px, py, panelW, mouseX, mouseY);
    }

    /** The prize index under the spin: one row per tier, with a tooltip per prize. */
    private void drawPrizes(class_332 gfx, int px, int py, int panelW, int mouseX, int mouseY) {
        prizeBoxes.clear();
        if (groups.isEmpty()) return;
        // Prize boxes are rebuilt every frame, so the hover test always matches what was just
        // drawn.
        int row = py + SPIN_H + 2;
        gfx.method_25294(px + 8, row, px + panelW - 8, row + 1, 0x40B8862B);
        row += 4;
        gfx.method_27535(field_22793, class_2561.method_43471("galaxy.case.prizes"), px + 10, row, 0xFF9A9A9A);
        row += 11;
        for (int gi = 0; gi < groups.size(); gi++) {
            List<DailyCase.Prize> group = groups.get(gi);
            // Groups are never empty, so their first prize gives the tier.
            int tier = group.get(0).tier();
            int colour = TIER_COLOURS[Math.clamp(tier, 0, TIER_COLOURS.length - 1)];
            /* Print the total share of the tier, not each prize's. */
            double share = 0;
            // Chances are summed as stored; each is printed with two decimals.
            for (DailyCase.Prize prize : group) share += prize.chance();
            gfx.method_27535(field_22793,
                    class_2561.method_43471("galaxy.case.tier." + tier).method_27661()
                            .method_10852(class_2561.method_43470(String.format(Locale.ROOT, "  %.2f%%", share))
                                    .method_27692(class_124.field_1063)),
                    px + 10, row, colour);
            row += PRIZE_HEAD;
            /* One row per tier, never wrapped. */
            int cell = px + 10;
            for (int pi = 0; pi < group.size(); pi++) {
                DailyCase.Prize prize = group.get(pi);
                gfx.method_25294(cell, row, cell + PRIZE_CELL - 2, row + PRIZE_CELL - 2, 0xFF1C1C22);
                gfx.method_49601(cell, row, PRIZE_CELL - 2, PRIZE_CELL - 2, colour);
                /* 16px item centred in the 20px box. */
                gfx.method_51427(prize.shown(), cell + 2, row + 2);
                gfx.method_51431(field_22793, prize.shown(), cell + 2, row + 2);
                prizeBoxes.add(new int[]{cell, row, gi, pi});
                cell += PRIZE_CELL;
            }
            row += PRIZE_CELL + 4;
        }
        for (int[] box : prizeBoxes) {
            // The hit area is the 20 px box, excluding the 2 px gap between cells.
            if (mouseX >= box[0] && mouseX < box[0] + PRIZE_CELL - 2
                    && mouseY >= box[1] && mouseY < box[1] + PRIZE_CELL - 2) {
                DailyCase.Prize prize = groups.get(box[2]).get(box[3]);
                gfx.method_51434(field_22793, List.of(prize.shown().method_7964(),
                        class_2561.method_43469("galaxy.case.chance",
                                String.format(Locale.ROOT, "%.2f", prize.chance()))
                                .method_27692(class_124.field_1080)), mouseX, mouseY);
                break;
            }
        }
    }

    /** A lost double burns the pending prize. */
    private boolean burned() {
        // A burned case closes without claiming, since claim() refuses too.
        return phase == Phase.DONE && answer != null && !answer.won();
    }

    private void updateButtons(int py) {
        // The open button shows only until the first click sets startedAt.
        openButton.field_22764 = startedAt == 0;
        openButton.method_46419(py + SPIN_H - 30);
        if (!finished) {
            take.field_22764 = false;
            doubleButton.field_22764 = false;
            return;
        }
        boolean spinning = phase == Phase.SPIN || phase == Phase.SETTLE;
        /* Doubling is offered on the landed prize, or after a win while the server allows
         * another round. */
        boolean offerDouble = !spinning && canDouble
                && (phase == Phase.NONE || (answer != null && answer.won() && answer.again()));
        take.field_22764 = !spinning;
        doubleButton.field_22764 = offerDouble;
        take.method_25355(burned()
                ? class_2561.method_43471("galaxy.case.close").method_27661().method_27694(s -> s.method_36139(0xAAAAAA))
                : class_2561.method_43471("galaxy.case.take").method_27661().method_27694(s -> s.method_36139(0x55FF55)));
        // With no double button beside it, take moves to the centre, 60 being half its 120 px
        // width.
        take.method_46421(offerDouble ? this.field_22789 / 2 - 122 : this.field_22789 / 2 - 60);
        take.method_46419(py + SPIN_H - 30);
        doubleButton.method_46419(py + SPIN_H - 30);
    }

    /** 180 steps around, green share first, and a needle at the angle the player sees. */
    private void drawWheel(class_332 gfx, int px, int py, int panelW) {
        int cx = this.field_22789 / 2;
        int cy = py + 88;
        int outer = 52;
        int inner = 38;
        int steps = 180;
        float share = doubleChance / 100f;
        for (int i = 0; i < steps; i++) {
            double a = (2 * Math.PI * i) / steps - Math.PI / 2;
            // With 180 steps each step is 2°. Steps below 180 × share are green, starting at the
            // top and running clockwise, which matches the angle ranges aimed at in doubleAnswer.
            boolean win = i < steps * share;
            int colour = win ? 0xFF3FBF5F : 0xFF6E1F1F;
            for (int r = inner; r <= outer; r += 2) {
                int x = cx + (int) Math.round(Math.cos(a) * r);
                int y = cy + (int) Math.round(Math.sin(a) * r);
                gfx.method_25294(x, y, x + 2, y + 2, colour);
            }
        }
        float angle = angle(System.currentTimeMillis());
        // Subtracting π/2 puts angle 0 at the top, where the green part begins.
        double a = angle - Math.PI / 2;
        for (int r = inner - 6; r <= outer + 4; r++) {
            int x = cx + (int) Math.round(Math.cos(a) * r);
            int y = cy + (int) Math.round(Math.sin(a) * r);
            gfx.method_25294(x - 1, y - 1, x + 2, y + 2, 0xFFFFFFFF);
        }
        /* The middle shows the win chance while it spins and the result once it has landed. */
        String middle = phase == Phase.DONE && answer != null
                ? (answer.won() ? "×" + answer.multiplier() : "0")
                : doubleChance + "%";
        int middleColour = phase == Phase.DONE && answer != null
                ? (answer.won() ? 0xFF55FF55 : 0xFFFF5555) : 0xFFFFFFFF;
        gfx.method_51448().method_22903();
        gfx.method_51448().method_46416(cx, cy - 8, 0);
        gfx.method_51448().method_22905(2f, 2f, 1f);
        gfx.method_25300(field_22793, middle, 0, 0, middleColour);
        gfx.method_51448().method_22909();
        /* Under the wheel: the server's result text once landed, a spinning line until then. */
        class_2561 caption = phase == Phase.DONE && answer != null
                ? answer.text()
                : class_2561.method_43471("galaxy.case.double.spinning");
        int ly = py + SPIN_H - 52;
        for (class_5481 wrapped : field_22793.method_1728(caption, panelW - 40)) {
            gfx.method_35719(field_22793, wrapped, cx, ly, 0xFFFFFFFF);
            ly += 11;
        }
        // SETTLE ends only here, inside drawWheel, so the switch to DONE and its sound need a
        // frame to be drawn while the phase is not NONE.
        if (phase == Phase.SETTLE && System.currentTimeMillis() - answeredAt >= SETTLE_MS) {
            phase = Phase.DONE;
            /* The double resolving gets a sound of its own. */
            if (this.field_22787 != null) {
                this.field_22787.method_1483().method_4873(class_1109.method_4757(
                        answer != null && answer.won()
                                ? class_3417.field_14709 : class_3417.field_15075,
                        answer != null && answer.won() ? 1.4f : 0.7f, 1.0f));
            }
        }
    }

    /** Free spin while it waits on the server, then a cubic settle onto the real answer. */
    private float spinAngle(long now) {
        // 1.5 turns per second; 6.2831855 is 2π as a float.
        return (now - doubleStartedAt) / 1000f * 6.2831855f * 1.5f;
    }

    /**
     * Equal to the conveyor's resting offset.
     */
    private static final float IDLE_OFFSET = CELL * 5f;
    private static final long SETTLE_MS = 1_800;

    private float angle(long now) {
        // Until an answer exists the needle keeps spinning freely, even if the phase already says
        // otherwise.
        if (phase == Phase.SPIN || answer == null) return spinAngle(now);
        float t = Math.min(1f, (now - answeredAt) / (float) SETTLE_MS);
        float eased = 1f - (float) Math.pow(1 - t, 3);
        float full = 6.2831855f;
        // The start angle is reduced to one turn and the target is three extra turns ahead, so the
        // settle always runs forward through at least two full revolutions.
        float from = angleAtAnswer % full;
        float to = targetAngle + 3 * full;
        return from + (to - from) * eased;
    }

    private void claim() {
        // The claimed flag keeps the several close paths from sending the claim more than once.
        if (claimed || burned()) {
            return;
        }
        claimed = true;
        ClientPlayNetworking.send(CaseClaimPayload.of());
    }

    @Override
    public void method_25419() {
        /* Closing after the spin takes the prize, never loses it. */
        if (finished) {
            claim();
        }
        super.method_25419();
    }

    @Override
    public void method_25432() {
        /* Same when the screen is replaced or removed some other way. */
        if (finished) {
            claim();
        }
        super.method_25432();
    }

    @Override
    public boolean method_25421() {
        /* The game keeps running behind the case; the animations are wall-clock based. */
        return false;
    }

    @Override
    public boolean method_25422() {
        /* Escape only closes once the spin has landed; closing claims the prize. */
        return finished;
    }
}
