package ru.pelrabex.galaxy.casino.game;

import java.util.Random;

/**
 * «Курочка»: переход по полосам (плитам) за множителем.
 *
 * <p>На каждом шаге вы идёте на следующую плиту. Есть шанс сорваться —
 * и тогда ставка сгорает. Вы в любой момент можете забрать текущую сумму
 * либо продолжать — множитель растёт вместе с вашим риском. Чем дальше прошли —
 * тем выше множитель, но и тем вероятнее сорваться.
 *
 * <p>Риск на плите n по уровню сложности {@code level} (в тысячных):
 * <pre>
 *   risk(n) = min(RISK_CAP, RISK[level] + RISK_STEP[level] * (n-1))
 * </pre>
 * Множитель = {@code HOUSE / P}, где P — произведение шансов пройти каждую плиту.
 *
 * <p>Сам класс не знает про XP/кеш/сервис — это просто геймплей.
 */
public final class Chicken {

    /** Столько полос (плит) на дороге. */
    public static final int LANES = 24;
    /** Доля возврата (house edge). */
    public static final double HOUSE = 0.97;
    /** Потолок множителя в сотых (x1000): дойдя до него, забег заканчивается. */
    public static final int CAP = 100_000;

    /** Базовый риск на первой плите (в тысячных, 1000 = 100%), по уровню сложности. */
    public static final int[] RISK = {40, 100, 200};
    /** Прирост риска за каждую следующую плиту (тысячные), по уровню сложности. */
    public static final int[] RISK_STEP = {10, 20, 15};
    /** Потолок риска за шаг (тысячные): шанс пройти плиту не ниже 35%. */
    public static final int RISK_CAP = 650;

    private int level;
    private int lane;      // дошли до полосы (0..LANES)
    private boolean active;
    private boolean hit;   // сорвался ли

    /** Допустим ли уровень сложности (0..RISK.length-1). */
    public static boolean allowed(int level) {
        return level >= 0 && level < RISK.length;
    }

    /** (Пере)запускает забег с нулевой полосы на заданном уровне сложности. */
    public void start(int level) {
        this.level = level;
        this.lane = 0;
        this.active = true;
        this.hit = false;
    }

    public int level() { return level; }
    /** Дошли до полосы (сколько переходов уже засчитано). */
    public int lane() { return lane; }
    public boolean active() { return active; }
    public boolean hit() { return hit; }

    /** Риск сорваться на {@code lane}-й плите (в тысячных), с потолком риска. */
    public static int risk(int level, int lane) {
        // The first plate has no step added; for example level 1 on plate 3 gives 100+20*2 = 140,
        // so the risk is 14%.
        return Math.min(RISK_CAP, RISK[level] + RISK_STEP[level] * Math.max(0, lane - 1));
    }

    /** Вероятность пережить {@code lane}-ю плиту. */
    public static double survival(int level, int lane) {
        return 1.0 - risk(level, lane) / 1000.0;
    }

    /** Шаг на следующую полосу: {@code true} — выжил, {@code false} — сорвался или забег не активен. */
    public boolean step(Random rng) {
        if (!active) return false;
        int roll = rng.nextInt(1000);
        // The roll is checked against the risk of the next plate (lane+1), which the step is about
        // to enter.
        if (roll < risk(level, lane + 1)) {
            hit = true;
            active = false;
            return false;
        }
        lane++;
        // The run stops at the last lane or once the multiplier reaches the cap; the cap is in
        // hundredths, so the x value is multiplied by 100.
        if (lane >= LANES || multiplier(level, lane) * 100 >= CAP) active = false;
        return true;
    }

    /** Забрать текущий множитель. {@code true}, если забег активен и пройдена хотя бы одна полоса. */
    public boolean cashOut() {
        // Cashing out with no lanes crossed is refused, so the payout is never HOUSE/1 = 0.97.
        if (!active || lane == 0) return false;
        active = false;
        return true;
    }

    /** Текущий множитель (x), 0 если сорвались. */
    public double multiplier() {
        return hit ? 0.0 : multiplier(level, lane);
    }

    /** Множитель на следующей полосе — для подписи кнопки «дальше». */
    public double nextMultiplier() {
        return lane >= LANES ? multiplier(level, lane) : multiplier(level, lane + 1);
    }

    /** Множитель после {@code lanes} пройденных шагов. */
    public static double multiplier(int level, int lanes) {
        double p = 1.0;
        for (int n = 1; n <= lanes; n++) p *= survival(level, n);
        // The product of survival chances is always ≤ 1, so the multiplier only grows with each
        // lane; it is also clamped at 1000x.
        return Math.min(1000.0, HOUSE / p);
    }
}
