package ru.pelrabex.galaxy.casino.game;

import java.util.Random;

/** «Plinko» — чистая логика: строки колышек и зоны выплат. */
public final class Plinko {

    private Plinko() {}

    public static final int ROWS = 12;
    /**
     * slot is the number of right turns, so it runs 0..ROWS.
     */
    public static final int SLOTS = ROWS + 1;

    // Таблицы выплат в сотых по уровням риска.
    public static final int[][] PAYS = {
            // low
            {1000, 300, 150, 120, 100, 90, 73, 90, 100, 120, 150, 300, 1000},
            // medium
            {5000, 1000, 400, 200, 110, 50, 30, 50, 110, 200, 400, 1000, 5000},
            // high
            {22000, 2800, 550, 170, 64, 33, 18, 33, 64, 170, 550, 2800, 22000},
    };
    /**
     * Pays are in hundredths, so 1000 is ×10.00 and 73 is ×0.73. Each row is symmetric around slot
     * 6.
     */
    public static final int RISKS = PAYS.length;

    public static boolean allowed(int risk) {
        return risk >= 0 && risk < RISKS;
    }

    public static int pays(int risk, int slot) {
        return PAYS[risk][slot];
    }

    /**
     * @param path повороты на каждой строке (0 влево, 1 вправо), по уровням
     * @param slot итоговая зона, 0..{@link #ROWS}
     * @param pays множитель шарика, от {@link #pays(int, int)}
     */
    public record Drop(int[] path, int slot, int pays) {}

    public static Drop drop(Random rng, int risk) {
        // в сумме rights вправо, остальное влево: получается биномиальное
        // распределение строк по колышкам.
        int[] path = new int[ROWS];
        int slot = 0;
        for (int row = 0; row < ROWS; row++) {
            // Each turn is an even coin flip.
            path[row] = rng.nextInt(2);
            slot += path[row];
        }
        return new Drop(path, slot, PAYS[risk][slot]);
    }

    /** Шансы уйти в зону: C(ROWS, slot), от 1 по краям до 924 в центре. */
    public static int ways(int slot) {
        long ways = 1;
        for (int i = 0; i < slot; i++) {
            // The division is exact at every step. For slot 2, ways goes 12, then 12·11/2 = 66.
            // All slots together give 4096 = 2^12.
            ways = ways * (ROWS - i) / (i + 1);
        }
        return (int) ways;
    }

    public static double rtp(int risk) {
        long numerator = 0;
        long paths = 0;
        for (int slot = 0; slot < SLOTS; slot++) {
            numerator += (long) ways(slot) * PAYS[risk][slot];
            paths += ways(slot);
        }
        // Pay averaged over all 4096 paths, converted from hundredths. Example: rtp(0) =
        // 390812/409600 ≈ 0.954.
        return numerator / (paths * 100.0);
    }
}
