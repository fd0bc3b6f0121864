package ru.pelrabex.galaxy.casino.game;

import java.util.Arrays;
import java.util.Random;

/** «Мины» — чистая логика: клетки, мины, рост множителя, кэшаут. */
public final class Mines {

    public static final int SIDE = 5;
    public static final int CELLS = SIDE * SIDE;
    /** Доля возврата игроку (House edge 3%). */
    public static final double HOUSE = 0.97;
    public static final int MIN_MINES = 1;
    public static final int MAX_MINES = CELLS - 1;

    public static boolean allowed(int mines) {
        return mines >= MIN_MINES && mines <= MAX_MINES;
    }

    private int mines;
    private final boolean[] mine = new boolean[CELLS];
    private final boolean[] open = new boolean[CELLS];
    private int opened;
    private boolean busted;
    private boolean finished;

    /** Расставить мины, сбросить поле. */
    public void start(Random rng, int count) {
        this.mines = count;
        Arrays.fill(mine, false);
        Arrays.fill(open, false);
        opened = 0;
        busted = false;
        finished = false;
        // случайные различные клетки под мины
        int placed = 0;
        // count must be at most CELLS, or no free cell is ever found and the loop does not end.
        // allowed() also keeps at least one safe cell.
        while (placed < count) {
            int cell = rng.nextInt(CELLS);
            if (!mine[cell]) {
                mine[cell] = true;
                placed++;
            }
        }
    }

    public int mines() {
        return mines;
    }

    public int opened() {
        return opened;
    }

    public boolean busted() {
        return busted;
    }

    /** Раунд окончен: взрыв, забор либо всё открыто. На этом этапе мины можно показать. */
    public boolean finished() {
        return finished;
    }

    public boolean isOpen(int cell) {
        return open[cell];
    }

    public boolean isMine(int cell) {
        return mine[cell];
    }

    /**
     * Открыть клетку.
     *
     * @return true если безопасно
     */
    public boolean reveal(int cell) {
        // false covers both hitting a mine and a rejected call (finished, out of range, already
        // open). Callers tell these apart with busted().
        if (finished || cell < 0 || cell >= CELLS || open[cell]) {
            return false;
        }
        open[cell] = true;
        if (mine[cell]) {
            busted = true;
            finished = true;
            return false;
        }
        // opened counts safe cells only.
        opened++;
        if (opened == CELLS - mines) {
            finished = true; // открыл всё безопасное — авто-забор
        }
        return true;
    }

    /** @return true если был чем забрать */
    public boolean cashOut() {
        // Also returns false after the automatic finish, since finished is already set.
        if (finished || opened == 0) {
            return false;
        }
        finished = true;
        return true;
    }

    /** Текущий множитель: после взрыва 0, иначе {@code multiplier(mines, opened)}. */
    public double multiplier() {
        return busted ? 0.0 : multiplier(mines, opened);
    }

    /**
     * Fair odds of opened safe picks in a row, times HOUSE. Example: with 3 mines, 1 open gives
     * 0.97·25/22 ≈ 1.102, and 2 open gives that times 24/21 ≈ 1.260. Meaningful for opened up to
     * CELLS - mines.
     */
    public static double multiplier(int mines, int opened) {
        double m = HOUSE;
        for (int i = 0; i < opened; i++) {
            m *= (double) (CELLS - i) / (CELLS - mines - i);
        }
        return m;
    }

    /** Множитель после следующего успешного открытия (k+1 открытых). */
    public double nextMultiplier() {
        return multiplier(mines, opened + 1);
    }
}
