package ru.pelrabex.galaxy.casino.game;

import java.util.Random;

/**
 * «Авиатор» — самолёт летит вверх, можно забрать в любой момент, но он может
 * упасть.
 *
 * <p>Заранее разыгрывается «посадка» L и точка падения C. Если долетели до L раньше
 * падения — забрали L, иначе теряли всё. Вероятность долететь до x:
 * <pre>
 *   P(x) = P(C &gt;= x) = 0.97 / x
 * </pre>
 * Посадка выбирается в коридоре {@value #LAND_MIN}–{@value #LAND_MAX}
 * с плотностью ∝ 1/land (логарифмически равномерно).
 *
 * <p>Множитель здесь в сотых: 175 = x1.75.
 */
public final class Aviator {

    /** Нижняя граница посадки в сотых. */
    public static final int LAND_MIN = 120;
    /** Верхняя граница посадки в сотых. */
    public static final int LAND_MAX = 1200;

    private Aviator() {
    }

    /** Итог полёта до касания множителя посадки. */
    public record Flight(int land, int crash, boolean won) {

        /** Множитель, на котором закончилась ставка: цель либо падение. */
        public int end() {
            return won ? land : crash;
        }
    }

    /**
     * Полёт со ставкой: посадка и точка падения разыгрываются сразу.
     */
    public static Flight fly(Random rng) {
        // The target is drawn before the crash point, so both values come from one sequence of rng
        // calls in a fixed order; swapping the two lines changes the outcome for a given seed.
        int land = landing(rng);
        int crash = Crash.crashPoint(rng);
        // Strictly greater: a crash exactly on the target counts as a loss.
        return new Flight(land, crash, crash > land);
    }

    /**
     * Посадка ~ 1/x на коридоре {@value #LAND_MIN}–{@value #LAND_MAX} (логарифмически
     * равномерно).
     */
    public static int landing(Random rng) {
        double lo = Math.log(LAND_MIN);
        double hi = Math.log(LAND_MAX);
        // Uniform in log space; for example nextDouble 0.5 gives exp((ln120+ln1200)/2) ≈ 379, the
        // geometric mean of the corridor.
        return (int) Math.round(Math.exp(lo + (hi - lo) * rng.nextDouble()));
    }

    /**
     * Шанс долететь до посадки {@code land} (в сотых).
     */
    public static double chance(int land) {
        // Hundredths are turned into an x value; for example land 200 gives 0.97 / 2.0 = 0.485.
        return Crash.HOUSE / (land / 100.0);
    }
}
