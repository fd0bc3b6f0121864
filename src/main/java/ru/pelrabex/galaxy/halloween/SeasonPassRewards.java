/*
 * Builds the season pass reward tables once, in the static initialiser: each of the LEVELS levels
 * gets a free and a paid Reward made of Parts. The initialiser then checks that STEP sums to
 * TOTAL_XP and that no level lacks either reward, and it throws if either check fails, so the
 * class fails to load. xpFor and level convert between a level and accumulated experience using
 * the per-level STEP costs. Cosmetic parts carry an icon and a fallback stack, and the order of
 * COSMETICS gives each cosmetic its bit in PassCosmetics.availableMask.
 */
package ru.pelrabex.galaxy.halloween;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_1799;
import net.minecraft.class_1802;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.item.GalaxyItems;

/**
 * <p>Награды сезонного пропуска: бесплатная и платная дорожки по уровням и
 * опыт, нужный на каждый уровень.</p>
 */
public final class SeasonPassRewards {

    /**
     * Length of both tracks and of STEP; level numbers run from 1 to LEVELS.
     */
    public static final int LEVELS = 20;

    /** Опыт на каждый из уровней. */
    private static final int[] STEP = {250, 250, 250, 250, 250, 350, 350, 350, 350, 350, 450, 450, 450, 450, 450, 520, 520, 520, 520, 520};

    /** Сумма {@link #STEP}; сверяется при загрузке класса. */
    public static final int TOTAL_XP = 7850;

    /**
     * Косметика пропуска. Индекс в списке - номер бита в
     * {@link PassCosmetics#availableMask()}.
     */
    public static final List<String> COSMETICS = List.of("witch_hat", "bat_trail", "dracula_cape");

    /** Часть награды уровня. */
    public sealed interface Part permits Stack, Money, Gold, Cosmetic {}

    /** Предметы. */
    public record Stack(Supplier<class_1799> stack) implements Part {}

    /** Деньги. */
    public record Money(int dollars) implements Part {}

    /** Золото. */
    public record Gold(int gold) implements Part {}

    /** Косметика: id, иконка и запасная награда. */
    public record Cosmetic(String id, Supplier<class_1799> icon, Supplier<class_1799> fallback) implements Part {}

    /**
     * Slot level-1 holds the reward for that level; the free and paid helpers fill the slots in
     * the initialiser below.
     */
    private static final Reward[] FREE = new Reward[LEVELS];
    private static final Reward[] PAID = new Reward[LEVELS];

    static {
        free(1,  items(() -> new class_1799(GalaxyItems.HELLCOIN, 5)));
        free(2,  new Money(25));
        free(3,  items(() -> new class_1799(GalaxyItems.SOUL, 5)));
        free(4,  items(() -> new class_1799(GalaxyItems.HELLCOIN, 8)));
        free(5,  items(() -> new class_1799(GalaxyItems.SOUL_LANTERN)));
        free(6,  new Money(50));
        free(7,  items(() -> new class_1799(GalaxyItems.HELLCOIN, 10)));
        free(8,  items(() -> new class_1799(GalaxyItems.SOUL, 8)));
        free(9,  items(() -> new class_1799(class_1802.field_8693, 8)));
        free(10, new Money(75));
        free(11, items(() -> new class_1799(GalaxyItems.HELLCOIN, 12)));
        free(12, items(() -> new class_1799(GalaxyItems.SOUL, 10)));
        free(13, items(() -> new class_1799(class_1802.field_8741, 6)));
        free(14, items(() -> new class_1799(GalaxyItems.HELLCOIN, 15)));
        free(15, new Money(100));
        free(16, items(() -> new class_1799(GalaxyItems.SOUL, 12)));
        free(17, items(() -> new class_1799(GalaxyItems.HELLCOIN, 20)));
        free(18, items(() -> new class_1799(GalaxyBlocks.TROPHY_SKELETON_ITEM)));
        free(19, items(() -> new class_1799(GalaxyItems.HELLCOIN, 25)));
        free(20, new Money(150));

        paid(1,  items(() -> new class_1799(GalaxyItems.HELLCOIN, 10)));
        paid(2,  items(() -> new class_1799(GalaxyItems.SOUL, 8)));
        // Шляпа.
        paid(3,  new Cosmetic("witch_hat",
                () -> PassCosmetics.item("witch_hat") != null
                        ? PassCosmetics.stack("witch_hat")
                        : new class_1799(class_1802.field_17519),
                () -> new class_1799(GalaxyItems.HELLCOIN, 25)));
        paid(4,  items(() -> new class_1799(class_1802.field_8693, 16)));
        paid(5,  items(() -> new class_1799(GalaxyItems.HELLCOIN, 15)));
        paid(6,  items(() -> new class_1799(GalaxyItems.SOUL, 10)));
        paid(7,  items(() -> new class_1799(GalaxyItems.ASPEN_STAKE)));
        paid(8,  items(() -> new class_1799(GalaxyItems.HELLCOIN, 15)));
        // Passing several parts in one call gives a level with more than one reward.
        paid(9,  items(() -> new class_1799(class_1802.field_27026, 8)),
                items(() -> new class_1799(class_1802.field_27062, 8)));
        paid(10, new Cosmetic("bat_trail",
                () -> new class_1799(class_1802.field_8727),
                () -> new class_1799(GalaxyItems.HELLCOIN, 30)));
        paid(11, items(() -> new class_1799(GalaxyItems.HELLCOIN, 20)));
        paid(12, items(() -> new class_1799(GalaxyItems.SOUL, 15)));
        paid(13, items(() -> new class_1799(GalaxyItems.HELLCOIN, 20)));
        // Two separate one-item stacks, each its own part.
        paid(14, items(() -> new class_1799(GalaxyItems.ASPEN_STAKE)),
                items(() -> new class_1799(GalaxyItems.ASPEN_STAKE)));
        // Плащ Дракулы.
        paid(15, new Cosmetic("dracula_cape",
                () -> new class_1799(class_1802.field_8586),
                () -> new class_1799(GalaxyItems.HELLCOIN, 40)));
        paid(16, items(() -> new class_1799(GalaxyItems.HELLCOIN, 25)));
        paid(17, items(() -> new class_1799(GalaxyItems.SOUL, 20)));
        paid(18, items(() -> new class_1799(GalaxyItems.NECKLACE_SPIRITS)));
        paid(19, items(() -> new class_1799(GalaxyItems.HELLCOIN, 30)));
        paid(20, new Gold(30));

        // Сумма шагов должна совпадать с TOTAL_XP.
        int sum = 0;
        // Changing STEP without TOTAL_XP, for example raising one 250 to 300, makes the sum 7900
        // and the class fails to load.
        for (int s : STEP) sum += s;
        if (sum != TOTAL_XP) throw new IllegalStateException(
                "SeasonPassRewards: TOTAL_XP " + TOTAL_XP + " != " + sum);

        // У каждого уровня должны быть обе награды.
        for (int i = 1; i <= LEVELS; i++)
            if (FREE[i - 1] == null || PAID[i - 1] == null)
                throw new IllegalStateException("SeasonPassRewards: у уровня " + i + " нет награды");
    }

    private SeasonPassRewards() {}

    /** Сколько опыта нужно, чтобы достичь уровня {@code level}. */
    public static int xpFor(int level) {
        int sum = 0;
        // Sums the first level steps, capped at LEVELS: xpFor(6) is 5×250+350 = 1600, level 0 or a
        // negative level gives 0, and any level above 20 gives TOTAL_XP.
        for (int i = 0; i < Math.min(level, LEVELS); i++) sum += STEP[i];
        return sum;
    }

    /** Уровень по накопленному опыту, не выше двадцатого. */
    public static int level(int xp) {
        // Counts whole steps covered by xp: with 1599 the running total first exceeds xp at i=5
        // (1600), so the level is 5, while 1600 gives 6, matching xpFor(6). Negative xp gives 0,
        // and TOTAL_XP or more gives LEVELS.
        int passed = 0;
        for (int i = 0; i < LEVELS; i++) {
            passed += STEP[i];
            if (xp < passed) return i;
        }
        return LEVELS;
    }

    /** Бесплатная награда уровня {@code level}, уровни с единицы. */
    public static Reward free(int level) {
        // No bounds check, so level 0 or a level above LEVELS throws
        // ArrayIndexOutOfBoundsException; the same holds for paid.
        return FREE[level - 1];
    }

    /** Платная награда уровня. */
    public static Reward paid(int level) {
        return PAID[level - 1];
    }

    /** Награда уровня на платной или бесплатной дорожке. */
    public static Reward reward(boolean paid, int level) {
        return paid ? paid(level) : free(level);
    }

    /** Индекс косметики в {@link #COSMETICS} или {@code -1}, если её там нет. */
    public static int cosmeticIndex(String id) {
        // Position in COSMETICS, which is also the bit number in the availability mask;
        // PassCosmetics.register warns when this is -1.
        return COSMETICS.indexOf(id);
    }

    /**
     * The varargs become an immutable list, and a level given twice keeps the later call.
     */
    private static void free(int level, Part... parts) {
        FREE[level - 1] = new Reward(List.of(parts));
    }

    private static void paid(int level, Part... parts) {
        PAID[level - 1] = new Reward(List.of(parts));
    }

    private static Stack items(Supplier<class_1799> stack) {
        return new Stack(stack);
    }

    /** Награда уровня: набор частей. */
    public record Reward(List<Part> parts) {}

}
