/*
 * Defines the buildable creature statues and, for every material, a nine-cell ingredient grid for
 * each statue. match walks the materials and each material's statues and returns the first grid
 * the given slots satisfy. The grids are built once, on the first call to recipe or match, by
 * table, which scales ingredient counts by the material's ordinal. A grid is read row by row: a
 * null cell demands an empty slot, and any other cell demands that exact item in at least the
 * given count.
 */
package ru.pelrabex.galaxy.block.builder;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2371;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.item.GalaxyItems;

/** Существа, статуи которых можно собрать; рецепт каждой статуи
 *  зависит от материала (его базового предмета и уровня). */
public enum Statue {
    CREEPER("creeper"),
    SKELETON("skeleton"),
    SPIDER("spider"),
    ZOMBIE("zombie"),
    SLIME("slime"),
    ZOMBIFIED_PIGLIN("zombified_piglin"),

    ENDERMAN("enderman"),
    CAVE_SPIDER("cave_spider"),
    PIG("pig"),

    SHEEP("sheep"),
    COW("cow"),
    CHICKEN("chicken"),
    WOLF("wolf"),
    SNOW_GOLEM("snow_golem"),

    OGRE("ogre"),
    ELF("elf"),
    GOBLIN("goblin"),
    VARAN("varan"),
    PENGUIN("penguin"),
    ;

    /** Одно требование рецепта: предмет и минимальное количество. */
    public record Need(class_1792 item, int count) {}

    /** Результат сопоставления: найденная статуя и её материал. */
    public record Match(Statue statue, StatueMaterial material) {}

    /**
     * Matched against the argument in byId; it never changes after construction.
     */
    private final String id;

    Statue(String id) { this.id = id; }

    /** Строковый идентификатор существа. */
    public String id() { return id; }

    /** Ищет существо по идентификатору. */
    public static Statue byId(String id) {
        // Linear scan in declaration order. An unknown id or a null id falls through to null,
        // because equals(null) is false.
        for (Statue statue : values()) {
            if (statue.id.equals(id)) return statue;
        }
        return null;
    }

    /**
     * Cache shared by recipe and match. It stays null until the first recipes() call and then
     * holds one table per material.
     */
    private static Map<StatueMaterial, Map<Statue, Need[]>> recipes;

    private static Map<StatueMaterial, Map<Statue, Need[]>> recipes() {
        if (recipes == null) {
            // The whole map is filled locally and assigned only after the loop, so the cached
            // field never holds a map that is missing a material.
            Map<StatueMaterial, Map<Statue, Need[]>> built =
                    new EnumMap<>(StatueMaterial.class);
            for (StatueMaterial material : StatueMaterial.values()) {
                built.put(material, table(material));
            }
            recipes = built;
        }
        return recipes;
    }

    /** Ингредиенты статуи {@code statue} для {@code material} (длина 9, null — пусто). */
    public static Need[] recipe(Statue statue, StatueMaterial material) {
        // get(material) is never null because every material is built. The inner get returns null
        // when table added nothing for that statue, for example SNOW_GOLEM at any tier but 0.
        return recipes().get(material).get(statue);
    }

    /** Ищет статую под сеткой: при совпадении — статую и её материал,
     *  иначе — null. */
    public static Match match(class_2371<class_1799> slots) {
        // Order decides ties: materials in ordinal order, then statues in enum order, since both
        // maps are EnumMaps. Because counts are minimums, a tier-0 grid with 4 base on top and 4
        // of the centre item fits both SPIDER (needs 4 and 4) and CAVE_SPIDER (needs 3 and 3), and
        // SPIDER is returned.
        for (StatueMaterial material : StatueMaterial.values()) {
            for (Map.Entry<Statue, Need[]> entry : recipes().get(material).entrySet()) {
                if (fits(slots, entry.getValue())) return new Match(entry.getKey(), material);
            }
        }
        return null;
    }

    /**
     * Position-exact comparison of the first nine slots. A slot may hold more than required, but a
     * cell with no requirement must be empty.
     */
    private static boolean fits(class_2371<class_1799> slots, Need[] needs) {
        for (int i = 0; i < 9; i++) {
            class_1799 stack = slots.get(i);
            Need need = needs[i];
            if (need == null) {
                if (!stack.method_7960()) return false;
            } else if (!stack.method_31574(need.item()) || stack.method_7947() < need.count()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shorthand for the requirement records inside table.
     */
    private static Need n(class_1792 item, int count) {
        return new Need(item, count);
    }

    /** Сборка сетки из спецификации: null — пусто,
     *  Need — свой счёт, class_1792 — один предмет. */
    private static Need[] r(Object... spec) {
        // spec must supply at least nine entries. Any entry that is neither null nor a Need is
        // cast to class_1792 and gets count 1, so any other object type throws ClassCastException.
        Need[] out = new Need[9];
        for (int i = 0; i < 9; ++i) {
            Object o = spec[i];
            out[i] = o == null ? null
                    : o instanceof Need need ? need : new Need((class_1792) o, 1);
        }
        return out;
    }

    /** Таблица рецептов для конкретного материала; количества
     *  ингредиентов зависят от уровня материала. */
    private static Map<Statue, Need[]> table(StatueMaterial material) {
        // The tier is the declaration position: STONE 0, GOLD 1, DIAMOND 2. Reordering
        // StatueMaterial changes every recipe.
        class_1792 base = material.base();
        int tier = material.ordinal();

        Map<Statue, Need[]> map = new EnumMap<>(Statue.class);

        // Tier 0 needs 2, tier 1 needs 16, tier 2 needs 32. GOLD therefore asks for 16 in the
        // centre cell.
        int gunpowder = tier == 0 ? 2 : tier == 1 ? 16 : 32;
        // Only tier 0 puts the creeper trophy on top. Higher tiers put a single
        // class_1802.field_8681 there and surround the centre with CREEPER_HIDE: 1 each at tier 1,
        // 4 each at tier 2.
        if (tier == 0) {
            map.put(CREEPER, r(null,
                    GalaxyBlocks.TROPHY_CREEPER_ITEM, null,
                    null, n(class_1802.field_8054, gunpowder), null,
                    null, n(base, 2), null));
        } else {
            int hide = tier == 1 ? 1 : 4;
            map.put(CREEPER, r(null,
                    class_1802.field_8681, null,
                    n(GalaxyItems.CREEPER_HIDE, hide), n(class_1802.field_8054, gunpowder), n(GalaxyItems.CREEPER_HIDE, hide),
                    n(GalaxyItems.CREEPER_HIDE, hide), n(base, 4), n(GalaxyItems.CREEPER_HIDE, hide)));
        }
        // The centre base count is 1, 4 and 3 for tiers 0, 1 and 2, so GOLD asks for more base
        // than DIAMOND here.
        map.put(SKELETON, r(null,
                GalaxyBlocks.TROPHY_SKELETON_ITEM, null,
                class_1802.field_8102, n(base, tier == 0 ? 1 : tier == 1 ? 4 : 3), null,
                null, n(class_1802.field_8606, tier == 0 ? 2 : tier == 1 ? 16 : 32), null));
        map.put(SPIDER, r(null,
                n(base, 4), null,
                base, n(class_1802.field_8276, tier == 0 ? 4 : tier == 1 ? 16 : 32), base,
                null, GalaxyBlocks.TROPHY_SPIDER_ITEM, null));
        map.put(ZOMBIE, r(null,
                GalaxyBlocks.TROPHY_ZOMBIE_ITEM, null,
                n(class_1802.field_8511, tier == 0 ? 1 : 4), n(base, tier == 0 ? 1 : 2), null,
                null, n(base, tier == 0 ? 1 : 2), null));
        int slime = tier == 0 ? 1 : tier == 1 ? 8 : 16;
        map.put(SLIME, r(null,
                n(class_1802.field_8777, slime), null,
                n(class_1802.field_8777, slime), n(base, tier == 0 ? 4 : 6), n(class_1802.field_8777, slime),
                null, n(class_1802.field_8777, slime), null));
        map.put(ZOMBIFIED_PIGLIN, r(null,
                n(base, tier == 0 ? 1 : tier == 1 ? 2 : 3), null,
                n(class_1802.field_8845, 1), n(class_1802.field_8261, tier == 0 ? 2 : 4), null,
                null, n(base, tier == 0 ? 1 : tier == 1 ? 2 : 3), null));

        // The top cell needs 2 of class_1802.field_8634 at every tier; only the two base cells
        // grow, from 2 to 3.
        map.put(ENDERMAN, r(null,
                n(class_1802.field_8634, 2), null,
                null, n(base, tier == 0 ? 2 : 3), null,
                null, n(base, tier == 0 ? 2 : 3), null));
        // Same shape and trophy as SPIDER, with lower counts: 3 base on top and 3, 12 or 24 of the
        // centre item.
        map.put(CAVE_SPIDER, r(null,
                n(base, 3), null,
                base, n(class_1802.field_8276, tier == 0 ? 3 : tier == 1 ? 12 : 24), base,
                null, GalaxyBlocks.TROPHY_SPIDER_ITEM, null));
        map.put(PIG, r(null,
                base, null,
                base, n(class_1802.field_8389, tier == 0 ? 1 : 4), base,
                null, n(base, tier == 0 ? 1 : 2), null));

        int sheep = tier == 0 ? 1 : 3;
        map.put(SHEEP, r(null,
                n(class_1802.field_19044, sheep), null,
                n(class_1802.field_19044, sheep), n(base, tier == 0 ? 1 : 2), n(class_1802.field_19044, sheep),
                null, n(base, tier == 0 ? 1 : 2), null));
        // The only grid with no empty cell in its top row. Every base cell needs just 1 at every
        // tier.
        map.put(COW, r(
                n(base, 1), n(base, 1), n(base, 1),
                n(base, 1), n(class_1802.field_8046, tier == 0 ? 1 : 4), n(base, 1),
                null, n(base, 1), null));
        int chicken = tier == 0 ? 1 : 4;
        map.put(CHICKEN, r(null,
                n(class_1802.field_8153, chicken), null,
                n(class_1802.field_8153, chicken), n(base, tier == 0 ? 1 : 3), n(class_1802.field_8153, chicken),
                null, n(class_1802.field_8153, chicken), null));
        // The whole top row must be empty, and the base fills a two-by-two block in the lower
        // right.
        map.put(WOLF, r(null,
                null, null,
                n(class_1802.field_8606, tier == 0 ? 1 : 2), n(base, 1), n(base, 1),
                null, n(base, 1), n(base, 1)));

        // Added only at tier 0, so for GOLD and DIAMOND recipe() returns null and match can never
        // yield SNOW_GOLEM.
        if (tier == 0) {
            map.put(SNOW_GOLEM, r(null,
                    class_1802.field_17519, null,
                    null, class_1802.field_8246, null,
                    null, class_1802.field_8246, null));
        }

        // Above tier 0 the bottom cell switches from base to 4 OGRE_BONE, and the base cells
        // double to 2.
        map.put(OGRE, tier == 0 ? r(null,
                n(base, 1), null,
                GalaxyItems.CLUB, n(base, 1), null,
                null, n(base, 1), null
        ) : r(null,
                n(base, 2), null,
                GalaxyItems.CLUB, n(base, 2), null,
                null, n(GalaxyItems.OGRE_BONE, 4), null
        ));
        map.put(ELF, r(null,
                null, null,
                GalaxyItems.STAFF, n(base, tier == 0 ? 1 : 2), null,
                null, n(base, tier == 0 ? 1 : 2), null));
        // Same cells as ELF, with CLUB instead of STAFF. It differs from tier-0 OGRE only by the
        // empty top cell, which OGRE fills with base.
        map.put(GOBLIN, r(null, null, null,
                GalaxyItems.CLUB, n(base, tier == 0 ? 1 : 2), null,
                null, n(base, tier == 0 ? 1 : 2), null));
        map.put(VARAN, r(null,
                n(GalaxyItems.VARAN_HIDE, tier == 0 ? 2 : 4), null,
                n(GalaxyItems.VARAN_HIDE, tier == 0 ? 2 : 3), n(base, tier == 0 ? 2 : 3), n(GalaxyItems.VARAN_HIDE, tier == 0 ? 2 : 3),
                n(base, tier == 0 ? 1 : 2), null, n(base, tier == 0 ? 1 : 2)));
        map.put(PENGUIN, r(null,
                base, null,
                null, base, null,
                null, GalaxyItems.PENGUIN_EGG, null));
        return map;
    }
}
