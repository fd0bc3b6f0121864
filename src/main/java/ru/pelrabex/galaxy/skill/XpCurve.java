package ru.pelrabex.galaxy.skill;

/**
 * Шкала опыта игрока: суммарный опыт уровня растёт геометрически,
 * уровни ограничены {@link #MAX_LEVEL}.
 */
public final class XpCurve {

    /** Суммарный опыт для 2-го уровня (total = BASE*GROWTH^(level-2)). */
    private static final double BASE = 100;
    /** Суммарный опыт, нужный для 20-го уровня. */
    public static final long BLOCKS_FOR_TWENTIETH = 70_000L;
    /** Темп шкалы: подобран так, что к 20-му уровню нужно ровно {@link #BLOCKS_FOR_TWENTIETH}. */
    private static final double GROWTH = Math.pow(BLOCKS_FOR_TWENTIETH / BASE, 1.0 / 18);
    /** Мягкий потолок уровня. */
    public static final int SOFT_CAP_LEVEL = 30;
    /** Предел уровня в {@link #levelForTotalXp}. */
    private static final int MAX_LEVEL = 200;

    private XpCurve() {}

    /** Итоговый опыт, нужный для достижения заданного уровня. */
    public static long totalXpForLevel(int level) {
        // Levels 1 and below need no experience, and level 2 needs exactly BASE.
        if (level <= 1) return 0;
        return Math.round(BASE * Math.pow(GROWTH, level - 2));
    }

    /** Опыт, нужный для прохода с {@code level} на {@code level+1}. */
    public static long xpForLevel(int level) {
        if (level < 1) return 0;
        return totalXpForLevel(level + 1) - totalXpForLevel(level);
    }

    public static int levelForTotalXp(long totalXp) {
        int level = 1;
        // Linear scan from level 1; it stops at MAX_LEVEL even with unlimited experience, at most
        // 199 steps.
        while (level < MAX_LEVEL && totalXp >= totalXpForLevel(level + 1))
            level++;
        return level;
    }

    /** Остаток XP в текущем уровне (для шкалы опыта). */
    public static long xpIntoCurrentLevel(long totalXp) {
        return totalXp - totalXpForLevel(levelForTotalXp(totalXp));
    }
}
