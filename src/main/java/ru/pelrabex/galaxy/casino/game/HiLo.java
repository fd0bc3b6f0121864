package ru.pelrabex.galaxy.casino.game;

import java.util.Random;

/**
 * Higher or Lower: угадай, будет ли следующая карта старше или младше.
 * За каждую удачную угадайку ставка умножается на множитель — чем
 * вероятнее угадать, тем он меньше. Проигрыш обнуляет сумму, карта той же
 * высоты оставляет её как есть.
 */
public final class HiLo {

    public static final double HOUSE = 0.96;
    public static final int CAP = 100_000;
    /** Наибольшая высота карты. */
    public static final int TOP = 12;

    private int card;
    private int total = 100;
    private int guesses;
    private boolean active;
    private boolean lost;
    private boolean push;

    public int card() {
        return card;
    }

    public int total() {
        return total;
    }

    public int guesses() {
        return guesses;
    }

    public boolean active() {
        return active;
    }

    public boolean lost() {
        return lost;
    }

    /** Последняя угадайка пришла к карте той же высоты. */
    public boolean push() {
        return push;
    }

    /** Высота карты: {@code 0..12}, ранг 12 становится младшим, остальные сдвигаются на одну вверх. */
    public static int value(int card) {
        // Cards.rank is expected to give 0..12; rank 12 maps to height 0 and every other rank
        // moves up one, so heights stay within 0..TOP.
        int rank = Cards.rank(card);
        return rank == 12 ? 0 : rank + 1;
    }

    public void start(Random rng) {
        this.card = rng.nextInt(52);
        this.total = 100;
        this.guesses = 0;
        this.active = true;
        this.lost = false;
        this.push = false;
    }

    /** Множитель за угадайку «старше» от карты высотой {@code value}. */
    public static int higher(int value) {
        return step(TOP - value);
    }

    /** Множитель за угадайку «младше» от карты высотой {@code value}. */
    public static int lower(int value) {
        return step(value);
    }

    /** Множитель в сотых по числу выигрышных высот, не меньше 1.00; ноль, если выиграть нельзя. */
    private static int step(int wins) {
        if (wins == 0) return 0;
        // 1148 hundredths divided by the number of winning heights: with 12 wins it is 95 and the
        // floor lifts it to 1.00, 4 wins give 2.87, 1 win gives 11.48. Truncation rounds the
        // multiplier down.
        return Math.max(100, (int) (1148.0 / wins));
    }

    public int higher() {
        return higher(value(card));
    }

    public int lower() {
        return lower(value(card));
    }

    /** Угадывает, старше ({@code true}) или младше ({@code false}) будет карта. */
    public boolean guess(Random rng, boolean high) {
        if (!active) return false;
        int multiplier = high ? higher() : lower();
        // A zero multiplier means no height can win (height 0 for lower, TOP for higher); the
        // guess is refused and no card is drawn.
        if (multiplier == 0) return false;
        int was = value(card);
        card = rng.nextInt(52);
        guesses++;
        // Equal heights keep the total and leave the game active, but guesses still goes up, so
        // skip is no longer allowed.
        push = value(card) == was;
        if (push) return true;
        boolean right = high ? value(card) > was : value(card) < was;
        if (!right) {
            active = false;
            lost = true;
            total = 0;
            return false;
        }
        // The long keeps total * multiplier from overflowing int before the division; for example
        // 100 * 287 / 100 gives 287.
        total = (int) ((long) total * multiplier / 100L);
        // Reaching CAP clamps the total and ends the game, just as cashing out does.
        if (total >= CAP) {
            total = CAP;
            active = false;
        }
        return true;
    }

    /** Пропускает карту в новой партии. После первой угадайки нельзя. */
    public boolean skip(Random rng) {
        if (!active || guesses > 0) return false;
        card = rng.nextInt(52);
        return true;
    }

    public boolean cashOut() {
        if (!active) return false;
        active = false;
        return true;
    }
}
