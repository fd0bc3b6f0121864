/*
 * Animates one Minedrop round from values in the shared state: fifteen drop ids fall into a 5×3
 * window, then each of five six-row quarry columns is hit step by step until blocks lose their hp
 * and vanish, and chests under the columns add to a win multiplier. Every animation is driven by
 * elapsed() since spinStarted, which refresh() resets whenever the "spin" counter changes.
 * stepsShown(), chestAt() and length() turn that time into what mine(), chests(), column() and
 * sounds() show, so pictures, sounds and the running win stay in step. render() calls refresh()
 * first on each frame, and autoAdvance() sends the next spin once the round and a pause have
 * passed.
 */
package ru.pelrabex.galaxy.client.screen.casino;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_4185;
import net.minecraft.class_7833;

import ru.pelrabex.galaxy.casino.game.Minedrop;
import ru.pelrabex.galaxy.sound.GalaxySounds;

// Панель Minedrop: дропы падают в окно сброса, ломают блоки карьера, а сундуки под
// колонками дают множитель выигрыша.
@Environment(EnvType.CLIENT)
public final class MinedropPanel extends CasinoPanel {

    /**
     * CELL is the pixel size of a quarry cell and of a drop-window column, and DROP_H is the
     * height of a drop-window row. The buttons start 8 px to the right of the SCENE_W-wide scene.
     */
    private static final int CELL = 17, DROP_H = 14, SCENE_W = 164;

    /**
     * Millisecond timings. DROP_MS, DROP_STAGGER_MS, DROP_FALL_MS, HIT_MS, CHEST_MS and TNT_MS
     * pass through scaled(), so turbo turns 600 into 300. The two pauses are halved separately in
     * autoAdvance, and BONUS_SHOW_MS and PARTICLE_MS are never shortened.
     */
    private static final long DROP_MS = 600L, DROP_STAGGER_MS = 60L, DROP_FALL_MS = 360L,
            HIT_MS = 140L, CHEST_MS = 800L, TNT_MS = 320L, PARTICLE_MS = 650L,
            TURBO_DIVISOR = 2L, BONUS_SHOW_MS = 1600L, FREE_PAUSE_MS = 900L, AUTO_PAUSE_MS = 600L;

    /**
     * A finished round counts as big when won is at least ten times the bet, for example bet 50
     * and won 500.
     */
    private static final int BIG_WIN = 10;
    private static final int ACCENT = 0xFF8AD06A, BONUS_ACCENT = 0xFFC98BFF;

    /**
     * Indexed by block ordinal, which is the same number stored in the types arrays, so the
     * entries follow the order named in the trailing comments.
     */
    private static final class_2960[] TEXTURES = {
        class_2960.method_60656("textures/block/grass_block_side.png"), // GRASS
        class_2960.method_60656("textures/block/dirt.png"),             // DIRT
        class_2960.method_60656("textures/block/stone.png"),            // STONE
        class_2960.method_60656("textures/block/redstone_ore.png"),     // REDSTONE
        class_2960.method_60656("textures/block/gold_block.png"),       // GOLD
        class_2960.method_60656("textures/block/diamond_block.png"),    // DIAMOND
        class_2960.method_60656("textures/block/obsidian.png")          // OBSIDIAN
    };

    // Цвета пыли от разбитого блока, по типу блока.
    private static final int[][] CRUMBS = {
        {0xFF5F9F35, 0xFF79553A}, // GRASS: трава поверх земли
        {0xFF79553A, 0xFF5A3E2A}, // DIRT
        {0xFF8A8A8A, 0xFF666666}, // STONE
        {0xFFFF3020, 0xFF7F7F7F}, // REDSTONE
        {0xFFFFE070, 0xFFF0B020}, // GOLD
        {0xFF5FE0E5, 0xFFD5FFF6}, // DIAMOND
        {0xFF3B2754, 0xFF1E1830}  // OBSIDIAN
    };
    /**
     * Tiled over the ground below the grass line in scene().
     */
    private static final class_2960 DIRT =
        class_2960.method_60656("textures/block/dirt.png");
    /**
     * Tiled as the shelf behind the chest row in chests().
     */
    private static final class_2960 PLANKS =
        class_2960.method_60656("textures/block/oak_planks.png");
    /**
     * Ten crack overlays, stages 0 to 9, picked in mine() from the crack fraction times ten.
     */
    private static final class_2960[] DESTROY = new class_2960[10];
    static {
        for (int i = 0; i < DESTROY.length; i++)
            DESTROY[i] = class_2960.method_60656("textures/block/destroy_stage_" + i + ".png");
    }

    /**
     * Closed-chest icon drawn for every column whose multiplier is still zero.
     */
    private static final class_1799 CHEST = new class_1799(class_1802.field_8106);

    /**
     * Used only to scatter crumble particles.
     */
    private final Random random = new Random();

    /**
     * Created in init() and re-labelled, shown or hidden by refresh() on every frame.
     */
    private class_4185 spin, buy, auto, turbo, info;
    /**
     * The info button's normal place, saved so refresh() can move it back after the overlay
     * closes.
     */
    private int infoX, infoY, infoW;

    /**
     * -1 means no spin id has been seen yet. spinStarted stays 0 for the round already present
     * when the panel opens, which makes elapsed() report that round as finished.
     */
    private int lastSpin = -1;
    private long spinStarted;
    /**
     * awaitingSpin blocks autoAdvance from sending twice and is cleared when a new spin id
     * arrives. bonusFell marks a round whose own spin started free spins.
     */
    private boolean awaitingSpin, bonusFell;
    /**
     * lastPhase is the phase from the previous refresh and is used to detect the step from 0 to 2.
     * autoStoppedAt keeps the post-bonus stop of autoPlay to once per spin id, so the player can
     * switch auto back on.
     */
    private int lastPhase = -1, autoStoppedAt = -1;
    private boolean autoPlay, fastSpins, showInfo;

    /**
     * Sound bookkeeping for the current round. voicedHits counts hit sounds already played, and
     * the flags mark one-shot sounds as done.
     */
    private int voicedHits;
    private boolean tntVoiced, chestVoiced, finishVoiced;

    /**
     * Layout computed in init(). shownTypes is the quarry drawn on the last frame, which crumble()
     * compares against.
     */
    private int fieldX, dropY, mineY, chestY;
    private int[] shownTypes;
    /**
     * Each entry is {x, y, vx, vy, birth, colour bits}, with velocities in px/ms and birth counted
     * from particleBase.
     */
    private final List<float[]> particles = new ArrayList<>();
    /**
     * Particle times are stored relative to this instant so they stay small enough to keep their
     * precision inside a float.
     */
    private final long particleBase = System.currentTimeMillis();

    @Override
    boolean betLocked() {
        // The bet stays locked through the whole free-spin phase and while a round is animating.
        return state.method_10550("phase") != 0 || animating();
    }

    @Override
    protected boolean revealing() {
        // Also counts the bonus banner time after the animation as revealing.
        return animating() || bonusReveal();
    }

    @Override
    protected void init() {
        // The field is five cells of 17 px, 85 px wide, and (164 − 85) / 2 rounds to 39, which
        // centres it. The quarry starts below three 14-px drop rows plus a 6-px gap, and the chest
        // row sits 2 px below six 17-px quarry rows.
        fieldX = x + 39; // поле по центру сцены
        dropY = y + 4;
        mineY = dropY + DROP_H * 3 + 6;
        chestY = mineY + CELL * 6 + 2;

        // bx is the first x right of the scene and bw the width left for buttons. The buttons
        // stack upward from the bottom: spin, then buy, then a row of three each a third of bw
        // wide.
        int bx = x + SCENE_W + 8, bw = x + w - bx;
        spin = button(t("minedrop.spin"), bx, y + h - 18, bw, 16, b -> send("spin", 0, bet()));
        // The price in this label is filled in by refresh().
        buy = button(t("minedrop.buy", ""), bx, y + h - 38, bw, 16, b -> send("buy", 0, bet()));
        auto = button(t("slots.auto"), bx, y + h - 58, bw / 3 - 2, 16, b -> autoPlay = !autoPlay);
        turbo = button(t("slots.turbo"), bx + bw / 3, y + h - 58, bw / 3 - 2, 16, b -> fastSpins = !fastSpins);
        // The info button's slot is remembered because refresh() moves and resizes it while the
        // overlay is open.
        infoX = bx + 2 * bw / 3;
        infoY = y + h - 58;
        infoW = bw / 3;
        info = button(class_2561.method_43470("i"), infoX, infoY, infoW, 16,
            b -> showInfo = !showInfo);
    }

    /**
     * Integer halving under turbo, for example HIT_MS 140 becomes 70.
     */
    private long scaled(long ms) { return fastSpins ? ms / TURBO_DIVISOR : ms; }
    private boolean hasSpin() {
        // A round is present only when there are 5 column hit counts and 30 quarry cells (5
        // columns × 6 rows). Every timed helper yields zero or false without one.
        return state.method_10561("hits").length == 5 && state.method_10561("types").length == 30;
    }

    private int mostHits() {
        int m = 0;
        // The deepest-digging column sets how many hit steps the animation lasts.
        for (int h : state.method_10561("hits")) m = Math.max(m, h);
        return m;
    }
    private boolean anyChest() {
        for (int c : state.method_10561("chests")) if (c > 0) return true;
        return false;
    }
    /**
     * Chests open once every hit step has played. With a top hit count of 4 this is 600 + 4 × 140
     * = 1160 ms, or 580 ms under turbo.
     */
    private long chestAt() { return scaled(DROP_MS) + mostHits() * scaled(HIT_MS); }
    private long length() {
        // Adds the chest-opening time only when some column has a new chest, so 1160 becomes 1960
        // ms.
        return hasSpin() ? chestAt() + (anyChest() ? scaled(CHEST_MS) : 0) : 0;
    }
    private long elapsed() {
        // Before any live round the result is huge, so every "elapsed < …" test is false. Dividing
        // by 4 leaves room to add length and pauses without overflowing.
        return spinStarted <= 0 ? Long.MAX_VALUE / 4 : System.currentTimeMillis() - spinStarted;
    }
    private boolean animating() { return hasSpin() && elapsed() < length(); }
    private boolean bonusReveal() {
        // Keeps the bonus banner for 1600 ms after the animation of the triggering spin.
        return bonusFell && hasSpin() && elapsed() < length() + BONUS_SHOW_MS;
    }
    private boolean free() { return state.method_10550("phase") == 2; }
    private boolean lastFree() {
        // Base phase with a lastBonus of zero or more is read as a bonus that has just ended.
        return state.method_10550("phase") == 0 && state.method_10537("lastBonus") >= 0;
    }

    private int stepsShown() {
        if (!hasSpin()) return 0;
        long t = elapsed() - scaled(DROP_MS);
        if (t < 0) return 0;
        // The first step counts as soon as the drops land. At t = 300 with HIT_MS 140 the result
        // is 300 / 140 + 1 = 3, capped by mostHits().
        return (int) Math.min(mostHits(), t / scaled(HIT_MS) + 1);
    }

    private float stepProgress() {
        long t = elapsed() - scaled(DROP_MS);
        // Reports a full step before the drops land and after the animation. Otherwise it is the
        // fraction of the current hit, so t = 300 gives 20 / 140 ≈ 0.14.
        if (t < 0 || !animating()) return 1f;
        return (t % scaled(HIT_MS)) / (float) scaled(HIT_MS);
    }

    /** Состояние карьера после {@code steps} ударов в каждой колонке: типы и прочность. */
    private int[][] mineAfter(int steps) {
        // Works on copies so the state arrays stay untouched. Cell index is col × 6 + row, with
        // row 0 at the top.
        int[] types = state.method_10561("types").clone();
        int[] hp = state.method_10561("hp").clone();
        int[] hits = state.method_10561("hits");

        for (int col = 0; col < 5; col++) {
            // A column spends up to steps hit points on blocks from the top, skipping empty cells.
            // With 3 points and a top block of hp 2, that block breaks and 1 point carries to the
            // block below.
            int left = Math.min(steps, hits[col]);
            for (int row = 0; row < 6 && left > 0; row++) {
                int i = col * 6 + row;
                if (types[i] < 0) continue;
                int hit = Math.min(left, hp[i]);
                hp[i] -= hit;
                left -= hit;
                if (hp[i] <= 0) types[i] = -1; // блок разбит, пусто
            }
        }
        return new int[][] {types, hp};
    }

    /** Выплата от реально разбитых блоков ({@code bet} масштабирует отдельно). */
    private int brokenPays(int steps) {
        // Pays are in hundredths of the bet, as mult() and revealedWon() read them.
        int[] before = state.method_10561("types");
        int[] after = mineAfter(steps)[0];
        int sum = 0;
        for (int i = 0; i < before.length; i++) {
            // Only cells that held a block before the round and are empty after the given steps
            // add their pay.
            if (before[i] < 0 || after[i] >= 0) continue;
            sum += Minedrop.pays(Minedrop.Block.values()[before[i]]);
        }
        return sum;
    }

    /** Множитель сундука колонки, с новыми сундуками раунда после их открытия. */
    private int chestShown(int col) {
        // During a round the value starts from chestBefore and gains this round's chest once
        // chestAt() is reached. Without a round it shows chestNow. A column missing from an array
        // counts as 0.
        int[] before = hasSpin() ? state.method_10561("chestBefore") : state.method_10561("chestNow");
        int v = col < before.length ? before[col] : 0;
        int[] now = state.method_10561("chests");
        if (hasSpin() && elapsed() >= chestAt() && col < now.length) v += now[col];
        return v;
    }

    private int shownMultiplier() {
        int sum = 0;
        for (int col = 0; col < 5; col++) sum += chestShown(col);
        // Column values add, and the result is at least 1. Chests of 2 and 3 give x5, and no
        // chests give x1.
        return Math.max(1, sum);
    }

    private long revealedWon() {
        if (!hasSpin()) return 0;
        if (!animating()) return state.method_10537("won");
        // While animating, the shown win is bet × pays broken so far × current multiplier / 100.
        // For bet 100 and broken pays 150 at x1 that is 150. It is capped by won so it never
        // passes the final figure.
        long shown = state.method_10537("bet") * brokenPays(stepsShown())
            * shownMultiplier() / 100;
        return Math.min(shown, state.method_10537("won"));
    }

    @Override
    protected void refresh() {
        // A changed spin counter starts a new round. The first value ever seen is treated as
        // already finished: time stays at 0 and every sound is marked voiced, so opening the panel
        // replays nothing.
        int spinId = state.method_10550("spin");
        if (spinId != lastSpin) {
            boolean first = lastSpin < 0;
            lastSpin = spinId;
            spinStarted = first ? 0 : System.currentTimeMillis();
            awaitingSpin = false;
            voicedHits = first ? Integer.MAX_VALUE : 0;
            tntVoiced = first;
            chestVoiced = first;
            finishVoiced = first;
            shownTypes = null;
            // A spin that moved the phase from base (0) to free spins (2) with at least 3 eyes is
            // the one that triggered the bonus.
            bonusFell = !first && lastPhase == 0 && free()
                && state.method_10550("eyes") >= 3 && hasSpin();
        }
        // Updated only after the check above, so that check compares against the previous frame's
        // phase.
        lastPhase = state.method_10550("phase");

        boolean anim = animating(), reveal = bonusReveal(), base = state.method_10550("phase") == 0;

        // Spin is hidden under the overlay and during the bonus banner, and disabled while
        // animating. In free spins its label shows the remaining count.
        spin.field_22764 = !showInfo && !reveal;
        spin.field_22763 = !anim;
        spin.method_25355(free()
            ? t("slots.free_spin", state.method_10550("free"))
            : t("minedrop.spin"));

        buy.field_22764 = base && !showInfo;
        buy.field_22763 = !anim;
        // The buy price is 3530 / 100 = 35.3 times the bet, so a bet of 100 shows 3530. The long
        // literal keeps the product in long arithmetic.
        buy.method_25355(t("minedrop.buy", money(bet() * 3530L / 100)));

        auto.field_22764 = base && !showInfo;
        turbo.field_22764 = !showInfo;
        info.method_25355(showInfo ? class_2561.method_43470("x") : class_2561.method_43470("i"));
        // While the overlay is open, the info button becomes a 16-px close button in the
        // bottom-right corner.
        info.method_46421(showInfo ? x + w - 18 : infoX);
        info.method_46419(showInfo ? y + h - 17 : infoY);
        info.method_25358(showInfo ? 16 : infoW);

        auto.method_25355(autoPlay ? t("slots.auto_on") : t("slots.auto"));
        turbo.method_25355(fastSpins ? t("slots.turbo_on") : t("slots.turbo"));
    }

    @Override
    protected void render(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Runs first so the round timing and buttons match the latest state before anything is
        // drawn.
        refresh();
        long now = System.currentTimeMillis();
        // The bonus look appears during and just after free spins, but not while the triggering
        // spin is still falling. The sky therefore changes only after the drop that won the bonus.
        boolean bonusField = (free() || lastFree()) && !(bonusFell && animating());

        scene(ctx, bonusField, now);

        if (!showInfo) {
            drops(ctx);
            mine(ctx, now);
            chests(ctx, now);
            particles(ctx, now);
        }

        // Also true when there is no round at all.
        boolean done = !animating();
        long won = revealedWon(), bet = state.method_10537("bet");
        boolean big = done && hasSpin() && bet > 0 && won >= bet * BIG_WIN;
        // Centre of the quarry: half of 85 px across and half of 102 px down.
        int cx = fieldX + CELL * 5 / 2, cy = mineY + CELL * 6 / 2;

        // Only the first matching banner is drawn, in this order: max win, bonus hit, big win,
        // retrigger.
        if (done && state.method_10577("maxWin") && hasSpin() && !showInfo) {
            CasinoDraw.maxWin(ctx, font, cx, cy - 16, t("max_win"),
                t("max_win_sub", 1000), now);
        } else if (bonusReveal() && done) {
            banner(ctx, t("minedrop.bonus_hit"), cx, cy - 6, BONUS_ACCENT, now);
        } else if (done && big && !showInfo) {
            banner(ctx, t("slots.big_win"), cx, cy - 6, 0xFFFFD700, now);
        } else if (done && free() && state.method_10550("added") > 0 && hasSpin()) {
            banner(ctx, t("slots.retrigger_big", state.method_10550("added")), cx, cy - 6,
                0xFF7AFF9A, now);
        }

        // These run even under the overlay. autoAdvance still waits, because the hidden spin
        // button fails its visibility check.
        column(ctx, done, won, big, now);
        sounds(done, big);
        autoAdvance(done);

        if (showInfo) drawInfo(ctx);
    }

    private void scene(class_332 ctx, boolean bonusField, long now) {
        // The ground starts 4 px above the quarry and runs to the panel bottom.
        int left = x, right = x + SCENE_W, groundY = mineY - 4, bottom = y + h;

        ctx.method_25296(left, y, right, groundY, bonusField ? 0xFF140A2A : 0xFF4E9EE6,
            bonusField ? 0xFF2E1450 : 0xFF9AD2F4);

        if (bonusField) {
            // 26 stars have fixed places from index × 53 and index × 29 taken modulo the sky size.
            // Their alpha swings between 0 and 240.
            for (int i = 0; i < 26; i++) {
                int sx = left + 4 + (i * 53) % (SCENE_W - 8);
                int sy = y + 3 + (i * 29) % Math.max(1, groundY - y - 6);
                int a = (int) (120 + 120 * Math.sin(now / 380.0 + i));
                ctx.method_25294(sx, sy, sx + 1, sy + 1, (a << 24) | 0xFFFFFF);
            }
        } else {
            for (int i = 0; i < 3; i++) {
                // Three clouds drift right at 1 px per 90 ms. They wrap over SCENE_W + 40 = 204 px
                // and start 30 px left of the scene, so they slide in from its edge.
                int cx = left + (int) ((now / 90 + i * 61) % (SCENE_W + 40)) - 30, cy = y + 6 + i * 13;
                ctx.method_25294(cx, cy, cx + 26, cy + 5, 0xE8FFFFFF);
                ctx.method_25294(cx + 6, cy - 3, cx + 18, cy, 0xE8FFFFFF);
            }
        }

        // 16-px tiles are cropped at the right and bottom edges, with the source rectangle cropped
        // to match so the texture is not stretched.
        for (int tx = left; tx < right; tx += 16) {
            for (int ty = groundY; ty < bottom; ty += 16) {
                ctx.method_25293(DIRT, tx, ty, Math.min(16, right - tx), Math.min(16, bottom - ty),
                    0, 0, Math.min(16, right - tx), Math.min(16, bottom - ty), 16, 16);
            }
        }

        // Затемнённый грунт и полоска травы сверху.
        ctx.method_25294(left, groundY, right, bottom, 0x70000000);
        ctx.method_25294(left, groundY, right, groundY + 3, 0xFF5F9F35);
        ctx.method_25294(left, groundY + 3, right, groundY + 4, 0xFF4A7A2A);

        ctx.method_49601(left, y, SCENE_W, h, bonusField ? BONUS_ACCENT : 0xFF3A3A40);
    }

    /** Окно сброса: 5 колонок по 3 дропа, колонки падают с задержкой. */
    private void drops(class_332 ctx) {
        // The frame extends 3 px beyond the drop grid on each side.
        int wallL = fieldX - 3, wallT = dropY - 3;
        int wallR = fieldX + CELL * 5 + 2, wallB = dropY + DROP_H * 3 + 2;

        ctx.method_25294(wallL, wallT, wallR, wallB, 0xFFC6C6C6);
        ctx.method_25294(wallL, wallT, wallR, wallT + 1, 0xFFFFFFFF);
        ctx.method_25294(wallL, wallT, wallL + 1, wallB, 0xFFFFFFFF);
        ctx.method_25294(wallL, wallB - 1, wallR, wallB, 0xFF555555);
        ctx.method_25294(wallR - 1, wallT, wallR, wallB, 0xFF555555);

        // Empty slots are drawn first, so the grid shows even when there are no drops.
        for (int col = 0; col < 5; col++) {
            for (int row = 0; row < 3; row++) {
                int cx = fieldX + col * CELL, cy = dropY + row * DROP_H;
                ctx.method_25294(cx, cy, cx + CELL - 1, cy + DROP_H - 1, 0xFF8B8B8B);
                ctx.method_25294(cx, cy, cx + CELL - 1, cy + 1, 0xFF373737);
                ctx.method_25294(cx, cy, cx + 1, cy + DROP_H - 1, 0xFF373737);
                ctx.method_25294(cx, cy + DROP_H - 2, cx + CELL - 1, cy + DROP_H - 1, 0xFFFFFFFF);
                ctx.method_25294(cx + CELL - 2, cy, cx + CELL - 1, cy + DROP_H - 1, 0xFFFFFFFF);
            }
        }

        int[] drops = state.method_10561("drops");
        // Without exactly 15 ids (5 columns × 3) only the empty slots are drawn.
        if (drops.length != 15) return;
        long t = elapsed();

        // Restricts drawing to the frame so drops still above it are hidden. The call after the
        // loop ends that restriction.
        CasinoDraw.scissor(ctx, wallL, wallT, wallR, wallB);
        for (int col = 0; col < 5; col++) {
            // Column col starts col × 60 ms later and falls over 360 ms. The offset −(1 − p)² × 50
            // eases in: −50 px at p = 0, −12.5 px at p = 0.5, and 0 at p = 1.
            float p = Math.max(0, Math.min(1, (t - col * scaled(DROP_STAGGER_MS)) / (float) scaled(DROP_FALL_MS)));
            float drop = -(1 - p) * (1 - p) * 50f;
            for (int row = 0; row < 3; row++) {
                int id = drops[col * 3 + row];
                // Id 0 draws nothing, and so do ids beyond the icon table.
                if (id <= 0 || id >= SlotIcons.MINEDROP_DROPS.length) continue;

                // Centre of the slot, so the 0.75 scale shrinks the 16-px icon around it.
                float ix = fieldX + col * CELL + 8f, iy = dropY + row * DROP_H + 6.5f + drop;
                ctx.method_51448().method_22903();
                ctx.method_51448().method_46416(ix, iy, 0);
                ctx.method_51448().method_22905(0.75f, 0.75f, 1);
                ctx.method_51427(SlotIcons.MINEDROP_DROPS[id], -8, -8);
                ctx.method_51448().method_22909();

                // A positive power is printed in the slot's lower-right corner, at depth 200 so it
                // sits above the icon.
                int power = Minedrop.power(Minedrop.Drop.values()[id]);
                if (power > 0) {
                    ctx.method_51448().method_22903();
                    ctx.method_51448().method_46416(fieldX + col * CELL + CELL - 5,
                        dropY + row * DROP_H + drop + DROP_H - 8, 200);
                    ctx.method_51448().method_22905(0.75f, 0.75f, 1);
                    ctx.method_27535(font, class_2561.method_43470(String.valueOf(power)),
                        0, 0, 0xFFFFFFFF);
                    ctx.method_51448().method_22909();
                }
            }
        }
        ctx.method_44380();
    }

    private void mine(class_332 ctx, long now) {
        int[] types, hp;
        // Three sources in order: a replay of the current round up to the shown step, the stored
        // mineNow quarry, or a freshly generated Mine.
        if (hasSpin()) {
            int[][] mine = mineAfter(stepsShown());
            types = mine[0];
            hp = mine[1];
        } else if (state.method_10561("mineNow").length == 30) {
            // Без раунда показываем текущее состояние карьера с сервера.
            types = state.method_10561("mineNow");
            hp = state.method_10561("hpNow");
        } else {
            Minedrop.Mine fresh = Minedrop.Mine.fresh();
            types = fresh.type;
            hp = fresh.hp;
        }

        // Compares against the previous frame before drawing, so blocks that just vanished throw
        // dust.
        crumble(types, now);

        int wallL = fieldX - 2, wallR = fieldX + CELL * 5 + 1;
        ctx.method_25294(wallL, mineY - 2, wallR, chestY - 1, 0xFF0A0604);

        // Digging runs from the moment the drops land until the chests open.
        boolean breaking = animating() && elapsed() >= scaled(DROP_MS) && elapsed() < chestAt();
        int[] hits = state.method_10561("hits");
        int shown = stepsShown();
        float progress = stepProgress();

        for (int col = 0; col < 5; col++) {
            // Row of the top intact block in this column, and the only block that shows the
            // running crack.
            int dig = -1;
            for (int row = 0; row < 6; row++) {
                int i = col * 6 + row;
                int cx = fieldX + col * CELL, cy = mineY + row * CELL;

                if (types[i] < 0) {
                    ctx.method_25296(cx, cy, cx + CELL, cy + CELL, 0xFF1A120C, 0xFF0A0604);
                    continue;
                }
                if (dig < 0) dig = row; // сверху вниз копают только верхний целый блок

                Minedrop.Block block = Minedrop.Block.values()[types[i]];
                ctx.method_25293(TEXTURES[block.ordinal()], cx, cy, CELL, CELL, 0, 0, 16, 16, 16, 16);
                ctx.method_25294(cx, cy + CELL - 1, cx + CELL, cy + CELL, 0x50000000);
                ctx.method_25294(cx + CELL - 1, cy, cx + CELL, cy + CELL, 0x50000000);

                int maxHp = Minedrop.hp(block);
                // Трещины по уже нанесённым ударам плюс ход текущего удара.
                float crack = 1f - hp[i] / (float) maxHp;
                // Only the top block of a column that still has hits left gets the partial hit.
                // With maxHp 4 and hp 3 the crack is 0.25; half a hit later it is 0.375, which is
                // stage 3. The 0.95 cap keeps a block from looking fully broken before it
                // vanishes.
                boolean digThis = breaking && row == dig && hits.length == 5 && shown < hits[col];
                if (digThis) crack = Math.min(0.95f, crack + progress / maxHp);

                if (crack > 0.02f) {
                    // Clamped so rounding can never index past the ten overlays.
                    int stage = Math.max(0, Math.min(9, (int) (crack * 10)));
                    ctx.method_51448().method_22903();
                    // Depth 150 puts the cracks over the block texture.
                    ctx.method_51448().method_46416(0, 0, 150);
                    ctx.method_25293(DESTROY[stage], cx, cy, CELL, CELL, 0, 0, 16, 16, 16, 16);
                    ctx.method_51448().method_22909();
                }
            }

            // A tool is shown only for columns still digging, over their top intact block.
            if (breaking && dig >= 0 && hits.length == 5 && shown < hits[col]) {
                class_1799 tool = bestTool(col);
                if (!tool.method_7960()) {
                    // Замах: 0 -> 50 -> 0 за один удар.
                    float swing = (float) Math.sin(progress * Math.PI) * 50f;
                    ctx.method_51448().method_22903();
                    ctx.method_51448().method_46416(fieldX + col * CELL + CELL - 2,
                        mineY + dig * CELL + 1, 250);
                    // The tool tilts from −20 to −70 degrees and back once per hit.
                    ctx.method_51448().method_22907(
                        class_7833.field_40718.rotationDegrees(-20f - swing));
                    ctx.method_51427(tool, -14, -14);
                    ctx.method_51448().method_22909();
                }
            }
        }

        // Drawn after the blocks so the flash covers them.
        tntFlash(ctx, now);
    }

    /** Пыль от блоков, пропавших с прошлого кадра. */
    private void crumble(int[] types, long now) {
        // Only while a round is present and the arrays line up. Cells that had a block on the last
        // frame and are empty now spawn ten particles each.
        if (shownTypes != null && shownTypes.length == types.length && hasSpin()) {
            for (int i = 0; i < types.length; i++) {
                if (shownTypes[i] < 0 || types[i] >= 0) continue;

                int col = i / 6, row = i % 6;
                float cx = fieldX + col * CELL + CELL / 2f, cy = mineY + row * CELL + CELL / 2f;
                int[] colours = CRUMBS[shownTypes[i]];
                for (int p = 0; p < 10; p++) {
                    // Each particle starts within ±5 px of the cell centre, drifts up to ±0.06
                    // px/ms sideways, and starts rising at 0.02–0.10 px/ms. It takes the block's
                    // two dust colours in turn.
                    particles.add(new float[] {
                        cx + (random.nextFloat() - 0.5f) * 10,
                        cy + (random.nextFloat() - 0.5f) * 10,
                        (random.nextFloat() - 0.5f) * 0.12f,
                        -0.02f - random.nextFloat() * 0.08f,
                        now - particleBase,
                        Float.intBitsToFloat(colours[p % colours.length])});
                }
            }
        }
        // The snapshot is taken every frame. refresh() clears it on a new spin, so a round's first
        // frame spawns nothing.
        shownTypes = types.clone();
    }

    private void particles(class_332 ctx, long now) {
        if (particles.isEmpty()) return;

        ctx.method_51448().method_22903();
        // Depth 320 keeps the dust above tools (250) and TNT flashes (300).
        ctx.method_51448().method_46416(0, 0, 320);

        Iterator<float[]> it = particles.iterator();
        while (it.hasNext()) {
            float[] p = it.next();
            float t = (now - particleBase) - p[4];
            // Particles older than 650 ms are dropped from the list.
            if (t > PARTICLE_MS) { it.remove(); continue; }

            int x = Math.round(p[0] + p[2] * t);
            // The y position adds gravity of 0.00025 px/ms². With vy −0.05 at t = 400 that is −20
            // + 40 = 20 px below the start.
            int y = Math.round(p[1] + p[3] * t + 0.00025f * t * t);
            int colour = Float.floatToRawIntBits(p[5]);
            // Alpha falls linearly from 255 to 0 over the particle's life.
            int a = (int) (255 * (1 - t / (float) PARTICLE_MS));

            ctx.method_25294(x, y, x + 2, y + 2, (a << 24) | (colour & 0xFFFFFF));
        }
        ctx.method_51448().method_22909();
    }

    /** Самый сильный дроп колонки, иначе TNT, иначе ничего. */
    private class_1799 bestTool(int col) {
        // An empty stack means no tool is drawn.
        int[] drops = state.method_10561("drops");
        if (drops.length != 15) return class_1799.field_8037;

        // best is replaced only by strictly greater power, so among equals the upper row wins. Id
        // 0 serves as the zero-power baseline.
        int best = 0;
        boolean tnt = false;
        for (int row = 0; row < 3; row++) {
            int id = drops[col * 3 + row];
            Minedrop.Drop drop = Minedrop.Drop.values()[id];
            if (Minedrop.power(drop) > Minedrop.power(Minedrop.Drop.values()[best])) best = id;
            if (drop == Minedrop.Drop.TNT) tnt = true;
        }
        // Falls back to the TNT icon only when no drop in the column has power.
        if (best > 0) return SlotIcons.MINEDROP_DROPS[best];
        return tnt ? SlotIcons.MINEDROP_DROPS[Minedrop.Drop.TNT.ordinal()]
            : class_1799.field_8037;
    }

    private void tntFlash(class_332 ctx, long now) {
        if (!hasSpin()) return;
        // Active for the first 320 ms after the drops land.
        long t = elapsed() - scaled(DROP_MS);
        if (t < 0 || t > scaled(TNT_MS)) return;

        int[] drops = state.method_10561("drops");
        // fade goes from 1 to 0. The outer radius grows from 22 × 0.7 = 15.4 to 26.4 px while its
        // alpha drops from 190.
        float fade = 1f - t / (float) scaled(TNT_MS);
        for (int col = 0; col < 5; col++) {
            for (int row = 0; row < 3; row++) {
                if (drops[col * 3 + row] != Minedrop.Drop.TNT.ordinal()) continue;

                // One flash per TNT drop, centred on its column one cell below the quarry top.
                float cx = fieldX + col * CELL + CELL / 2f, cy = mineY + CELL;
                ctx.method_51448().method_22903();
                ctx.method_51448().method_46416(0, 0, 300);
                CasinoDraw.disc(
                    ctx, cx, cy, 22f * (1.2f - fade * 0.5f), 0, 360, ((int) (190 * fade) << 24) | 0xFF8A20);
                CasinoDraw.disc(
                    ctx, cx, cy, 11f * (1.2f - fade * 0.5f), 0, 360, ((int) (230 * fade) << 24) | 0xFFF0A0);
                ctx.method_51448().method_22909();
            }
        }
    }

    private void chests(class_332 ctx, long now) {
        int left = fieldX - 3, right = fieldX + CELL * 5 + 2;
        // A plank strip 3 px wider than the field on each side, cropped at the right edge.
        for (int tx = left; tx < right; tx += 16)
            ctx.method_25293(PLANKS, tx, chestY - 1, Math.min(16, right - tx), 19, 0, 0,
                Math.min(16, right - tx), 16, 16, 16);

        int[] fresh = state.method_10561("chests");
        boolean opening = hasSpin() && elapsed() >= chestAt();

        for (int col = 0; col < 5; col++) {
            int cx = fieldX + col * CELL;
            int shown = chestShown(col);

            // Columns with no multiplier show a closed chest.
            if (shown <= 0) {
                ctx.method_51448().method_22903();
                ctx.method_51448().method_46416(cx + CELL / 2f, chestY + CELL / 2f, 0);
                ctx.method_51448().method_22905(0.95f, 0.95f, 1);
                ctx.method_51427(CHEST, -8, -8);
                ctx.method_51448().method_22909();
                continue;
            }

            // Сундук, открытый в этом раунде: вспышка и растущая надпись множителя.
            boolean jumping = opening && col < fresh.length && fresh[col] > 0;
            // A chest new this round opens over half of CHEST_MS, so 200 ms in reads 0.5. Older
            // chests show fully open.
            float open = jumping
                ? Math.min(1f, (elapsed() - chestAt()) / (float) Math.max(1, scaled(CHEST_MS) / 2)) : 1f;

            ctx.method_25296(cx, chestY, cx + CELL - 1, chestY + CELL,
                0xFF5A3A14, 0xFF2A1A08);
            ctx.method_49601(cx, chestY, CELL - 1, CELL, 0xFFFFD700);

            // A glow that grows from 6 to 20 px and fades while the chest opens.
            if (jumping && open < 1f) {
                ctx.method_51448().method_22903();
                ctx.method_51448().method_46416(0, 0, 300);
                CasinoDraw.disc(
                    ctx, cx + CELL / 2f, chestY + CELL / 2f, 6f + 14f * open, 0, 360,
                    ((int) (160 * (1 - open)) << 24) | 0xFFE070);
                ctx.method_51448().method_22909();
            }

            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(cx + CELL / 2f, chestY + 5, 200);
            // The label scales from 0.55 to 0.9 as the chest opens, plus a ±0.05 wobble.
            float pop = 0.55f + 0.35f * open + 0.05f * (float) Math.sin(now / 90.0);
            ctx.method_51448().method_22905(pop, pop, 1);
            ctx.method_27534(font, class_2561.method_43470("x" + shown), 0, 0, 0xFFFFD700);
            ctx.method_51448().method_22909();
        }
    }

    private void column(class_332 ctx, boolean done, long won, boolean big, long now) {
        // right holds the column's width, not an x coordinate, and is passed as the wrap width.
        int cx = x + SCENE_W + 8, right = x + w - cx, yy = y + 6;
        // Precedence reads free() || (lastFree() && !done). The last free spin therefore keeps the
        // bonus heading until its animation ends.
        boolean bonusField = (free() || lastFree() && !done) && !bonusReveal();

        yy = wrapped(ctx, bonusField ? t("minedrop.bonus_on") : t("minedrop.title_line"),
            cx, yy, right, bonusField ? BONUS_ACCENT : ACCENT);

        int m = shownMultiplier(); // во время анимации растёт вместе с сундуками
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(cx, yy + 2, 0);
        // The multiplier is drawn at double size, and the label beside it starts 44 px to the
        // right.
        ctx.method_51448().method_22905(2f, 2f, 1);
        ctx.method_27535(font, class_2561.method_43470("x" + m),
            0, 0, m > 1 ? 0xFFFFD700 : 0xFF9AA4B8);
        ctx.method_51448().method_22909();
        yy = wrapped(ctx, bonusField ? t("minedrop.mult_bonus") : t("minedrop.mult_base"),
            cx + 44, yy + 2, right - 44, 0xFF8A8A8A);
        // Keeps the win line from rising when the texts above are short.
        yy = Math.max(yy, y + 34);

        if (hasSpin() && !showInfo) {
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(cx, yy + 2, 0);
            float scale = big ? 1.5f + 0.06f * (float) Math.sin(now / 90.0) : 1.3f;
            ctx.method_51448().method_22905(scale, scale, 1);
            // Shows the running win, a spinning label while nothing has paid yet, or a no-win
            // label once finished.
            class_2561 value = won > 0 ? class_2561.method_43470(money(won))
                : (animating() ? t("slots.meter_spin") : t("slots.nothing"));
            ctx.method_27535(font, value, 0, 0, won > 0 ? (big ? 0xFFFFD700 : 0xFFFFF1C0) : 0xFF8A8A8A);
            ctx.method_51448().method_22909();
            yy += 18;
        }

        if (bonusField) {
            yy = wrapped(ctx, t("slots.free_left", state.method_10550("free"), state.method_10550("freeTotal")),
                cx, yy, right, 0xFFFFFFFF);
            // The stored bonus total already includes this spin's won. Swapping it for the
            // revealed amount makes the total count up, so 900 − 300 + 120 = 720 mid-animation.
            long bonusWon = state.method_10537("bonusWon") - state.method_10537("won")
                + (done ? state.method_10537("won") : won);
            yy = wrapped(ctx, t("slots.bonus_won", money(bonusWon)), cx, yy, right, 0xFFFFD700);
            if (done && state.method_10550("added") > 0) {
                yy = wrapped(ctx, t("slots.retrigger", state.method_10550("added")),
                    cx, yy, right, 0xFF7AFF9A);
            }
        }

        long lastBonus = state.method_10537("lastBonus");
        // When a bonus has just ended, auto play stops once for this spin id, then the bonus
        // result is shown.
        if (state.method_10550("phase") == 0 && lastBonus >= 0 && done) {
            if (autoStoppedAt != lastSpin) {
                autoStoppedAt = lastSpin;
                autoPlay = false;
            }
            yy = wrapped(ctx, t("slots.bonus_over", money(lastBonus)), cx, yy + 4, right, 0xFFFFD700);
        }

        // The rule line shows only outside the bonus.
        if (!bonusField) {
            wrapped(ctx, t("minedrop.rule", 3, 8), cx, yy + 4, right, 0xFF8A8A8A);
        }
    }

    private void banner(class_332 ctx, class_2561 text, int pcx, int pcy,
                        int colour, long now) {
        ctx.method_51448().method_22903();
        // Depth 420 keeps the banner above the field, tools and particles.
        ctx.method_51448().method_46416(pcx, pcy, 420);
        // The scale pulses between 1.12 and 1.28, and the dark box is sized from the text width.
        float s = 1.2f + 0.08f * (float) Math.sin(now / 110.0);
        ctx.method_51448().method_22905(s, s, 1);
        int wdt = font.method_27525(text);
        ctx.method_25294(-wdt / 2 - 4, -3, wdt / 2 + 4, 11, 0xD0100808);
        ctx.method_27534(font, text, 0, 0, colour);
        ctx.method_51448().method_22909();
    }

    private void sounds(boolean done, boolean big) {
        if (!hasSpin()) return;
        long t = elapsed() - scaled(DROP_MS);
        // The TNT sound plays once, when the drops land, and only if some drop is TNT.
        if (!tntVoiced && t >= 0) {
            tntVoiced = true;
            for (int id : state.method_10561("drops")) {
                if (id == Minedrop.Drop.TNT.ordinal()) {
                    play(class_3417.field_15152.comp_349(), 1.4f, 0.35f);
                    break;
                }
            }
        }

        int shown = stepsShown();
        // Plays one sound per newly shown step, catching up if several passed between frames.
        // Pitch rises 0.04 per hit, up to +0.5.
        while (voicedHits < shown) {
            voicedHits++;
            play(class_3417.field_14658, 0.9f + Math.min(0.5f, voicedHits * 0.04f), 0.5f);
        }

        // The chest sound is marked done at chestAt() even when no chest opened, so it is not
        // checked again.
        if (!chestVoiced && hasSpin() && elapsed() >= chestAt()) {
            chestVoiced = true;
            if (anyChest()) play(class_3417.field_14982, 1f, 0.8f);
        }

        // One closing sound per round, chosen in order: max win twice, then bonus or big win, then
        // any win.
        if (done && !finishVoiced) {
            finishVoiced = true;
            long won = state.method_10537("won");
            if (state.method_10577("maxWin")) {
                play(GalaxySounds.CASINO_JACKPOT, 1f, 1f);
                play(GalaxySounds.CASINO_JACKPOT, 0.75f, 1.0f);
            } else if (state.method_10550("eyes") >= 3 || big) {
                play(GalaxySounds.CASINO_JACKPOT, 1f, 1f);
            } else if (won > 0) {
                play(GalaxySounds.CASINO_WIN, 1.1f, 0.6f);
            }
        }
    }

    /** Следующий спин после паузы: фриспины всегда, обычные при включённом автоигре. */
    private void autoAdvance(boolean done) {
        // Waits for a finished round, no pending send, no banner, and a visible, enabled spin
        // button.
        if (!done || awaitingSpin || bonusReveal() || !spin.field_22763 || !spin.field_22764) return;

        // The pause is 900 ms in free spins and 600 ms otherwise, halved under turbo, counted from
        // the end of the animation.
        long pause = free() ? FREE_PAUSE_MS : AUTO_PAUSE_MS;
        if (fastSpins) pause /= TURBO_DIVISOR;
        if (elapsed() < length() + pause) return;

        // Free spins are sent whether or not auto play is on.
        if (free()) {
            awaitingSpin = true;
            send("spin", 0, bet());
        } else if (autoPlay) {
            // Auto play switches itself off when the balance is below the bet.
            if (state.method_10537("balance") < bet()) { autoPlay = false; return; }
            awaitingSpin = true;
            send("spin", 0, bet());
        }
    }

    private static String mult(int hundredths) {
        // The input is in hundredths: 300 gives "x3" and 250 gives "x2.50". Locale.ROOT keeps the
        // dot as the decimal separator.
        return hundredths % 100 == 0 ? "x" + (hundredths / 100)
            : "x" + String.format(Locale.ROOT, "%.2f", hundredths / 100.0);
    }

    private void drawInfo(class_332 ctx) {
        ctx.method_51448().method_22903();
        // Depth 450 puts the overlay over everything else in the panel.
        ctx.method_51448().method_46416(0, 0, 450);
        ctx.method_25294(x, y, x + w, y + h, 0xF0101410);
        ctx.method_49601(x, y, w, h, 0xFF8AD06A);

        int left = x + 8, yy = y + 6;
        yy = wrapped(ctx, t("minedrop.info_title"), left, yy, w - 16, 0xFFFFD700) + 2;

        int col = 0, row = yy;
        // One entry per block type, four per row, each showing its payout multiplier and its hp.
        for (Minedrop.Block block : Minedrop.Block.values()) {
            int ix = left + col * ((w - 16) / 4);
            ctx.method_25293(TEXTURES[block.ordinal()], ix, row - 2, 10, 10, 0, 0, 16, 16, 16, 16);
            ctx.method_51439(font, class_2561.method_43470(
                mult(Minedrop.pays(block)) + " · " + Minedrop.hp(block)),
                ix + 13, row, 0xFFFFFFFF, false);
            if (++col == 4) { col = 0; row += 12; }
        }
        // After a partly filled last row, the text starts one line further down.
        yy = row + (col == 0 ? 2 : 14);
        yy = wrapped(ctx, t("minedrop.info_dig"), left, yy, w - 16, 0xFFFFFFFF);
        yy = wrapped(ctx, t("minedrop.info_chest"), left, yy, w - 16, 0xFFFFFFFF);
        yy = wrapped(ctx, t("minedrop.info_bonus", 3, 8, 4), left, yy, w - 16, 0xFFFFFFFF);
        wrapped(ctx, t("minedrop.info_rtp", 1000), left, yy + 4, w - 16, 0xFF8A8A8A);

        ctx.method_51448().method_22909();
    }
}
