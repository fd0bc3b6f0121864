/*
 * Simulates one spin of a drop-and-dig game in which each of five columns draws three weighted
 * drops, turns them into damage, and applies that damage top-down to a six-block column of a mine
 * that persists between spins. play mutates the Mine it is given, so it first takes a snapshot
 * that the returned Spin carries as the pre-spin state. Each broken block adds its pays value, and
 * the total is multiplied by the sum of chest multipliers won by columns dug out completely. Bonus
 * mode swaps in separate drop and chest weight tables and refills a fully cleared mine before the
 * spin.
 */
package ru.pelrabex.galaxy.casino.game;

import java.util.Random;

/** «Шахта: дроп» — 5 колонок×6 слоёв, три дропа на колонку за спин, кирки, TNT, сундуки с множителем, бонус. */
public final class Minedrop {

    private Minedrop() {}

    public static final int COLUMNS = 5;
    public static final int DROP_ROWS = 3;
    public static final int LAYERS = 6;
    /**
     * Spin.drops has 15 entries indexed col*DROP_ROWS+row, and the Mine arrays have 30 entries
     * indexed col*LAYERS+row.
     */
    public static final int DROP_CELLS = COLUMNS * DROP_ROWS;
    public static final int MINE_CELLS = COLUMNS * LAYERS;

    /**
     * Ordinals index DROP_WEIGHTS, BONUS_DROP_WEIGHTS and POWER, so adding or reordering constants
     * requires changing all three arrays in the same order.
     */
    public enum Drop { EMPTY, WOOD, IRON, GOLD, DIAMOND, TNT, BOOK, EYE }
    public enum Block { GRASS, DIRT, STONE, REDSTONE, GOLD, DIAMOND, OBSIDIAN }

    /** Веса дропов: пусто, дерево(1), железо(2), золото(3), алмаз(5), TNT (2 своей колонке, 1 соседним), книга, глаз. */
    private static final int[] DROP_WEIGHTS = {554, 150, 100, 60, 28, 40, 28, 31};
    /**
     * draw rolls nextInt(total), so this must equal the sum of DROP_WEIGHTS; here it is 991.
     */
    private static final int DROP_TOTAL;
    static {
        int t = 0;
        for (int w : DROP_WEIGHTS) t += w;
        DROP_TOTAL = t;
    }
    /**
     * Same order as Drop; the sum is 1025, and EMPTY takes a larger share than in the base table.
     */
    private static final int[] BONUS_DROP_WEIGHTS = {775, 92, 56, 30, 13, 22, 15, 22};
    private static final int BONUS_DROP_TOTAL;
    static {
        int t = 0;
        for (int w : BONUS_DROP_WEIGHTS) t += w;
        BONUS_DROP_TOTAL = t;
    }

    /** Мощность кирки по дропу. */
    private static final int[] POWER = {0, 1, 2, 3, 5, 0, 0, 0};

    /** Множители сундука (суммируются по всем колонкам). */
    public static final int[] CHEST_MULTIPLIERS = {2, 3, 5, 10, 25, 50};
    /**
     * Parallel to CHEST_MULTIPLIERS; the weights sum to 100, so a multiplier of 2 comes up 40
     * times in 100.
     */
    private static final int[] CHEST_WEIGHTS = {40, 28, 17, 9, 4, 2};
    private static final int CHEST_TOTAL;
    /**
     * Assigned in the second static block, which runs after BONUS_CHEST_WEIGHTS because static
     * initializers execute in textual order; the sum is 100.
     */
    private static final int BONUS_CHEST_TOTAL;
    static {
        int t = 0;
        for (int w : CHEST_WEIGHTS) t += w;
        CHEST_TOTAL = t;
    }
    public static final int[] BONUS_CHEST = {2, 3, 5, 10, 20};
    private static final int[] BONUS_CHEST_WEIGHTS = {35, 30, 20, 11, 4};
    static {
        int t = 0;
        for (int w : BONUS_CHEST_WEIGHTS) t += w;
        BONUS_CHEST_TOTAL = t;
    }

    public static final int BONUS_EYES = 3;
    public static final int BONUS_SPINS = 8;
    public static final int RETRIGGER = 4;
    /**
     * Added per TNT after the book doubling, so a book never doubles TNT damage.
     */
    public static final int TNT_OWN = 2;
    public static final int TNT_SIDE = 1;
    public static final int MAX_WIN = 1000;
    public static final int BONUS_BUY = 3530;

    /**
     * Value credited to blockPays when a block's hp reaches zero.
     */
    public static int pays(Block b) {
        return switch (b) {
            case GRASS -> 2;
            case DIRT -> 3;
            case STONE -> 9;
            case REDSTONE -> 22;
            case GOLD -> 55;
            case DIAMOND -> 130;
            case OBSIDIAN -> 163;
        };
    }

    /**
     * Starting hp a block receives when refill places it.
     */
    public static int hp(Block b) {
        return switch (b) {
            case GRASS, DIRT -> 1;
            case STONE, REDSTONE -> 2;
            case GOLD, DIAMOND -> 3;
            case OBSIDIAN -> 4;
        };
    }

    /** Слой шахты по строке: 0 трава,1 земля,2 камень,3 руда,4 золото, ниже — алмаз в чётных колонках, обсидиан в нечётных. */
    public static Block layer(int column, int row) {
        // Row 5 and any deeper row fall to default, so columns 0, 2 and 4 end in DIAMOND and
        // columns 1 and 3 in OBSIDIAN.
        return switch (row) {
            case 0 -> Block.GRASS;
            case 1 -> Block.DIRT;
            case 2 -> Block.STONE;
            case 3 -> Block.REDSTONE;
            case 4 -> Block.GOLD;
            default -> column % 2 == 0 ? Block.DIAMOND : Block.OBSIDIAN;
        };
    }

    public static int power(Drop d) {
        // Depends on POWER being aligned with Drop ordinals, so TNT, BOOK and EYE give no pick
        // power.
        return POWER[d.ordinal()];
    }

    /** Состояние шахты, переносимое между спинами. */
    public static final class Mine {
        /** Блок в каждой клетке: -1=пусто, иначе Block.ordinal(). Индекс [col*LAYERS+row]. */
        public final int[] type = new int[MINE_CELLS];
        /** Оставшееся hp блока. */
        public final int[] hp = new int[MINE_CELLS];
        /** Сумма множителей сундуков в каждой колонке (0 = сундука нет). */
        public final int[] chest = new int[COLUMNS];

        /**
         * Every column starts full, and chest starts at zero for all columns.
         */
        public static Mine fresh() {
            Mine mine = new Mine();
            for (int col = 0; col < COLUMNS; col++) {
                mine.refill(col);
            }
            return mine;
        }

        /**
         * Resets only type and hp, so the chest sums of earlier digs survive a refill and keep
         * raising multiplier; col must be 0..COLUMNS-1.
         */
        public void refill(int col) {
            for (int row = 0; row < LAYERS; row++) {
                Block b = layer(col, row);
                type[col * LAYERS + row] = b.ordinal();
                hp[col * LAYERS + row] = hp(b);
            }
        }

        /**
         * A column counts as cleared only when every cell holds the -1 marker that play writes on
         * breaking a block.
         */
        public boolean cleared(int col) {
            for (int row = 0; row < LAYERS; row++) {
                if (type[col * LAYERS + row] >= 0) return false;
            }
            return true;
        }

        public boolean allCleared() {
            for (int col = 0; col < COLUMNS; col++) {
                if (!cleared(col)) return false;
            }
            return true;
        }

        /**
         * Floors at 1 so block pays still count without chests; chests of 2 and 5 give 7.
         */
        public int multiplier() {
            int sum = 0;
            for (int c : chest) sum += c;
            return Math.max(1, sum);
        }

        /**
         * Copies the arrays so that later mutation of this mine does not change the snapshot.
         */
        public Mine copy() {
            Mine m = new Mine();
            System.arraycopy(type, 0, m.type, 0, MINE_CELLS);
            System.arraycopy(hp, 0, m.hp, 0, MINE_CELLS);
            System.arraycopy(chest, 0, m.chest, 0, COLUMNS);
            return m;
        }
    }

    /** Исход спина для анимации: дропы 5x3, урон, сундуки, выигрыш. */
    public record Spin(
            int[] drops,        // drops[col*DROP_ROWS+row] = Drop.ordinal()
            Mine before,
            int[] hits,         // кирка на каждой колонке
            int[] chests,       // chests[c] = множитель сундука если колонка раскопана за этот спин (иначе 0)
            int blockPays,      // сумма pays разрушенных блоков
            int multiplier,
            int pays,
            int eyes) {
    }

    /** Разыграть спин, мутирует mine и возвращает исход. */
    public static Spin play(java.util.Random rng, Mine mine, boolean bonus) {
        // в бонуске заново зарядили шахту перед спином, если все блоки разрушены
        if (bonus && mine.allCleared()) {
            // Refills only in bonus mode and only when every column is empty; play refills nothing
            // else, so in the base game a dug-out column stays empty.
            for (int col = 0; col < COLUMNS; col++) {
                mine.refill(col);
            }
        }
        // Taken after the optional refill and before any damage, so Spin.before shows the board
        // the drops land on.
        Mine before = mine.copy();
        // Recorded before damage so a chest is awarded only on the spin that empties a column, not
        // on later spins.
        boolean[] wasCleared = new boolean[COLUMNS];
        for (int col = 0; col < COLUMNS; col++) {
            wasCleared[col] = mine.cleared(col);
        }

        // дропы
        int[] drops = new int[DROP_CELLS];
        int eyes = 0;
        int[] hits = new int[COLUMNS];
        int[] tnt = new int[COLUMNS];
        for (int col = 0; col < COLUMNS; col++) {
            int power = 0;
            boolean book = false;
            for (int row = 0; row < DROP_ROWS; row++) {
                // Each of the three drops is drawn independently from the table for the current
                // mode.
                Drop d = bonus ? draw(rng, BONUS_DROP_WEIGHTS, BONUS_DROP_TOTAL)
                        : draw(rng, DROP_WEIGHTS, DROP_TOTAL);
                drops[col * DROP_ROWS + row] = d.ordinal();
                power += power(d);
                // One or more books double the column once: WOOD, IRON and BOOK give power 3 and a
                // hit of 6.
                book |= d == Drop.BOOK;
                if (d == Drop.TNT) tnt[col]++;
                if (d == Drop.EYE) eyes++;
            }
            // книга удваивает урон
            hits[col] = book ? power * 2 : power;
        }
        // бомбы: урон себе x2 и соседням x1 за каждый TNT в колонке
        for (int col = 0; col < COLUMNS; col++) {
            // A TNT in column 0 adds 2 to column 0 and 1 to column 1, with no left neighbour; two
            // TNTs in column 2 add 4 to it and 2 each to columns 1 and 3.
            hits[col] += tnt[col] * TNT_OWN;
            if (col > 0) {
                hits[col - 1] += tnt[col] * TNT_SIDE;
            }
            if (col + 1 < COLUMNS) {
                hits[col + 1] += tnt[col] * TNT_SIDE;
            }
        }

        // урон: сверху вниз, остаток уходит следующему блоку той же колонки
        int blockPays = 0;
        int[] chests = new int[COLUMNS];
        for (int col = 0; col < COLUMNS; col++) {
            // Damage left after one block breaks carries down to the next block in the same
            // column.
            int left = hits[col];
            for (int row = 0; row < LAYERS && left > 0; row++) {
                int i = col * LAYERS + row;
                // Broken cells are skipped, so damage passes through to the next surviving block.
                if (mine.type[i] < 0) {
                    continue;
                }
                // Clamps the damage to the block's hp. With 5 damage on a fresh column: grass and
                // dirt take 1 each, stone takes 2, and redstone keeps hp 1, giving blockPays
                // 2+3+9=14.
                int blow = Math.min(left, mine.hp[i]);
                mine.hp[i] -= blow;
                left -= blow;
                // Partial damage stays in mine.hp and carries into the next spin.
                if (mine.hp[i] <= 0) {
                    blockPays += pays(Block.values()[mine.type[i]]);
                    mine.type[i] = -1;
                }
            }
            // полный слом только этим спином: нет сундуков на колоннах, раскопанных раньше
            if (!wasCleared[col] && mine.cleared(col)) {
                // Added into mine.chest, so the multiplier includes chests from this spin and all
                // earlier ones until something resets the array.
                chests[col] = bonus ? bonusChest(rng) : chest(rng);
                mine.chest[col] += chests[col];
            }
        }

        int multiplier = mine.multiplier();
        // The product is computed in long, then clamped to 100000 before the int cast, so an
        // overflow cannot wrap.
        long total = (long) blockPays * multiplier;
        int pays = (int) Math.min(total, 100000L);
        return new Spin(drops, before, hits, chests, blockPays, multiplier, pays, eyes);
    }

    private static Drop draw(java.util.Random rng, int[] weights, int total) {
        // Walks the weights, subtracting each in turn. With the base table, a roll of 600 leaves
        // 46 after EMPTY's 554, and 46-150 is negative, so the result is WOOD. EMPTY is returned
        // at the end only if total exceeds the sum of the weights.
        int roll = rng.nextInt(total);
        Drop[] all = Drop.values();
        for (int i = 0; i < weights.length; i++) {
            roll -= weights[i];
            if (roll < 0) {
                return all[i];
            }
        }
        return Drop.EMPTY;
    }

    private static int bonusChest(java.util.Random rng) {
        // Same walk as draw: a roll of 50 leaves 15 after 35, then 15-30 is negative, so the
        // multiplier is 3.
        int roll = rng.nextInt(BONUS_CHEST_TOTAL);
        for (int i = 0; i < BONUS_CHEST_WEIGHTS.length; i++) {
            roll -= BONUS_CHEST_WEIGHTS[i];
            if (roll < 0) {
                return BONUS_CHEST[i];
            }
        }
        return BONUS_CHEST[0];
    }

    private static int chest(java.util.Random rng) {
        // A roll of 70 leaves 30 after 40 and 2 after 28, then 2-17 is negative, so the multiplier
        // is 5.
        int roll = rng.nextInt(CHEST_TOTAL);
        for (int i = 0; i < CHEST_WEIGHTS.length; i++) {
            roll -= CHEST_WEIGHTS[i];
            if (roll < 0) {
                return CHEST_MULTIPLIERS[i];
            }
        }
        return CHEST_MULTIPLIERS[0];
    }
}
