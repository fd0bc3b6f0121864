package ru.pelrabex.galaxy.prof;

import ru.pelrabex.galaxy.skill.SkillType;

/**
 * Профессии: три пути по две профессии; разнорабочий — без пути.
 *
 * <ul>
 *   <li><b>Уничтожение</b> — шахтёр и охотник;</li>
 *   <li><b>Мастерство</b> — кузнец и инженер;</li>
 *   <li><b>Созидание</b> — строитель и медик.</li>
 * </ul>
 */
public enum Profession {
    /** Разнорабочий — статус по умолчанию, без требований. */
    LABORER("laborer", 0, 0, null),
    /** Шахтёр: 20 ур. уничтожения. */
    MINER("miner", 0, 20, Path.DESTRUCTION),
    /** Охотник: 20 ур. уничтожения. */
    HUNTER("hunter", 0, 20, Path.DESTRUCTION),
    /** Кузнец: 20 ур. строительства и уничтожения. */
    BLACKSMITH("blacksmith", 20, 20, Path.MASTERY),
    /** Инженер: 20 ур. строительства и уничтожения. */
    ENGINEER("engineer", 20, 20, Path.MASTERY),
    /** Строитель: 20 ур. строительства. */
    BUILDER("builder", 20, 0, Path.CREATION),
    /** Медик: 20 ур. строительства. */
    MEDIC("medic", 20, 0, Path.CREATION);

    /** Путь — направление развития в дереве умений. */
    public enum Path { DESTRUCTION, MASTERY, CREATION }

    /**
     * Persisted id: byId matches it, so changing it orphans saved professions.
     */
    private final String id;
    /** Требуемый уровень строительства для вступления в класс. */
    private final int requiredBuildLevel;
    /** Требуемый уровень уничтожения для вступления в класс. */
    private final int requiredDestroyLevel;
    private final Path path;

    Profession(String id, int requiredBuildLevel, int requiredDestroyLevel, Path path) {
        this.id = id;
        this.requiredBuildLevel = requiredBuildLevel;
        this.requiredDestroyLevel = requiredDestroyLevel;
        this.path = path;
    }

    public String id() { return id; }

    /** Требуемый уровень по умению. */
    public int requiredLevel(SkillType skill) {
        // Every skill other than BUILD maps to the destroy requirement.
        return skill == SkillType.BUILD ? requiredBuildLevel : requiredDestroyLevel;
    }

    public Path path() { return path; }

    /** Соответствует ли набор уровней этому классу (разнорабочему — всегда). */
    public boolean meetsRequirement(int buildLevel, int destroyLevel) {
        // LABORER has both requirements at 0, so any non-negative levels meet it.
        return buildLevel >= requiredBuildLevel && destroyLevel >= requiredDestroyLevel;
    }

    /**
     * An unknown or null id falls back to LABORER instead of throwing, so stale saved data
     * downgrades to the default.
     */
    public static Profession byId(String id) {
        for (Profession p : values()) {
            if (p.id.equals(id)) return p;
        }
        return LABORER;
    }
}
