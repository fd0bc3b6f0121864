package ru.pelrabex.galaxy.skill;

/**
 * Дерево перков. Слоты открываются на уровнях {@link #SLOT_LEVELS}; в каждой
 * ветке ({@link Category}) можно держать только один перк.
 * Реализация самих эффектов — {@link PerkMechanics}.
 */
public enum Perk {

    /**
     * The string ids are what byId matches against and what the text keys are built from, so
     * renaming one breaks lookup of stored values.
     */
    CAT_PAW("cat_paw", Category.BODY),
    IRON_STOMACH("iron_stomach", Category.BODY),
    HEAVY("heavy", Category.BODY),
    STEADY_NERVES("steady_nerves", Category.BODY),
    CORNERED("cornered", Category.BODY),

    DIVER("diver", Category.MOVE),
    CLIMBER("climber", Category.MOVE),
    SWALLOW("swallow", Category.MOVE),
    TAILWIND("tailwind", Category.MOVE),
    SNEAK("sneak", Category.MOVE),

    STRONG_HANDS("strong_hands", Category.WORK),
    THRIFTY("thrifty", Category.WORK),
    LONG_ARMS("long_arms", Category.WORK),
    FARMER("farmer", Category.WORK),
    PROSPECTOR("prospector", Category.WORK),

    MARKSMAN("marksman", Category.FIGHT),
    HEAVY_HAND("heavy_hand", Category.FIGHT),
    COOL_HEAD("cool_head", Category.FIGHT),
    SECOND_WIND("second_wind", Category.FIGHT),
    DODGER("dodger", Category.FIGHT),

    APPRENTICE("apprentice", Category.OTHER),
    FISHER("fisher", Category.OTHER),
    REAPER("reaper", Category.OTHER),
    CAREFUL_BAG("careful_bag", Category.OTHER),
    SHEPHERD("shepherd", Category.OTHER);

    public enum Category {
        BODY("body"), MOVE("move"), WORK("work"), FIGHT("fight"), OTHER("other");

        public final String id;

        Category(String id) {
            this.id = id;
        }
    }

    /** Уровни, на которых открываются слоты перков. */
    public static final int[] SLOT_LEVELS = {5, 9, 13, 17, 20};

    public final String id;
    public final Category category;

    Perk(String id, Category category) {
        this.id = id;
        this.category = category;
    }

    /** Слотов перков при данном максимальном уровне. */
    public static int slots(int maxLevel) {
        int count = 0;
        // Example: max level 13 gives 3 slots; below 5 gives none.
        for (int at : SLOT_LEVELS) if (maxLevel >= at) count++;
        return count;
    }

    /** Уровень, на котором откроется слот с индексом {@code chosen} (0-based), либо 0, если такого слота нет. */
    public static int nextSlotLevel(int chosen) {
        return chosen >= 0 && chosen < SLOT_LEVELS.length ? SLOT_LEVELS[chosen] : 0;
    }

    public static Perk byId(String id) {
        // Unknown, empty or null ids all give null, so callers must handle null.
        if (id == null || id.isEmpty()) return null;
        for (Perk perk : values()) if (perk.id.equals(id)) return perk;
        return null;
    }
}
