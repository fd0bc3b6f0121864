/*
 * Models a single-zero wheel. spin picks one of 37 pockets uniformly, covers decides whether a bet
 * kind and index win on a number, and Bet.returns turns that into a multiple that includes the
 * stake. Zero loses every bet except STRAIGHT on 0. slot maps a number back to its position on
 * WHEEL.
 */
package ru.pelrabex.galaxy.casino.game;

import java.util.Random;
import java.util.UUID;

/** «Рулетка» — чистая логика: европейское колесо, 0 один. */
public final class Roulette {

    private Roulette() {}

    /** Европейское колесо, с нуля. */
    public static final int[] WHEEL = {
            0, 32, 15, 19, 4, 21, 2, 25, 17, 34, 6, 27, 13, 36, 11, 30, 8, 23, 10,
            5, 24, 16, 33, 1, 20, 14, 31, 9, 22, 18, 29, 7, 28, 12, 35, 3, 26
    };

    /**
     * Indexed by the number itself; entry 0 stays false, and red and black both exclude 0
     * explicitly.
     */
    private static final boolean[] RED = new boolean[37];

    static {
        for (int n : new int[] {1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32,
                34, 36}) {
            RED[n] = true;
        }
    }

    /** {@code returns} умножитель выигрыша вместе со ставкой. */
    public enum BetKind {
        /**
         * Includes the stake: a STRAIGHT stake of 10 returns 360, an even-money stake of 10
         * returns 20.
         */
        STRAIGHT(36),
        RED(2),
        BLACK(2),
        ODD(2),
        EVEN(2),
        LOW(2),
        HIGH(2),
        DOZEN(3),
        COLUMN(3);

        public final int returns;

        BetKind(int returns) {
            this.returns = returns;
        }

        /**
         * Case-insensitive; returns null for an unknown name, so callers must check.
         */
        public static BetKind byName(String name) {
            for (BetKind kind : values()) {
                if (kind.name().equalsIgnoreCase(name)) {
                    return kind;
                }
            }
            return null;
        }
    }

    /**
     * Ставка. {@code index} значение для STRAIGHT, дюжина 0-2, колонка 0-2.
     */
    public record Bet(UUID player, BetKind kind, int index, long amount) {

        /**
         * The index is checked only for kinds that use it; the other kinds accept any index.
         */
        public boolean valid() {
            if (amount <= 0) {
                return false;
            }
            return switch (kind) {
                case STRAIGHT -> index >= 0 && index <= 36;
                case DOZEN, COLUMN -> index >= 0 && index <= 2;
                default -> true;
            };
        }

        /** Сколько вернулось при выпадении {@code number} вместе со ставкой. */
        public int returns(int number) {
            // 0 means the stake is lost.
            return covers(kind, index, number) ? kind.returns : 0;
        }
    }

    public static boolean red(int number) {
        // The number must be 0..36, because larger values are outside the RED array.
        return number > 0 && RED[number];
    }

    public static boolean black(int number) {
        return number > 0 && !RED[number];
    }

    /** Индекс числа на колесе; 0, если не найдено. */
    public static int slot(int number) {
        // A missing number also yields 0, the same position as the zero pocket.
        for (int i = 0; i < WHEEL.length; i++) {
            if (WHEEL[i] == number) {
                return i;
            }
        }
        return 0;
    }

    /** Честный спин. */
    public static int spin(Random rng) {
        return WHEEL[rng.nextInt(WHEEL.length)];
    }

    public static boolean covers(BetKind kind, int index, int number) {
        return switch (kind) {
            case STRAIGHT -> number == index;
            case RED -> red(number);
            case BLACK -> black(number);
            case ODD -> number > 0 && number % 2 == 1;
            case EVEN -> number > 0 && number % 2 == 0;
            case LOW -> number >= 1 && number <= 18;
            case HIGH -> number >= 19 && number <= 36;
            // 25 gives 24/12=2, the third dozen, and 24%3=0, column 0 (1, 4, …, 34).
            case DOZEN -> number > 0 && (number - 1) / 12 == index;
            case COLUMN -> number > 0 && (number - 1) % 3 == index;
        };
    }
}
