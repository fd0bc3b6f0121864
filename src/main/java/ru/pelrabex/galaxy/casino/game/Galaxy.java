package ru.pelrabex.galaxy.casino.game;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Слот «Галактика»: решётка {@value #REELS}×{@value #ROWS}, 20 выигрышных линий,
 * каскадные комбинации и бонус-раунд с множителем.
 *
 * <p>{@value #BONUS_HOLES} и более HOLE открывают {@value #BONUS_SPINS} и более
 * фриспинов; в бонусе множитель растёт на {@value #BONUS_STEP} за каскад
 * с потолком {@value #MAX_MULTIPLIER}x.
 */
public final class Galaxy {

    public static final int REELS = 5;
    public static final int ROWS = 5;
    public static final int CELLS = REELS * ROWS;

    /** Символы слота. */
    public enum Symbol {
        RUBY, SAPPHIRE, EMERALD, AMETHYST, PLANET, OCEAN, CRYSTAL, HOLE
    }

    // Веса выпадения символов в порядке Symbol.
    private static final int[] WEIGHTS = {300, 280, 240, 200, 110, 70, 40, 18};
    private static final int WEIGHT_TOTAL;

    static {
        int total = 0;
        for (int w : WEIGHTS) {
            total += w;
        }
        WEIGHT_TOTAL = total;
    }

    /** Столько HOLE на итоговой сетке открывают фриспины. */
    public static final int BONUS_HOLES = 3;
    public static final int BONUS_SPINS = 8;
    public static final int BONUS_SPINS_4 = 12;
    public static final int BONUS_SPINS_5 = 16;
    public static final int RETRIGGER = 4;

    /** Множитель каскада в базе: 1, 2, 3, 5, 5… */
    public static final int[] BASE_CASCADE = {1, 2, 3, 5};
    /** В бонусе множитель с 2 и растёт на 2 за каскад, потолок 50x. */
    public static final int BONUS_START = 2;
    public static final int BONUS_STEP = 2;
    public static final int MAX_MULTIPLIER = 50;

    /** Потолок выигрыша за спин (x1000). */
    public static final int MAX_WIN = 1_000;

    public static final int BONUS_BUY = 3_380;

    /** Предел каскадов за один спин. */
    private static final int MAX_CASCADES = 40;

    /** Выигрышные линии: номер ряда на каждом барабане. */
    public static final int[][] LINES = new int[][]{
            {0, 0, 0, 0, 0},
            {1, 1, 1, 1, 1},
            {2, 2, 2, 2, 2},
            {3, 3, 3, 3, 3},
            {4, 4, 4, 4, 4},
            {0, 1, 2, 1, 0},
            {4, 3, 2, 3, 4},
            {1, 2, 3, 2, 1},
            {3, 2, 1, 2, 3},
            {2, 1, 0, 1, 2},
            {2, 3, 4, 3, 2},
            {0, 1, 0, 1, 0},
            {4, 3, 4, 3, 4},
            {1, 0, 1, 0, 1},
            {3, 4, 3, 4, 3},
            {0, 0, 1, 0, 0},
            {4, 4, 3, 4, 4},
            {2, 2, 1, 2, 2},
            {2, 2, 3, 2, 2},
            {1, 1, 2, 1, 1}
    };

    private Galaxy() {
    }

    /** Один шаг каскада: сетка, выигравшие клетки, выплата и множитель. */
    public record Step(int[] window, int[] hits, int pays, int multiplier) {
    }

    /** Итог всего спина. */
    public record Spin(List<Step> steps, int[] last, int pays, int holes, int multiplier) {

        public int cascades() {
            int c = 0;
            for (Step s : steps) {
                if (s.pays() > 0) {
                    c++;
                }
            }
            return c;
        }
    }

    /** Обычный спин с растущими множителями каскадов. */
    public static Spin spin(Random rng) {
        return play(rng, 0);
    }

    /** Спин в бонусе с данным множителем на первом каскаде. */
    public static Spin freeSpin(Random rng, int multiplier) {
        // At least 1 keeps the value above zero, because play() treats 0 as "base game".
        return play(rng, Math.max(1, multiplier));
    }

    /** Сколько фриспинов дают {@code holes} HOLE. */
    public static int bonusSpins(int holes) {
        if (holes >= 5) {
            return BONUS_SPINS_5;
        }
        if (holes == 4) {
            return BONUS_SPINS_4;
        }
        return holes >= BONUS_HOLES ? BONUS_SPINS : 0;
    }

    private static Spin play(Random rng, int bonusMultiplier) {
        Symbol[][] grid = new Symbol[REELS][ROWS];
        for (int r = 0; r < REELS; r++) {
            for (int row = 0; row < ROWS; row++) {
                grid[r][row] = draw(rng);
            }
        }

        List<Step> steps = new ArrayList<>();
        int total = 0;
        int multiplier = bonusMultiplier;
        // The loop stops at the first step with no win or after MAX_CASCADES, so the last step
        // recorded always has raw == 0 unless the limit cut it off.
        for (int cascade = 0; ; cascade++) {
            boolean[][] hit = new boolean[REELS][ROWS];
            int raw = 0;
            for (int[] line : LINES) {
                int run = run(grid, line);
                if (run >= 3) {
                    raw += pays(grid[0][line[0]], run);
                    for (int r = 0; r < run; r++) {
                        hit[r][line[r]] = true;
                    }
                }
            }
            // The base game takes its multiplier from the cascade index and repeats the last one
            // (5); a bonus spin carries a running multiplier.
            int mul = bonusMultiplier > 0 ? multiplier
                    : BASE_CASCADE[Math.min(cascade, BASE_CASCADE.length - 1)];
            int pays = raw * mul;
            // The multiplier in a step is 0 when the step paid nothing, and the winning step's pay
            // goes into the total only after the break check.
            steps.add(new Step(flatten(grid), flatten(hit), pays, raw > 0 ? mul : 0));
            if (raw == 0 || cascade >= MAX_CASCADES) {
                break;
            }
            total += pays;
            if (bonusMultiplier > 0) {
                // For example a start of 2 goes 2, 4, 6 … and holds at 50.
                multiplier = Math.min(MAX_MULTIPLIER, multiplier + BONUS_STEP);
            }
            collapse(rng, grid, hit);
        }

        // HOLE is counted on the final grid, after all cascades, not on the first one.
        int holes = 0;
        for (Symbol[] col : grid) {
            for (Symbol s : col) {
                if (s == Symbol.HOLE) {
                    holes++;
                }
            }
        }

        // Выплаты в сотых ставки: потолок MAX_WIN в иксах.
        total = Math.min(total, MAX_WIN * 100);
        return new Spin(steps, flatten(grid), total, holes, bonusMultiplier > 0 ? multiplier : 1);
    }

    /** Длина серии одинаковых символов по линии слева; 0, если первый — HOLE. */
    private static int run(Symbol[][] grid, int[] line) {
        Symbol first = grid[0][line[0]];
        // HOLE never starts a winning line, so HOLE runs never pay.
        if (first == Symbol.HOLE) {
            return 0;
        }
        int run = 1;
        while (run < REELS && grid[run][line[run]] == first) {
            run++;
        }
        return run;
    }

    /** Сдвиг сетки: выигравшие клетки убираются, остальные падают вниз, сверху досыпаются новые. */
    private static void collapse(Random rng, Symbol[][] grid, boolean[][] hit) {
        for (int r = 0; r < REELS; r++) {
            Symbol[] fallen = new Symbol[ROWS];
            int len = 0;
            // Row 0 is the top: cells that stay are packed from the bottom up, and the freed cells
            // at the top are refilled with new draws.
            for (int row = ROWS - 1; row >= 0; row--) {
                if (!hit[r][row]) {
                    fallen[len++] = grid[r][row];
                }
            }
            for (int row = ROWS - 1, i = 0; row >= 0; row--, i++) {
                grid[r][row] = i < len ? fallen[i] : draw(rng);
            }
        }
    }

    private static Symbol draw(Random rng) {
        int pick = rng.nextInt(WEIGHT_TOTAL);
        Symbol[] symbols = Symbol.values();
        for (int i = 0; i < WEIGHTS.length; i++) {
            pick -= WEIGHTS[i];
            if (pick < 0) {
                return symbols[i];
            }
        }
        // Never reached while nextInt stays below the sum of the weights.
        return Symbol.RUBY;
    }

    /** Сетка в плоский массив {@value #CELLS} по формуле {@code reel*ROWS+row}. */
    private static int[] flatten(Symbol[][] grid) {
        int[] flat = new int[CELLS];
        for (int r = 0; r < REELS; r++) {
            for (int row = 0; row < ROWS; row++) {
                flat[r * ROWS + row] = grid[r][row].ordinal();
            }
        }
        return flat;
    }

    private static int[] flatten(boolean[][] hits) {
        int[] flat = new int[CELLS];
        for (int r = 0; r < REELS; r++) {
            for (int row = 0; row < ROWS; row++) {
                flat[r * ROWS + row] = hits[r][row] ? 1 : 0;
            }
        }
        return flat;
    }

    /** Выплата за линию в сотых ставки (100 = x1.00) за 3/4/5 одинаковых подряд слева. */
    public static int pays(Symbol symbol, int run) {
        if (run < 3) {
            return 0;
        }
        int n = Math.min(run, 5);
        return switch (symbol) {
            case RUBY -> n == 3 ? 17 : n == 4 ? 67 : 250;
            case SAPPHIRE -> n == 3 ? 25 : n == 4 ? 85 : 335;
            case EMERALD -> n == 3 ? 33 : n == 4 ? 120 : 420;
            case AMETHYST -> n == 3 ? 50 : n == 4 ? 170 : 670;
            case PLANET -> n == 3 ? 100 : n == 4 ? 330 : 1_250;
            case OCEAN -> n == 3 ? 170 : n == 4 ? 670 : 2_500;
            case CRYSTAL -> n == 3 ? 330 : n == 4 ? 1_650 : 8_400;
            case HOLE -> 0;
        };
    }
}
