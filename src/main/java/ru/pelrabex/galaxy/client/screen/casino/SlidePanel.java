/*
 * Client-side Slide panel that draws a horizontal strip of multiplier cards, animates it to a
 * landing card and shows recent results, the round status, the bet list and target controls, all
 * read from the server-synced compound `state`. Each frame, render calls refresh() first, which
 * compares the tag's round and phase with the last seen values, rebuilds the strip on a new round,
 * arms the slide timer and sounds on entering SLIDING, and toggles the buttons. The drawing
 * methods then read the same tag plus the fields values, landShift and slideStarted. Multipliers
 * are integer hundredths throughout, so 200 means x2.
 */
package ru.pelrabex.galaxy.client.screen.casino;

import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;

import ru.pelrabex.galaxy.casino.game.Slide;
import ru.pelrabex.galaxy.casino.table.SlideTable;
import ru.pelrabex.galaxy.sound.GalaxySounds;

/**
 * Панель Slide: лента множителей, список ставок и выбор цели.
 */
@Environment(EnvType.CLIENT)
public final class SlidePanel extends CasinoPanel {

    private static final int CARD_W = 30;
    private static final int CARD_H = 44;
    /**
     * Spacing between the left edges of neighbouring cards: a 30px card plus a 4px gap gives 34px.
     */
    private static final int STEP = CARD_W + 4;
    private static final int CARDS = 64;
    /** Карта, под которой останавливается лента. */
    private static final int LAND = 54;
    /**
     * Card index under the pointer when a slide begins; the idle strip also drifts between START
     * and START + 2.
     */
    private static final int START = 4;
    /**
     * Length of the slide animation; it equals 100 units of the tag's "left" counter at 50 ms
     * each, as refresh() assumes.
     */
    private static final long SLIDE_MS = 5000;

    /**
     * Quick-pick targets in hundredths, from x1.5 up to x1000.
     */
    private static final int[] PRESETS = {150, 200, 300, 500, 1_000, 2_500, 10_000, 100_000};
    /**
     * Static, so the chosen target is shared by every instance of this panel and stays set when
     * the panel is rebuilt.
     */
    private static int target = 200;

    private class_4185 bet;
    private class_4185 clear;
    private class_4185 minus;
    private class_4185 plus;

    private int stripX, stripY, stripW;
    private int column;

    /**
     * Starting at -1 makes the first refresh() count as both a new round and a new phase.
     */
    private int lastPhase = -1;
    private int lastRound = -1;
    private long slideStarted;
    private int[] values = new int[0];
    private float landShift;
    private int lastPassed = -1;
    /**
     * Starts true so no win or lose sound plays until refresh() arms it at the start of a slide.
     */
    private boolean finishVoiced = true;

    @Override
    boolean betLocked() {
        return state.method_10550("phase") != SlideTable.Phase.BETTING.ordinal()
                || mine() != null;
    }

    @Override
    protected void init() {
        stripX = x + 4;
        stripY = y + 20;
        stripW = 280;

        column = x + stripW + 12;
        // Width of the right-hand control column, which runs from column to the panel's right
        // edge.
        int col = x + w - column;

        minus = button(class_2561.method_43470("−"), column, y + 30, col / 2 - 2, 16,
                btn -> target = step(target, -1));
        plus = button(class_2561.method_43470("+"), column + col / 2, y + 30, col / 2 - 2, 16,
                btn -> target = step(target, 1));

        // Presets fill a 4-wide grid with rows 18px apart; each lambda captures its own copy of
        // value.
        int presetW = col / 4;
        for (int i = 0; i < PRESETS.length; i++) {
            int value = PRESETS[i];
            button(class_2561.method_43470(preset(value)), column + i % 4 * presetW, y + 50 + i / 4 * 18,
                    presetW - 2, 16, btn -> target = value);
        }

        // Bet and clear share one spot; refresh() shows only one of them at a time.
        bet = button(t("slide.bet"), column, y + h - 18, col, 16, btn -> send("bet", target, bet()));
        clear = button(t("slide.clear"), column, y + h - 18, col, 16, btn -> send("clear", 0, 0L));
    }

    /** Шаг растёт с множителем: от 0.1x внизу до 50x наверху. */
    private static int step(int value, int direction) {
        // Going down uses the step size just below the current value, so stepping down from a
        // threshold uses the finer step: step(200, -1) gives probe 199, inc 10, and result 190,
        // while step(200, 1) gives inc 50 and (4 + 1) * 50 = 250.
        int probe = direction < 0 ? value - 1 : value;
        int inc = probe < 200 ? 10 : probe < 1_000 ? 50 : probe < 10_000 ? 500 : 5_000;
        // Off-grid values snap onto the step grid, so step(215, 1) gives 250 and step(215, -1)
        // gives 214 / 50 * 50 = 200, before Slide.clampTarget bounds the result.
        int snapped = direction > 0 ? (value / inc + 1) * inc : (value - 1) / inc * inc;
        return Slide.clampTarget(snapped);
    }

    private class_2487 mine() {
        // Reads the "bets" list of compound tags (NBT type 10) and returns the first row flagged
        // "mine", or null when the player has no bet.
        for (class_2520 element : state.method_10554("bets", 10)) {
            class_2487 row = (class_2487) element;
            if (row.method_10577("mine")) return row;
        }
        return null;
    }

    private SlideTable.Phase phase() {
        SlideTable.Phase[] phases = SlideTable.Phase.values();
        // The synced ordinal is clamped into the enum's range, so an out-of-range value still maps
        // to a phase instead of throwing.
        return phases[Math.max(0, Math.min(phases.length - 1, state.method_10550("phase")))];
    }

    @Override
    protected void refresh() {
        int phase = state.method_10550("phase");
        int round = state.method_10550("round");

        // The strip is rebuilt only when the round number changes; a "result" of 0 at that moment
        // leaves the landing card with its random value.
        if (round != lastRound) {
            lastRound = round;
            layout(round, state.method_10550("result"));
        }

        if (phase != lastPhase) {
            if (phase == SlideTable.Phase.SLIDING.ordinal()) {
                // Продолжаем с того места, где застал сервер, а не с нуля.
                slideStarted = System.currentTimeMillis() - (100 - state.method_10550("left")) * 50L;
                // If this is the first phase the panel has seen, the slide was already running
                // when it opened, and the finish sound stays suppressed.
                finishVoiced = lastPhase < 0;
                lastPassed = -1;
            }
            lastPhase = phase;
        }

        boolean betting = phase == SlideTable.Phase.BETTING.ordinal();
        class_2487 mine = mine();
        // Bet is shown until the player has a bet; during other phases it stays visible but
        // disabled and is relabelled "next".
        bet.field_22764 = mine == null;
        bet.field_22763 = betting;
        bet.method_25355(betting ? t("slide.bet") : t("slide.next"));
        clear.field_22764 = mine != null && betting;
        minus.field_22763 = plus.field_22763 = betting && mine == null;
    }

    /** Строит ленту целиком по номеру раунда. */
    private void layout(int round, int result) {
        // Seeded by the round number, so the same round always produces the same strip and the
        // same landShift.
        Random random = new Random(round * 7919L + 13L);
        values = new int[CARDS];
        for (int i = 0; i < CARDS; i++) values[i] = Slide.result(random);
        values[LAND] = result > 0 ? result : values[LAND];
        // Останавливаем не ровно под риской, а слегка сбоку.
        landShift = (random.nextFloat() - 0.5f) * 0.6f;
    }

    /**
     * Текущая позиция в карточках: у какой карты риска.
     */
    private float position(long now) {
        SlideTable.Phase phase = phase();

        // Before any round has been seen, the strip drifts two cards every 20 s and then jumps
        // back: at now % 20000 = 5000 the position is 4.5.
        if (lastRound <= 0) return START + (now % 20_000) / 20_000f * 2f;
        if (phase == SlideTable.Phase.SLIDING) {
            float p = Math.max(0f, Math.min(1f, (now - slideStarted) / (float) SLIDE_MS));
            // Лента стартует быстро и замедляется к месту остановки.
            float eased = 1f - (float) Math.pow(1f - p, 4.0);
            // With LAND 54 and landShift 0.1, the strip travels 50.1 cards from START.
            return START + (LAND + landShift - START) * eased;
        }
        return LAND + landShift;
    }

    @Override
    protected void render(class_332 context, int mouseX, int mouseY, float delta) {
        // Runs before any drawing so the cached layout, timer and button states match the current
        // tag.
        refresh();
        long now = System.currentTimeMillis();

        history(context);
        strip(context, now);
        status(context, now);
        bets(context);
        controls(context);
    }

    /** Последние остановки с цветом множителя. */
    private void history(class_332 context) {
        int[] history = state.method_10561("history");
        int hx = stripX;
        // Badges are 33px wide and placed 35px apart (STEP + 1); the loop stops at the first badge
        // that would not fit inside the strip width.
        for (int i = 0; i < history.length && hx + STEP <= stripX + stripW; i++, hx += STEP + 1) {
            int value = history[i];
            context.method_25294(hx, y + 4, hx + CARD_W + 3, y + 15, tierCard(value));
            context.method_49601(hx, y + 4, CARD_W + 3, 11, tierGem(value));
            // Pushes the matrix so the 0.7 scale applies only to this label; the pop below
            // restores it.
            context.method_51448().method_22903();
            context.method_51448().method_46416(hx + (CARD_W + 3) / 2f, y + 6.5f, 0f);
            context.method_51448().method_22905(0.7f, 0.7f, 1f);
            context.method_27534(font, class_2561.method_43470(shortValue(value)), 0, 0, 0xFFFFFFFF);
            context.method_51448().method_22909();
        }
    }

    private void strip(class_332 context, long now) {
        int top = stripY;
        int bottom = stripY + CARD_H + 12;

        context.method_25294(stripX - 2, top - 2, stripX + stripW + 2, bottom + 2, 0xFF0A1018);
        context.method_25296(stripX, top, stripX + stripW, bottom, 0xFF16202C, 0xFF0C121A);

        float pos = position(now);
        float centre = stripX + stripW / 2f;
        boolean landed = phase() == SlideTable.Phase.RESULT;

        // Cards are clipped to the strip box until method_44380 ends the clip.
        CasinoDraw.scissor(context, stripX, top, stripX + stripW, bottom);
        for (int i = 0; i < values.length; i++) {
            // Card i sits (i - pos) steps from the centre: with pos = 54.1, card 54 is drawn 3.4px
            // left of the pointer.
            float cx = centre + (i - pos) * STEP;
            // Skips cards lying more than one card width outside the strip.
            if (cx < stripX - CARD_W || cx > stripX + stripW + CARD_W) continue;
            boolean hit = landed && i == LAND;
            card(context, Math.round(cx - CARD_W / 2f), top + 6, values[i], hit, now);
        }
        context.method_44380();

        // Мягкие затемнённые края поверх карт.
        context.method_51448().method_22903();
        // The z offset of 300 puts the edge fades and the pointer in front of the cards.
        context.method_51448().method_46416(0f, 0f, 300f);
        for (int i = 0; i < 24; i++) {
            // Alpha falls from 200 at the outer column toward about 8 at the 24th column; shifting
            // it into the top byte gives translucent black.
            int alpha = (int) (200f * (1f - i / 24f));
            context.method_25294(stripX + i, top, stripX + i + 1, bottom, alpha << 24);
            context.method_25294(stripX + stripW - i - 1, top, stripX + stripW - i, bottom, alpha << 24);
        }

        int px = Math.round(centre);
        // Двухцветный указатель.
        context.method_25294(px, top, px + 1, bottom, 0xC0FFFFFF);
        CasinoDraw.polygon(context, px + 0.5f, bottom + 1, 5f, 3, 0f, 0xFFFFD700);
        context.method_51448().method_22909();

        // Щелчок на каждой пересечённой карте.
        if (phase() == SlideTable.Phase.SLIDING) {
            // Rounds the position to the card nearest the pointer; a click plays each time that
            // index changes, except on the first frame after lastPassed is reset.
            int passed = (int) Math.floor(pos + 0.5f);
            if (passed != lastPassed) {
                if (lastPassed >= 0) play(GalaxySounds.CASINO_CHIP, 1.3f, 0.25f);
                lastPassed = passed;
            }
        }
    }

    private void card(class_332 context, int cx, int cy, int value, boolean hit, long now) {
        int fill = tierCard(value);
        int gem = tierGem(value);

        context.method_25294(cx, cy, cx + CARD_W, cy + CARD_H, fill);
        context.method_25294(cx + 1, cy + 1, cx + CARD_W - 1, cy + 2, 0x40FFFFFF);
        // Outside the landed card, the border is the gem colour with each RGB channel halved and
        // forced opaque.
        context.method_49601(cx, cy, CARD_W, CARD_H, hit ? 0xFFFFFFFF : 0xFF000000 | (gem >> 1 & 0x7F7F7F));

        // Polygon sides follow the same tier thresholds as tierCard and tierGem: 3 below x2, up to
        // 6 from x100.
        int sides = value < 200 ? 3 : value < 1_000 ? 4 : value < 10_000 ? 5 : 6;
        // The landed card's gems make one full turn every 3 seconds.
        float spin = hit ? now % 3000 / 3000f * 360f : 0f;
        CasinoDraw.polygon(context, cx + CARD_W / 2f, cy + 15, 10f, sides, spin, gem);
        CasinoDraw.polygon(context, cx + CARD_W / 2f, cy + 13, 5f, sides, spin, 0x80FFFFFF);

        context.method_51448().method_22903();
        context.method_51448().method_46416(cx + CARD_W / 2f, cy + CARD_H - 11, 0f);
        context.method_51448().method_22905(0.7f, 0.7f, 1f);
        context.method_27534(font, class_2561.method_43470(shortValue(value)), 0, 0, 0xFFFFFFFF);
        context.method_51448().method_22909();

        if (hit) context.method_49601(cx - 1, cy - 1, CARD_W + 2, CARD_H + 2, 0xFFFFD700);
    }

    private void status(class_332 context, long now) {
        int sy = stripY + CARD_H + 18;
        SlideTable.Phase phase = phase();
        class_2487 mine = mine();

        class_2561 text;
        int colour = 0xFFFFFFFF;

        if (phase == SlideTable.Phase.BETTING) {
            text = state.method_10554("bets", 10).isEmpty()
                    ? t("slide.waiting")
                    : t("slide.starts", CasinoDraw.seconds(state.method_10550("left")));
            colour = 0xFF8A8A8A;
        } else if (phase == SlideTable.Phase.SLIDING) {
            text = t("slide.sliding");
        } else {
            int result = state.method_10550("result");
            if (mine != null && mine.method_10537("won") > 0) {
                text = t("slide.won", shortValue(result), money(mine.method_10537("won")));
                colour = 0xFF7AFF9A;
            } else if (mine != null) {
                text = t("slide.lost", shortValue(result));
                colour = 0xFFFF7A7A;
            } else {
                text = t("slide.result", shortValue(result));
                colour = tierGem(result);
            }
            // The result sound plays once per slide, and only for a player who has a bet.
            if (!finishVoiced) {
                finishVoiced = true;
                if (mine != null && mine.method_10537("won") > 0) {
                    play(GalaxySounds.CASINO_WIN, 1f, 0.8f);
                } else if (mine != null) {
                    play(GalaxySounds.CASINO_LOSE, 1f, 0.5f);
                }
            }
        }
        context.method_27535(font, text, stripX, sy, colour);
    }

    private void bets(class_332 context) {
        class_2499 list = state.method_10554("bets", 10);
        int by = stripY + CARD_H + 32;
        context.method_51439(font, t("slide.bets", list.size()), stripX, by, 0xFFFFD700, false);
        by += 11;
        boolean result = phase() == SlideTable.Phase.RESULT;
        // Rows stop when the next one would pass the panel's bottom edge.
        for (int i = 0; i < list.size() && by + 9 <= y + h; i++, by += 10) {
            class_2487 row = list.method_10602(i);
            boolean mine = row.method_10577("mine");
            String name = row.method_10558("name");
            context.method_51439(font, class_2561.method_43470(name), stripX, by, mine ? 0xFFFFD700 : 0xFFFFFFFF, false);
            context.method_51439(font, class_2561.method_43470(money(row.method_10537("amount")) + "  " + shortValue(row.method_10550("target"))),
                    stripX + 96, by, 0xFF8A8A8A, false);
            if (result) {
                long won = row.method_10537("won");
                context.method_51439(font, class_2561.method_43470(won > 0 ? "+" + money(won) : "—"),
                        stripX + 210, by, won > 0 ? 0xFF7AFF9A : 0xFFFF7A7A, false);
            }
        }
    }

    private void controls(class_332 context) {
        int col = x + w - column;
        class_2487 mine = mine();
        // Once a bet exists, its target replaces the local selection everywhere in this column.
        int shown = mine != null ? mine.method_10550("target") : target;

        context.method_51439(font, t("slide.target"), column, y + 4, 0xFF8A8A8A, false);
        context.method_51448().method_22903();
        context.method_51448().method_46416(column, y + 14, 0f);
        context.method_51448().method_22905(1.5f, 1.5f, 1f);
        context.method_27535(font, class_2561.method_43470(shortValue(shown)), 0, 0, tierGem(shown));
        context.method_51448().method_22909();

        // Шанс: 97% / множитель; текст переносится по ширине колонки.
        int ty = y + 90;
        // For example, 200 gives 0.97 / 2 * 100 = 48.50%; targets below 97 would exceed 100% and
        // are capped.
        double chance = Math.min(100.0, 0.97 / (shown / 100.0) * 100.0);
        ty = wrapped(context, t("slide.chance", String.format(java.util.Locale.ROOT, "%.2f", chance)),
                column, ty, col, 0xFFFFFFFF);
        long stake = mine != null ? mine.method_10537("amount") : bet();
        // The payout is the stake times the target in hundredths, with integer division: 1000 at
        // 250 shows 2500.
        ty = wrapped(context, t("slide.payout", money(stake * shown / 100)), column, ty, col, 0xFFFFD700);
        if (mine != null) {
            wrapped(context, t("slide.your_bet", money(stake)), column, ty, col, 0xFF8A8A8A);
        }
    }

    private static String preset(int hundredths) {
        // 100_000 gives "x1k"; whole multipliers drop the decimals (200 gives "x2"), and
        // one-decimal values such as 150 give "x1.5".
        if (hundredths >= 100_000) return "x" + hundredths / 100_000 + "k";
        if (hundredths % 100 == 0) return "x" + hundredths / 100;
        return hundredths % 10 == 0 ? String.format(java.util.Locale.ROOT, "x%.1f", hundredths / 100.0)
                : "x" + Slide.format(hundredths);
    }

    /**
     * Four colour tiers: below x2, below x10, below x100, and x100 or more.
     */
    private static int tierCard(int value) {
        return value < 200 ? 0xFF26303C : value < 1_000 ? 0xFF1A3460
                : value < 10_000 ? 0xFF124A44 : 0xFF4E3A0C;
    }

    private static int tierGem(int value) {
        return value < 200 ? 0xFF8A9AAC : value < 1_000 ? 0xFF3A8AF0
                : value < 10_000 ? 0xFF2ED6A8 : 0xFFFFC83A;
    }

    /** Компактно — карта 30px. */
    private static String shortValue(int hundredths) {
        // 10_000 or more shows a whole multiplier ("x100"); 1_000 to 9_999 shows one decimal, so
        // 2500 gives "x25.0".
        if (hundredths >= 10_000) return "x" + hundredths / 100;
        if (hundredths >= 1_000) return String.format(java.util.Locale.ROOT, "x%.1f", hundredths / 100.0);
        return "x" + Slide.format(hundredths);
    }
}
