package ru.pelrabex.galaxy.casino.game;

import java.util.Locale;
import java.util.Random;

/** «Слайд» — вся математика игры без единой зависимости от сервера. */
public final class Slide {

    private Slide() {}

    /** Доля возврата игроку (RTP 97%). */
    public static final double HOUSE = 0.97;

    /** Потолок результата в сотых: 1000.00 */
    public static final int CAP = 100_000;

    /** Минимальная цель в сотых: 1.01. */
    public static final int MIN_TARGET = 101;

    /** Случайный результат в сотых, от 1.00 до {@link #CAP}. */
    public static int result(Random rng) {
        // u is never 0, so the division stays finite. At u = 1e-9 the point is far above CAP and
        // gets cut to it.
        double u = Math.max(1e-9, rng.nextDouble()); // защита от 0
        // P(point ≥ x) = 0.97/x, e.g. a 2.00 target hits 48.5% of the time.
        double point = HOUSE / u;
        // Happens when u is above 0.97, about 3% of spins. These results are raised to 1.00.
        if (point < 1.0) {
            return 100;
        }
        // Truncates, so a point of 2.456 becomes 245.
        return (int) Math.min(CAP, Math.floor(point * 100));
    }

    /** Поднимает цель в рамки допустимых значений. */
    public static int clampTarget(int target) {
        // Example: 50 becomes 101 and 200000 becomes 100000.
        return Math.max(MIN_TARGET, Math.min(CAP, target));
    }

    /** {@code hundredths} в сотых форматируется, например 12300 становится 123.00. */
    public static String format(int hundredths) {
        return String.format(Locale.ROOT, "%d.%02d", hundredths / 100, hundredths % 100);
    }
}
