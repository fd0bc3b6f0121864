/*
 * Draws a penalty-shootout game from the panel's state values and turns clicks into messages sent
 * through send. init lays out the pitch, the goal and the sidebar buttons. render calls refresh on
 * every frame, which syncs the button flags and starts a new flight animation whenever the state's
 * kicks count changes. The ball and keeper then move toward their zones over FLIGHT_MS, and the
 * outcome sound and text appear once the ball lands. click turns a left click on one of the five
 * goal zones into a "kick" while phase is 1 and no ball is in flight.
 */
package ru.pelrabex.galaxy.client.screen.casino;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;
import net.minecraft.class_4185;

import ru.pelrabex.galaxy.casino.game.Penalty;
import ru.pelrabex.galaxy.sound.GalaxySounds;

@Environment(EnvType.CLIENT)
public final class PenaltyPanel extends CasinoPanel {
    /** Shot and dive targets: x fraction across the goal, y fraction down. */
    private static final float[][] ZONES = {
            {.17f, .28f}, {.83f, .28f}, {.50f, .50f}, {.17f, .74f}, {.83f, .74f}
    };
    /**
     * Length of one shot animation. The keeper gets there in half this time, because render
     * doubles progress for it.
     */
    private static final long FLIGHT_MS = 600L;
    /**
     * Keeper shirt colour, indexed by difficulty level. It therefore needs an entry for every
     * level a button can select.
     */
    private static final int[] KIT = {0xFF3CB35A, 0xFFE0B020, 0xFFD03A3A};

    private final List<class_4185> levels = new ArrayList<>();
    private class_4185 start;
    private class_4185 cashout;
    /**
     * Difficulty picked by a level button, starting at 0. It is sent with start and drives the
     * phase 0 preview.
     */
    private int level;
    /**
     * Last seen kicks count. The starting -1 makes the first refresh keep voiced true, so a shot
     * already in the state when the panel opens plays no sound.
     */
    private int lastKick = -1;
    /**
     * Time the kicks count last changed. The ball and keeper animations are measured from this
     * moment.
     */
    private long kicked;
    /**
     * Whether the landing sound for the current shot has already played. It is reset to false on
     * each new kick after the first.
     */
    private boolean voiced = true;

    /**
     * Pitch rectangle in screen pixels, set in init and read by render, zoneX and zoneY.
     */
    private int pitchX, pitchY, pitchW, pitchH;
    private int goalX, goalY, goalW, goalH;

    /**
     * Bet is locked while a round is in play (phase 1).
     */
    @Override
    boolean betLocked() {
        return this.state.method_10550("phase") == 1;
    }

    @Override
    protected void init() {
        this.pitchX = this.x + 4;
        this.pitchY = this.y + 4;
        this.pitchW = 250;
        this.pitchH = 132;
        this.goalW = 170;
        this.goalH = 70;
        // Centres the goal on the pitch. With the sizes above, goalX = pitchX + (250 - 170) / 2 =
        // pitchX + 40.
        this.goalX = this.pitchX + (this.pitchW - this.goalW) / 2;
        this.goalY = this.pitchY + 14;

        // The sidebar starts 16 px right of the pitch. render uses the same x for its text.
        int bx = this.x + this.pitchW + 16;
        // Clearing first means a repeated init rebuilds the level list instead of appending to the
        // old buttons.
        this.levels.clear();
        for (int i = 0; i < Penalty.CHANCE.length; i++) {
            final int value = i;
            // Each button shows its 1-based level and the multiplier for a first goal at that
            // level. The buttons are stacked 18 px apart.
            this.levels.add(button(t("penalty.level", i + 1, mult(Penalty.multiplier(i, 1))), bx, this.y + 18 + i * 18, 150, 16, b -> this.level = value));
        }
        // start and cashout share one rectangle. refresh sets field_22764 to opposite values on
        // them, depending on whether a round is in play.
        this.start = button(t("penalty.start"), bx, this.y + this.h - 18, 150, 16, b -> send("start", this.level, bet()));
        this.cashout = button(t("penalty.cashout"), bx, this.y + this.h - 18, 150, 16, b -> send("cashout", 0, 0));
    }

    @Override
    protected void refresh() {
        int kicks = this.state.method_10550("kicks");
        // A changed kicks count marks a new shot. It restarts the animation clock, and only the
        // first change after opening suppresses the sound.
        if (kicks != this.lastKick) {
            this.voiced = this.lastKick < 0;
            this.lastKick = kicks;
            this.kicked = System.currentTimeMillis();
        }
        boolean playing = this.state.method_10550("phase") == 1;
        this.start.field_22764 = !playing;
        this.cashout.field_22764 = playing;
        // Cashing out needs at least one goal and no ball still in the air.
        this.cashout.field_22763 = playing && this.state.method_10550("goals") > 0 && !flying();
        for (class_4185 button : this.levels) button.field_22764 = !playing;
        if (playing) {
            // Shows bet × multiplier, floored to whole units. For example, a bet of 100 at 1.85
            // shows 185.
            this.cashout.method_25355(t("penalty.cashout_amount", money((long) Math.floor(this.state.method_10537("bet") * this.state.method_10574("mult")))));
        }
    }

    private boolean flying() {
        // A shot value below 0 means no shot yet, so nothing is in flight. Otherwise flight lasts
        // FLIGHT_MS from the kick.
        return this.state.method_10550("shot") >= 0 && System.currentTimeMillis() - this.kicked < FLIGHT_MS;
    }

    @Override
    protected void render(class_332 context, int mouseX, int mouseY, float delta) {
        refresh();
        int phase = this.state.method_10550("phase");
        int shot = this.state.method_10550("shot");
        int keeper = this.state.method_10550("keeper");
        // Fraction of the flight elapsed, clamped to 1. For example, 300 ms in gives 0.5.
        float progress = shot < 0 ? 0 : Math.min(1f, (System.currentTimeMillis() - this.kicked) / (float) FLIGHT_MS);
        boolean landed = shot >= 0 && progress >= 1f;
        boolean missed = this.state.method_10577("missed");
        // Plays the sound once per shot, when the ball lands. A save (missed) uses the lose sound
        // with different play arguments.
        if (landed && !this.voiced) {
            this.voiced = true;
            play(missed ? GalaxySounds.CASINO_LOSE : GalaxySounds.CASINO_WIN, missed ? .9f : 1.3f, missed ? .9f : .6f);
        }

        // Pitch.
        for (int i = 0; i < this.pitchH; i += 12) {
            // Draws 12 px stripes of alternating shade. min clips the last stripe to pitchH; with
            // 132 there are exactly 11 stripes.
            context.method_25294(this.pitchX, this.pitchY + i, this.pitchX + this.pitchW, this.pitchY + Math.min(this.pitchH, i + 12), (i / 12) % 2 == 0 ? 0xFF2E8B3E : 0xFF2A7F38);
        }
        context.method_49601(this.pitchX + 18, this.goalY - 6, this.pitchW - 36, this.pitchH - 24, 0xFFE8F0E8); // penalty area
        context.method_49601(this.pitchX + 50, this.goalY - 6, this.pitchW - 100, this.goalH + 14, 0xFFE8F0E8); // 6-yard box
        CasinoDraw.disc(context, this.pitchX + this.pitchW / 2f, this.pitchY + this.pitchH - 12, 2f, 0, 360, 0xFFE8F0E8); // penalty spot

        // Goal frame + net.
        context.method_25294(this.goalX, this.goalY, this.goalX + this.goalW, this.goalY + this.goalH, 0xFF1D3020);
        // Net lines every 7 px, starting 6 px in from the left and top edges, in a translucent
        // colour.
        for (int gx = this.goalX + 6; gx < this.goalX + this.goalW; gx += 7) context.method_25294(gx, this.goalY, gx + 1, this.goalY + this.goalH, 0x50E8F0E8);
        for (int gy = this.goalY + 6; gy < this.goalY + this.goalH; gy += 7) context.method_25294(this.goalX, gy, this.goalX + this.goalW, gy + 1, 0x50E8F0E8);
        // Crossbar and the two posts, 3 px thick, drawn just outside the goal rectangle.
        context.method_25294(this.goalX - 3, this.goalY - 3, this.goalX + this.goalW + 3, this.goalY, 0xFFF8F8F8);
        context.method_25294(this.goalX - 3, this.goalY - 3, this.goalX, this.goalY + this.goalH, 0xFFF8F8F8);
        context.method_25294(this.goalX + this.goalW, this.goalY - 3, this.goalX + this.goalW + 3, this.goalY + this.goalH, 0xFFF8F8F8);

        // Zones.
        for (int i = 0; i < 5; i++) {
            int cx = zoneX(i), cy = zoneY(i);
            // Uses the same 32×24 box around the zone centre as click, so a highlight appears only
            // where a click would kick.
            boolean hover = phase == 1 && !flying() && CasinoDraw.inside(mouseX, mouseY, cx - 16, cy - 12, 32, 24);
            int fill = hover ? 0x60FFE08A : 0x18FFFFFF;
            // After landing, the keeper's zone is tinted red, and more strongly when the shot was
            // saved.
            if (landed && i == keeper) fill = missed ? 0x70FF5050 : 0x40FF8080;
            context.method_25294(cx - 16, cy - 12, cx + 16, cy + 12, fill);
        }

        // Keeper figure.
        float keep = Math.min(1f, progress * 2f);
        float kx = this.goalX + this.goalW / 2f, ky = this.goalY + this.goalH - 16;
        if (shot >= 0 && keeper >= 0) {
            kx += (zoneX(keeper) - kx) * keep;
            ky += (zoneY(keeper) - ky) * keep;
        }
        // Zone 2 is the centre, so a keeper there is drawn standing rather than diving.
        boolean dive = shot >= 0 && keeper >= 0 && keeper != 2;
        // Before a round, the colour follows the locally chosen level. During and after a round it
        // follows the level in the state.
        keeperFigure(context, (int) kx, (int) ky, dive, KIT[phase == 0 ? this.level : this.state.method_10550("level")]);

        // Ball.
        float bx = this.pitchX + this.pitchW / 2f, by = this.pitchY + this.pitchH - 12;
        if (shot >= 0) {
            bx += (zoneX(shot) - bx) * progress;
            by += (zoneY(shot) - by) * progress;
        }
        // The ball shrinks from radius 4.5 to 3 over the flight as it moves away.
        float radius = shot >= 0 ? 4.5f - 1.5f * progress : 4.5f;
        CasinoDraw.disc(context, bx, by, radius, 0, 360, 0xFFF8F8F0);
        CasinoDraw.disc(context, bx, by, radius * .45f, 0, 360, 0xFF202020);

        // Sidebar.
        int ix = this.x + this.pitchW + 16, col = this.x + this.w - ix;
        if (phase == 0) {
            wrapped(context, t("penalty.choose"), ix, this.y + 6, col, 0xFFFFFFFF);
            // The chance is integer-divided by 10 before display, so any remainder is dropped.
            int ty = wrapped(context, t("penalty.chance", Penalty.chance(this.level, 1) / 10), ix, this.y + 78, col, 0xFF8A8A8A);
            ty = wrapped(context, t("penalty.first", mult(Penalty.multiplier(this.level, 1))), ix, ty, col, 0xFF8A8A8A);
            wrapped(context, t("penalty.harder", Penalty.CHANCE_STEP[this.level] / 10, 15), ix, ty + 4, col, 0xFF8A8A8A);
        } else {
            int ty = wrapped(context, t("penalty.goals", this.state.method_10550("goals")), ix, this.y + 6, col, 0xFFFFFFFF);
            ty = wrapped(context, t("penalty.mult", mult(this.state.method_10574("mult"))), ix, ty, col, 0xFFFFD700);
            ty = wrapped(context, t("penalty.next", mult(this.state.method_10574("next"))), ix, ty, col, 0xFF8A8A8A);
            ty = wrapped(context, t("penalty.difficulty", this.state.method_10550("level") + 1), ix, ty, col, 0xFF8A8A8A);
            // Shows the chance for the next kick, which is the goal after the current count.
            ty = wrapped(context, t("penalty.next_chance", Penalty.chance(this.state.method_10550("level"), this.state.method_10550("goals") + 1) / 10), ix, ty, col, 0xFF8A8A8A);
            if (landed) ty = wrapped(context, missed ? t("penalty.saved") : t("penalty.goal"), ix, ty + 8, col, missed ? 0xFFFF7A7A : 0xFF7AFF9A);
            // The won or lost line waits until the ball lands, so the result is not shown before
            // the animation ends.
            if (phase == 2 && landed) wrapped(context, missed ? t("penalty.lost") : t("penalty.won", money(this.state.method_10537("won"))), ix, ty, col, missed ? 0xFFFF7A7A : 0xFFFFD700);
        }
    }

    /**
     * Draws a blocky keeper around cx, cy: head, body in kit colour, and two legs. A diving keeper
     * has arms and gloves spread 12–15 px out at head height; a standing one has them at chest
     * height.
     */
    private void keeperFigure(class_332 context, int cx, int cy, boolean dive, int kit) {
        context.method_25294(cx - 3, cy - 12, cx + 3, cy - 6, 0xFFE8C39E); // head
        context.method_25294(cx - 4, cy - 6, cx + 4, cy + 4, kit); // body
        context.method_25294(cx - 3, cy + 4, cx - 1, cy + 10, 0xFF202030);
        context.method_25294(cx + 1, cy + 4, cx + 3, cy + 10, 0xFF202030);
        if (dive) {
            context.method_25294(cx - 12, cy - 12, cx - 4, cy - 9, kit); // spread arms
            context.method_25294(cx + 4, cy - 12, cx + 12, cy - 9, kit);
            context.method_25294(cx - 15, cy - 13, cx - 12, cy - 8, 0xFFF0F0F0); // gloves
            context.method_25294(cx + 12, cy - 13, cx + 15, cy - 8, 0xFFF0F0F0);
        } else {
            context.method_25294(cx - 9, cy - 5, cx - 4, cy - 2, kit);
            context.method_25294(cx + 4, cy - 5, cx + 9, cy - 2, kit);
            context.method_25294(cx - 12, cy - 6, cx - 9, cy - 1, 0xFFF0F0F0);
            context.method_25294(cx + 9, cy - 6, cx + 12, cy - 1, 0xFFF0F0F0);
        }
    }

    @Override
    protected boolean click(double mouseX, double mouseY, int button) {
        // Only the left button counts, and only in phase 1 with no ball in flight. Returning false
        // leaves the click unhandled.
        if (button != 0 || this.state.method_10550("phase") != 1 || flying()) return false;
        for (int i = 0; i < 5; i++) {
            if (CasinoDraw.inside(mouseX, mouseY, zoneX(i) - 16, zoneY(i) - 12, 32, 24)) {
                send("kick", i, 0);
                return true;
            }
        }
        return false;
    }

    private int zoneX(int zone) {
        // Zone centre in pixels, truncated. For example, zone 0 gives goalX + 170 × 0.17 = goalX +
        // 28.9, which becomes 28.
        return (int) (this.goalX + this.goalW * ZONES[zone][0]);
    }

    private int zoneY(int zone) {
        return (int) (this.goalY + this.goalH * ZONES[zone][1]);
    }

    private static String mult(double value) {
        // Locale.ROOT keeps a dot as the decimal separator whatever the user's locale, so 1.5
        // becomes "1.50".
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
