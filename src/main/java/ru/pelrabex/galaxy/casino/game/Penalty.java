package ru.pelrabex.galaxy.casino.game;

import java.util.Random;

/** «Пенальти» — чистая логика: бить или остаться, вратарь читает выстрел. */
public final class Penalty {

    public static final int ZONES = 5;
    public static final double HOUSE = 0.97;
    /** Шанс гола первым ударом (из 1000) по уровню сложности. */
    public static final int[] CHANCE = {800, 600, 400};
    /** На сколько падает шанс за каждый следующий удар. */
    public static final int[] CHANCE_STEP = {60, 50, 40};
    /** Минимальный шанс, все уровни сходятся здесь. */
    public static final int CHANCE_FLOOR = 150;

    /**
     * level indexes CHANCE and CHANCE_STEP, so start() and the static methods need a level that
     * passes this check.
     */
    public static boolean allowed(int level) {
        return level >= 0 && level < CHANCE.length;
    }

    private int level;
    private int goals;
    /** Зона последнего удара, или -1. */
    private int shot = -1;
    /** Куда полетел вратарь. */
    private int keeper = -1;
    private boolean active;
    /** Серию сбили, ставка ушла в пустоту. */
    private boolean missed;

    public void start(int level) {
        this.level = level;
        this.goals = 0;
        this.shot = -1;
        this.keeper = -1;
        this.active = true;
        this.missed = false;
    }

    public int level() {
        return level;
    }

    public int goals() {
        return goals;
    }

    public int shot() {
        return shot;
    }

    public int keeper() {
        return keeper;
    }

    public boolean active() {
        return active;
    }

    public boolean missed() {
        return missed;
    }

    /**
     * Пробить в зону.
     *
     * @return true если прошёл мимо вратаря
     */
    public boolean kick(Random rng, int zone) {
        if (!active || zone < 0 || zone >= ZONES) {
            return false;
        }
        shot = zone;
        // Shots are counted from 1. The chosen zone does not change the odds, only where the
        // keeper is shown.
        boolean goal = rng.nextInt(1000) < chance(level, goals + 1);
        if (goal) {
            // руки просто не успели, кинулся мимо
            int other = rng.nextInt(ZONES - 1); // один из четырёх, не в зону удара
            keeper = other >= zone ? other + 1 : other;
            goals++;
            return true;
        }
        keeper = zone;
        active = false;
        missed = true;
        return false;
    }

    /** @return true если был чем забрать */
    public boolean cashOut() {
        // Zero goals cannot be cashed out, even though multiplier(level, 0) is 0.97.
        if (!active || goals == 0) {
            return false;
        }
        active = false;
        return true;
    }

    public double multiplier() {
        return missed ? 0.0 : multiplier(level, goals);
    }

    /** Множитель после следующего гола. */
    public double nextMultiplier() {
        return multiplier(level, goals + 1);
    }

    public static int chance(int level, int shot) {
        // Level 0 gives 800, 740, 680 and so on, reaching the 150 floor at shot 12. Level 2
        // reaches it at shot 8.
        return Math.max(CHANCE_FLOOR, CHANCE[level] - CHANCE_STEP[level] * Math.max(0, shot - 1));
    }

    /**
     * HOUSE divided by the chance of scoring every shot so far. Example: level 0 with two goals
     * gives 0.97/(0.8·0.74) ≈ 1.639.
     */
    public static double multiplier(int level, int goals) {
        double survive = 1.0;
        for (int shot = 1; shot <= goals; shot++) {
            survive *= chance(level, shot) / 1000.0;
        }
        return HOUSE / survive;
    }
}
