package ru.pelrabex.galaxy.casino.game;

import java.util.Locale;
import java.util.Random;

/**
 * «Ракета» (Crash): множитель растёт вместе с полётом, и вы должны
 * забрать текущий множитель ДО того как ракета взорвётся.
 * Если не успели — ставка сгорает.
 *
 * <p>Краш-генератор даёт {@code C = 0.97 / U}: так
 * P(C ≥ x) = 0.97/x (house-edge 3%).
 *
 * <p>Множитель растёт по экспоненте {@code e^(0.06·t)}.
 */
public final class Crash {

    public static final double HOUSE = 0.97;
    /** Множитель как e^(RATE*t), t в секундах. */
    public static final double RATE = 0.06;
    public static final int CAP = 100_000; // до 1000.00x

    private Crash() {
    }

    /** Точка взрыва в сотых (100 = 1.00x). */
    public static int crashPoint(Random rng) {
        // The floor keeps u = 0 from dividing by zero; any u above 0.97 crashes at 1.00x.
        double u = Math.max(1e-9, rng.nextDouble());
        double p = HOUSE / u;
        if (p < 1.0) {
            return 100; // мгновенный взрыв на старте
        }
        // Floored to hundredths; for example u = 0.5 gives 1.94, which becomes 194.
        return (int) Math.min(CAP, Math.floor(p * 100.0));
    }

    /** Множитель в сотых после тика (20 тиков = секунда). */
    public static int multiplierAt(int tick) {
        // For example tick 200 (10 s) gives floor(100*e^0.6) = 182.
        return (int) Math.min(CAP, Math.floor(100.0 * Math.exp(RATE * tick / 20.0)));
    }

    /** {@code 179} → «1.79». */
    public static String format(int hundredths) {
        return String.format(Locale.ROOT, "%d.%02d", hundredths / 100, hundredths % 100);
    }
}
