/*
 * Replays an Aviator round from the panel's shared state. render calls refresh every frame;
 * refresh restarts a wall-clock timer whenever the "round" value changes. render turns the time
 * since that restart into progress along a climb whose length flightMs derives from the "end"
 * multiplier. An extra END_MS window then lands the plane when "won" is set, or sinks it
 * otherwise, before the side column shows the result. flying drives both the fly button flag and
 * revealing, and told keeps the outcome sound to one play per round.
 */
package ru.pelrabex.galaxy.client.screen.casino;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

import ru.pelrabex.galaxy.casino.game.Crash;
import ru.pelrabex.galaxy.sound.GalaxySounds;

/**
 * Aviator crash game: a plane climbs over the sea while the multiplier
 * grows, then either lands on the runway or sinks. The server decides the
 * final multiplier; the client only replays the flight against the clock.
 */
@Environment(EnvType.CLIENT)
public final class AviatorPanel extends CasinoPanel {
    /**
     * Speed factor for the flight time.
     */
    private static final double SPEED = 2.5;
    /**
     * Cap on the climb time. With the formula in flightMs it is reached at about 246 hundredths
     * (2.46x), so every higher end climbs in 6000 ms.
     */
    private static final long MAX_MS = 6000;
    /**
     * Length of the outcome animation after the climb; flying stays true through it.
     */
    private static final long END_MS = 900;

    /**
     * Created in init; refresh writes to it, so init must run before the first refresh.
     */
    private net.minecraft.class_4185 fly;
    /**
     * Last seen "round" value, -1 until a round is seen; flying and render treat 0 or less as no
     * round.
     */
    private int lastRound = -1;
    /**
     * Wall-clock ms at which lastRound last changed; all progress is measured from here.
     */
    private long started;
    /**
     * Set once the outcome sound has played; cleared on each round change.
     */
    private boolean told;

    @Override
    protected void init() {
        fly = button(t("aviator.fly"), x + w - 120, y + h - 18, 120, 16,
                b -> send("fly", 0, bet()));
    }

    @Override
    protected void refresh() {
        int round = state.method_10550("round");
        // A new round number restarts the replay clock, so the flight runs from when this panel
        // first sees that value.
        if (round != lastRound) {
            lastRound = round;
            started = System.currentTimeMillis();
            told = false;
        }
        // Follows !flying(), so it is false for the whole climb plus END_MS.
        fly.field_22763 = !flying();
    }

    /**
     * Time the multiplier needs to grow from 1.00x to {@code to}
     * (in hundredths), capped at {@link #MAX_MS}.
     */
    private long flightMs(int to) {
        // Example: to = 200 gives ln(2) / 0.06 / 2.5 ≈ 4.62 s, which is 4620 ms. Any value of 100
        // or less gives 0 ms. A value of 1000 gives about 15.4 s, which the cap cuts to 6000.
        double seconds = Math.log(Math.max(100, to) / 100.0) / 0.06 / SPEED;
        return (long) Math.min(MAX_MS, seconds * 1000.0);
    }

    private boolean flying() {
        // The window is the climb time plus END_MS, re-read from "end" on every call.
        return lastRound > 0
                && System.currentTimeMillis() - started
                < flightMs(state.method_10550("end")) + END_MS;
    }

    @Override
    protected boolean revealing() {
        return flying();
    }

    @Override
    protected void render(net.minecraft.class_332 context, int mouseX, int mouseY, float delta) {
        refresh();

        // The field leaves 130 px on the right for the text column at x + w - 120, and 26 px at
        // the bottom for the fly button.
        int fieldW = w - 130;
        int fieldH = h - 26;
        int fx = x;
        int fy = y;

        // sky and sea
        int seaY = fy + fieldH - 22;
        long now = System.currentTimeMillis();
        for (int i = 0; i < seaY - fy; i += 6) {
            // Six-pixel bands lighten with depth as each channel rises with i. Math.min stops the
            // last band at the sea line.
            int shade = 0xFF000000 | ((22 + i / 4) << 16) | ((40 + i / 3) << 8) | (88 + i / 2);
            context.method_25294(fx, fy + i, fx + fieldW, Math.min(seaY, fy + i + 6), shade);
        }
        // sea waves
        context.method_25294(fx, seaY, fx + fieldW, fy + fieldH, 0xFF1A4A8A);
        for (int i = 0; i < fieldW; i += 14) {
            // Each dash shifts by 0 to 2 px, stepping every 300 ms, with neighbours out of phase.
            // Alternate dashes sit 6 px lower.
            int wave = (int) ((now / 300 + i / 14) % 3);
            context.method_25294(fx + i + wave, seaY + 4 + (i / 14 % 2) * 6,
                    fx + i + wave + 7, seaY + 5 + (i / 14 % 2) * 6, 0x50FFFFFF);
        }
        // runway
        int runwayX = fx + fieldW - 70;
        // The runway covers the right 70 px, 8 px tall around the sea line. The won glide ends 30
        // px from the right edge, on the runway.
        context.method_25294(runwayX, seaY - 4, fx + fieldW, seaY + 4, 0xFF505058);
        for (int i = runwayX + 4; i < fx + fieldW - 4; i += 10) {
            context.method_25294(i, seaY - 1, i + 5, seaY + 1, 0xFFF0F0E0);
        }

        int end = state.method_10550("end");
        boolean won = state.method_10577("won");
        long span = flightMs(end);
        // With no round, progress is 0. An end of 100 or less gives a span of 0 and jumps straight
        // to 1, so such rounds go directly to the outcome.
        float progress = lastRound <= 0 ? 0 : span <= 0 ? 1 : Math.min(1, (float) (now - started) / span);
        // Stays 0 during the climb, then runs from 0 to 1 over END_MS.
        float ending = lastRound <= 0 ? 0 : Math.max(0, Math.min(1, (now - started - span) / (float) END_MS));
        // The readout below is (end/100)^progress times 100: end = 200 at progress 0.5 gives 141.
        // An uncapped span is ln(end/100)/0.15 s, so those rounds all grow as e^(0.15·seconds).
        boolean done = lastRound > 0 && progress >= 1.0f;

        // multiplier grows exponentially with flight progress
        int shownMult = lastRound <= 0 ? 100 : (int) Math.max(100, Math.exp(Math.log(end / 100.0) * progress) * 100);

        // climb trail
        int climbW = fieldW - 90;
        // The trail samples every 0.02 of progress, with x linear and height following t^1.5. Each
        // step is a 1 px run at the previous height. px and py end at the last sample, where the
        // plane sits.
        float px = fx + 14;
        float py = seaY - 6;
        for (float t = 0.02f; t <= progress; t += 0.02f) {
            float nx = fx + 14 + climbW * t;
            float ny = seaY - 6 - (fieldH - 50) * (float) Math.pow(t, 1.5);
            context.method_25294((int) px, (int) py, (int) nx + 1, (int) py + 1, 0x60FFB060);
            px = nx;
            py = ny;
        }
        // plane: flies the climb, then either lands on the runway or sinks into the sea
        float planeX = px;
        float planeY = py;
        // lost needs done, so a losing round looks like a winning one until the climb ends.
        boolean lost = done && !won;
        if (done) {
            if (won) {
                // glides down to the runway
                planeX = px + (fx + fieldW - 30 - px) * ending;
                // Moves linearly in ending to 30 px from the right edge, 8 px above the sea line.
                planeY = py + (seaY - 8 - py) * ending;
            } else {
                // slumps forward and down through the waves
                planeX = px + 20 * ending;
                // Forward motion is linear but the drop follows ending squared, so the fall speeds
                // up and ends 6 px below the sea line.
                planeY = py + (seaY + 6 - py) * ending * ending;
            }
        }
        // The nose-down sprite starts after 30% of END_MS in a lost round; the dimmed colours
        // appear only once ending reaches 1.
        plane(context, (int) planeX, (int) planeY, lost && ending > 0.3f, lost && ending >= 1.0f);
        // splash once it's in the water
        if (lost && ending > 0.6f) {
            int sx = (int) planeX;
            for (int i = -3; i <= 3; i++) {
                // Seven droplets 4 px apart, 6 px tall in the middle and falling by 1.5 px per
                // step outward, plus a sine wobble of up to 2 px.
                int hgt = (int) (6 - Math.abs(i) * 1.5 + Math.sin(now / 80.0 + i) * 2);
                context.method_25294(sx + i * 4, seaY - hgt, sx + i * 4 + 2, seaY + 2, 0xB0E8F4FF);
            }
        }

        // big multiplier readout
        context.method_51448().method_22903();
        // Translating before scaling centres the text on the field at double size; the pop
        // restores the matrix for later drawing.
        context.method_51448().method_46416(fx + fieldW / 2.0f, fy + 16, 0);
        context.method_51448().method_22905(2.0f, 2.0f, 1.0f);
        context.method_27534(font, class_2561.method_43470(Crash.format(shownMult) + "x"), 0, 0,
                lost ? 0xFFFF6060 : (done ? 0xFF7AFF9A : 0xFFFFD700));
        context.method_51448().method_22909();

        if (done && !told) {
            told = true;
            // told lets this fire on the first frame after the climb ends, before the result text
            // appears.
            play(won ? GalaxySounds.CASINO_WIN : GalaxySounds.CASINO_CRASH, 1.0f, 0.8f);
        }

        int ix = x + w - 120;
        int col = 120;
        // With no round, the column shows idle and rules text. The return value of wrapped serves
        // as the next line's y.
        if (lastRound <= 0) {
            int ty = wrapped(context, t("aviator.idle"), ix, y + 6, col, 0xFFFFFFFF);
            wrapped(context, t("aviator.rules"), ix, ty + 4, col, 0xFF8A8A8A);
        } else {
            int ty = wrapped(context, t("aviator.bet", money(state.method_10537("bet"))), ix, y + 6, col, 0xFF8A8A8A);
            // Result text waits for ending to reach 1, after the landing or sinking; done alone
            // already switched the colour and sound.
            if (done && ending >= 1.0f) {
                ty = wrapped(context, won ? t("aviator.landed", Crash.format(end))
                                : t("aviator.lost", Crash.format(end)), ix, ty + 8, col,
                        won ? 0xFF7AFF9A : 0xFFFF7A7A);
                wrapped(context, won ? t("aviator.won", money(state.method_10537("paid")))
                        : t("aviator.gone"), ix, ty, col, won ? 0xFFFFD700 : 0xFF8A8A8A);
            } else {
                wrapped(context, t("aviator.flying"), ix, ty + 8, col, 0xFF8A8A8A);
            }
        }
    }

    /**
     * Builds the plane from filled rectangles around (cx, cy). nose picks the crash sprite, and
     * sunk swaps in darker colours.
     */
    private void plane(net.minecraft.class_332 context, int cx, int cy, boolean nose, boolean sunk) {
        int body = sunk ? 0xFF6A7A90 : 0xFFF0F0F8;
        int wing = sunk ? 0xFF56667A : 0xFFC0C8D8;
        if (nose) {
            // nose-down sprite while crashing
            context.method_25294(cx - 2, cy - 6, cx + 2, cy + 6, body);
            context.method_25294(cx - 6, cy - 2, cx + 6, cy + 1, wing);
            context.method_25294(cx - 3, cy - 8, cx + 3, cy - 6, wing);
        } else {
            context.method_25294(cx - 7, cy - 2, cx + 7, cy + 2, body);
            context.method_25294(cx + 7, cy - 1, cx + 9, cy + 1, body);
            context.method_25294(cx - 2, cy - 1, cx + 4, cy + 5, wing);
            context.method_25294(cx - 7, cy - 6, cx - 5, cy - 2, wing);
            context.method_25294(cx + 1, cy - 1, cx + 3, cy, 0xFF3A6AB8);
        }
    }
}
