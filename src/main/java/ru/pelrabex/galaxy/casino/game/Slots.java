package ru.pelrabex.galaxy.casino.game;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * A five by four video slot machine with ten pay lines.
 *
 * Every reel has a fixed strip of symbols and a spin rests on a position of
 * that strip; the four visible rows are the symbols from that position on.
 *
 * A wild substitutes any symbol except the scatter and carries a multiplier.
 * Wilds are not part of the strips, they are planted on the screen in the
 * free games.
 *
 * Three scatters on the whole screen trigger the bonus, four the super bonus.
 */
public final class Slots {
    private Slots() {}

    public enum Symbol { CHERRY, LEMON, BELL, BAR, SEVEN, DIAMOND, SCATTER, WILD }

    /** A spun screen, its window is symbol[reel][row]. */
    public record Spin(Symbol[][] window, int[] stops, int[][] mult, int pays, int scatters) {
        public boolean bonus() {
            return this.scatters >= BONUS_SCATTERS;
        }

        public boolean superBonus() {
            return this.scatters >= SUPER_SCATTERS;
        }
    }

    public static final int REELS = 5;
    public static final int ROWS = 4;
    public static final int CELLS = REELS * ROWS;

    /** Scatters that start the free games. */
    public static final int BONUS_SCATTERS = 3;

    /** Scatters that open the super games. */
    public static final int SUPER_SCATTERS = 4;

    public static final int SUPER_SPINS = 10;

    /** Minimum free games in the base bonus. */
    public static final int BONUS_FLOOR = 0;
    /** Minimum free games in the super mode. */
    public static final int SUPER_FLOOR = 0;
    public static int floor(boolean superBonus)
            { return superBonus ? SUPER_FLOOR : BONUS_FLOOR; }

    /** The total payout of a spin is capped at MAX_WIN * 100. */
    public static final int MAX_WIN = 1000;

    /** Free games added on a retrigger. */
    public static final int RETRIGGER = 5;

    /** Per mille chance that a field without a wild gets one in an ordinary free game. */
    public static final int WILD_CHANCE = 48;

    public static final boolean SUPER_STICKY = false;

    // ---------- the reel strips ----------

    /** Cherry, lemon, bell, bar, diamond and seven then the scatter, the wild
     *  has no entry in a strip. */
    private static final Symbol[][] STRIPS = {
        strip(Symbol.CHERRY, 15, Symbol.LEMON, 13, Symbol.BELL, 8, Symbol.BAR, 5,
            Symbol.DIAMOND, 3, Symbol.SEVEN, 2, Symbol.SCATTER, 1),
        strip(Symbol.CHERRY, 15, Symbol.LEMON, 13, Symbol.BELL, 8, Symbol.BAR, 5,
            Symbol.DIAMOND, 3, Symbol.SEVEN, 2, Symbol.SCATTER, 1),
        strip(Symbol.CHERRY, 15, Symbol.LEMON, 13, Symbol.BELL, 8, Symbol.BAR, 5,
            Symbol.DIAMOND, 3, Symbol.SEVEN, 2, Symbol.SCATTER, 1),
        strip(Symbol.CHERRY, 17, Symbol.LEMON, 14, Symbol.BELL, 9, Symbol.BAR, 5,
            Symbol.DIAMOND, 2, Symbol.SEVEN, 1, Symbol.SCATTER, 1),
        strip(Symbol.CHERRY, 17, Symbol.LEMON, 14, Symbol.BELL, 9, Symbol.BAR, 5,
            Symbol.DIAMOND, 2, Symbol.SEVEN, 1, Symbol.SCATTER, 1)
    };

    /**
     * Takes pairs of symbol and copy count; a count element that is not an Integer fails the cast.
     * The strip length is the sum of the counts, 47 for the first three reels and 49 for the last
     * two.
     */
    private static Symbol[] strip(Object... spec) {
        List<Symbol> out = new ArrayList<>();

        for (int i = 0; i < spec.length; i += 2)
            for (int k = 0; k < (int) spec[i + 1]; k++) out.add((Symbol) spec[i]);

        // spread the symbols over the strip: greedily take the symbol with the
        // most copies left that differs from the previous cell.
        Symbol[] strip = new Symbol[out.size()];
        java.util.Map<Symbol, Integer> left = new java.util.EnumMap<>(Symbol.class);

        for (Symbol s : out) left.merge(s, 1, Integer::sum);

        Symbol prev = null;

        // Each cell takes the symbol with the most copies left that differs from the previous
        // cell; ties go to the earlier enum constant, since only a strictly larger count replaces
        // the current best.
        for (int i = 0; i < strip.length; i++) {
            Symbol best = null;

            for (var e : left.entrySet())
                if (e.getValue() > 0 && e.getKey() != prev && (best == null || e.getValue() > left.get(best)))
                    best = e.getKey();

            // When every remaining copy is of the previous symbol, neighbours repeat rather than
            // leaving the cell empty.
            if (best == null) best = prev; // only the previous symbol is left

            strip[i] = best;
            left.merge(best, -1, Integer::sum);
            prev = best;
        }

        return strip;
    }
    /** Multipliers a wild can carry, drawn by WILD_WEIGHTS. */
    public static final int[] WILD_MULTIPLIERS = {2, 3, 5};
    private static final int[] WILD_WEIGHTS = {66, 25, 9};
    /** Multipliers of a sticky wild, drawn by STICKY_WEIGHTS. */
    public static final int[] STICKY_MULTIPLIERS = {2, 3};
    private static final int[] STICKY_WEIGHTS = {100, 0};

    /**
     * Only the first two weights are read; with weights 100 and 0 the draw is always below 100, so
     * the result is always 2.
     */
    public static int stickyMultiplier(Random rng) {
        int pick = rng.nextInt(STICKY_WEIGHTS[0] + STICKY_WEIGHTS[1]);
        return pick < STICKY_WEIGHTS[0] ? STICKY_MULTIPLIERS[0] : STICKY_MULTIPLIERS[1];
    }

    /**
     * Weights 66, 25 and 9 add to 100, so the multiplier is 2 with 66%, 3 with 25% and 5 with 9%.
     */
    public static int wildMultiplier(Random rng) {
        int total = 0;
        for (int w : WILD_WEIGHTS) total += w;
        int pick = rng.nextInt(total);

        for (int i = 0; i < WILD_MULTIPLIERS.length; i++) {
            pick -= WILD_WEIGHTS[i];
            if (pick < 0) return WILD_MULTIPLIERS[i];
        }

        // Reached only if the weights add to less than the draw, which the subtraction loop rules
        // out.
        return WILD_MULTIPLIERS[0];
    }

    // ---------- wheel of fortune of the free games ----------

    public static final int WHEEL_SUPER = -1;

    public static final int BONUS_BUY = 3_800;
    public static final int SUPER_BUY = 9_750;

    public static final int WHEEL_DECLINE = 10;

    /** Wheel fields; WHEEL_SUPER marks the super game field. */
    public static final int[] WHEEL = {4, 10, 6, 15, 4, 20, 6, 10, 4, 15, 6, 20, 4, 10, 6, WHEEL_SUPER};

    /**
     * Sixteen equally likely fields, one of them the super field, so the super game comes up with
     * chance 1/16.
     */
    public static int wheel(Random rng) {
        return WHEEL[rng.nextInt(WHEEL.length)];
    }

    public static final int[][] LINES = {
        {0, 0, 0, 0, 0}, {1, 1, 1, 1, 1}, {2, 2, 2, 2, 2}, {3, 3, 3, 3, 3},
        {0, 1, 2, 1, 0}, {3, 2, 1, 2, 3}, {1, 0, 1, 2, 1}, {2, 3, 2, 1, 2},
        {0, 1, 1, 1, 0}, {3, 2, 2, 2, 3}
    };

    // ---------- the spin ----------

    /** The symbol at a position of a reel strip, wrapping around. */
    public static Symbol at(int reel, int position) {
        Symbol[] strip = STRIPS[reel];
        // floorMod keeps negative positions and positions past the end on the strip, so stop + row
        // wraps from the last cell to the first.
        return strip[Math.floorMod(position, strip.length)];
    }

    public static int stripLength(int reel) {
        return STRIPS[reel].length;
    }

    /** A base game spin on random stops. */
    public static Spin spin(Random rng) {
        int[] stops = new int[REELS];

        for (int r = 0; r < REELS; r++) stops[r] = rng.nextInt(STRIPS[r].length);

        return at(stops);
    }

    /** The screen for the given stops, window[reel][row], without wild multipliers. */
    public static Spin at(int[] stops) {
        Symbol[][] window = new Symbol[REELS][ROWS];
        int scatters = 0;

        for (int r = 0; r < REELS; r++)
            for (int row = 0; row < ROWS; row++) {
                Symbol s = at(r, stops[r] + row);
                window[r][row] = s;
                if (s == Symbol.SCATTER) scatters++;
            }

        int[][] mult = new int[REELS][ROWS];
        return new Spin(window, stops, mult, pays(window, mult), scatters);
    }

    /** A free game on random stops. Every field that holds neither a wild nor
     *  a scatter may turn into a wild with its own multiplier; the chance is
     *  SUPER_WILD_CHANCE per mille when sticky is given, WILD_CHANCE otherwise.
     *  forceOne plants one wild on a random field when none came up. */
    public static Spin freeSpin(Random rng, int[][] sticky, boolean forceOne) {
        int[] stops = new int[REELS];

        for (int r = 0; r < REELS; r++) stops[r] = rng.nextInt(STRIPS[r].length);

        Symbol[][] window = new Symbol[REELS][ROWS];
        int[][] mult = new int[REELS][ROWS];
        int scatters = 0;

        for (int r = 0; r < REELS; r++)
            for (int row = 0; row < ROWS; row++) {
                Symbol s = at(r, stops[r] + row);
                window[r][row] = s;
                if (s == Symbol.SCATTER) scatters++;
            }

        boolean wild = false;

        // Existing scatters are never overwritten, so the scatter count taken above stays valid
        // for the retrigger.
        for (int r = 0; r < REELS; r++) for (int row = 0; row < ROWS; row++) {
            if (window[r][row] == Symbol.WILD || window[r][row] == Symbol.SCATTER) {
                wild |= window[r][row] == Symbol.WILD;
                continue;
            }

            // with sticky given the wild chance is the higher super one
            if (rng.nextInt(1000) < (sticky != null ? SUPER_WILD_CHANCE : WILD_CHANCE)) {
                window[r][row] = Symbol.WILD;
                mult[r][row] = wildMultiplier(rng);
                wild = true;
            }
        }

        // The planted field may hold a scatter; scatters is then lowered so the count matches the
        // scatters left on the screen.
        if (forceOne && !wild) {
            // no wild came up: plant one in a random spot.
            int r = rng.nextInt(REELS), row = rng.nextInt(ROWS);
            if (window[r][row] == Symbol.SCATTER) scatters--;
            window[r][row] = Symbol.WILD;
            mult[r][row] = wildMultiplier(rng);
        }

        return new Spin(window, stops, mult, pays(window, mult), scatters);
    }

    /** Per mille chance that a field without a wild gets one in a free game
     *  with sticky fields. */
    public static final int SUPER_WILD_CHANCE = 110;

    // ---------- payout ----------

    public static int pays(Symbol[][] w, int[][] mult) {
        int win = 0;
        for (int[] line : LINES) win += linePays(w, mult, line);
        // Caps the sum of all ten lines at 100000; a single line can pay at most 10000 times 5.
        return Math.min(win, MAX_WIN * 100);
    }

    /** Length of the paying run on a line, wilds included; 0 when the line
     *  pays nothing. */
    public static int lineRun(Symbol[][] w, int[][] mult, int[] line) {
        // Returns 0 before counting, so a run is reported only for a line that pays.
        if (linePays(w, mult, line) <= 0) return 0;
        Symbol first = null;

        for (int r = 0; r < REELS && first == null; r++)
            if (w[r][line[r]] != Symbol.WILD && w[r][line[r]] != Symbol.SCATTER) first = w[r][line[r]];

        int run = 0;

        for (int r = 0; r < REELS; r++) {
            Symbol s = w[r][line[r]];
            // first is null only on a line of wilds and scatters, and then every cell is counted.
            if (s != Symbol.WILD && first != null && s != first) break;
            run++;
        }

        return run;
    }

    public static int linePays(Symbol[][] w, int[][] mult, int[] line) {
        Symbol first = null;

        for (int r = 0; r < REELS && first == null; r++)
            if (w[r][line[r]] != Symbol.WILD && w[r][line[r]] != Symbol.SCATTER) first = w[r][line[r]];

        // no regular symbol on the line: it pays as bar
        if (first == null) first = Symbol.BAR;

        int run = 0, wilds = 0;

        for (int r = 0; r < REELS; r++) {
            Symbol s = w[r][line[r]];

            if (s == first) run++;
            else if (s == Symbol.WILD) {
                run++;
                // The multipliers of all wilds on the run are added, not multiplied: a 2 and a 3
                // give a factor of 5, which is also LINE_FACTOR_CAP.
                wilds += Math.max(1, mult[r][line[r]]); // a cold wild gives 1, not 0
            } else break;
        }

        int pay = pays(first, run);
        // With no wild the factor is 1; sums above 5 are cut to 5.
        return pay <= 0 ? 0 : pay * Math.max(1, Math.min(LINE_FACTOR_CAP, wilds));
    }

    /** Cap of the summed wild multipliers on one line. */
    public static final int LINE_FACTOR_CAP = 5;

    /**
     * Runs under three pay nothing; runs above five are not expected, since a line has five reels.
     */
    public static int pays(Symbol s, int run) {
        if (run < 3) return 0;

        return switch (s) {
            case CHERRY -> run == 3 ? 30 : run == 4 ? 114 : 444;
            case LEMON -> run == 3 ? 59 : run == 4 ? 178 : 690;
            case BELL -> run == 3 ? 116 : run == 4 ? 347 : 1351;
            case BAR -> run == 3 ? 222 : run == 4 ? 724 : 3474;
            case SEVEN -> run == 3 ? 676 : run == 4 ? 3474 : 10000;
            case DIAMOND -> run == 3 ? 434 : run == 4 ? 1737 : 5000;
            case SCATTER, WILD -> 0;
        };
    }

    // ---------- triggers ----------

    /** Chance that a reel shows its scatter on a spin. */
    public static double reelScatterChance(int r) {
        // Every strip holds one scatter and four rows are visible, so the scatter shows with
        // chance 4 / length, 4/47 on the first three reels.
        return 4.0 / STRIPS[r].length;
    }

    /** the chance of a trigger on a spin: three scatters or more. */
    public static double triggerChance() {
        double[] p = new double[REELS];

        for (int r = 0; r < REELS; r++)
            p[r] = reelScatterChance(r);

        double[] d = new double[REELS + 1]; // scatter count distribution
        d[0] = 1;

        for (int r = 0; r < REELS; r++) {
            // Count k runs downward so d[k - 1] still holds the value before reel r when it is
            // read; it is a Poisson binomial over independent reels.
            for (int k = r + 1; k > 0; k--) d[k] = d[k] * (1 - p[r]) + d[k - 1] * p[r];
            d[0] *= 1 - p[r];
        }

        double three = 0;
        for (int k = 3; k <= REELS; k++) three += d[k];
        return three;
    }
}
