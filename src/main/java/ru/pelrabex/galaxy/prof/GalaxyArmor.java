/*
 * Creates and registers all of the mod's armor items, keeping each piece in a public static field
 * so other code can reach it. register() fills those fields. Profession sets go through
 * professionSet, which either takes four per-piece durabilities or turns a multiplier into a
 * four-piece total and hands it to split. Plain sets get their per-type durability from settings.
 * Every field stays null until register() has run, so setOf, addToItemGroup and any code reading
 * the fields must run after it. wearingFullSet checks the four worn slots against a given set of
 * items.
 */
package ru.pelrabex.galaxy.prof;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/**
 * Registers the profession armor sets, the plain armor sets and the acid suit.
 *
 * <h2>Durability</h2>
 * Profession sets get a total durability for all four pieces — either given directly or summed from a vanilla-style
 * durability multiplier — which {@link #split} divides 11/16/15 of 55 over helmet, chestplate and leggings, the
 * boots taking the rest. Plain sets use the multiplier per piece, like vanilla armor.
 */
public final class GalaxyArmor {
    private GalaxyArmor() {}

    // <editor-fold desc="profession sets">
    /** Durability multipliers per piece type, as for vanilla armor materials. */
    private static final int MINER_BASE = 48;
    /**
     * Besides the hunter set, this multiplier is the base for ENGINEER_BASE and BUILDER_BASE
     * below.
     */
    private static final int HUNTER_BASE = 24;
    // Totals for all four pieces, divided by split() below.
    private static final int BLACKSMITH_TOTAL = 600;
    /**
     * split(400) gives 80, 116, 109 and 95 for helmet, chestplate, leggings and boots.
     */
    private static final int MEDIC_TOTAL = 400;
    /**
     * Integer arithmetic runs left to right: 24 * 3 = 72, then 72 / 8 = 9. Multiplying first keeps
     * the fraction from truncating to zero.
     */
    private static final int ENGINEER_BASE = HUNTER_BASE * 3 / 8;
    /**
     * 72 / 4 = 18, twice the engineer multiplier.
     */
    private static final int BUILDER_BASE = HUNTER_BASE * 3 / 4;

    // Plain sets
    private static final int LAPIS_BASE = 27;
    /**
     * Shares the lapis multiplier, so each plasma piece gets the same durability as the lapis
     * piece of its type.
     */
    private static final int PLASMA_BASE = LAPIS_BASE;
    private static final int BAMBOO_BASE = 5;
    private static final int DIVING_BASE = 5;
    /**
     * The smallest multiplier, so each lead piece gets its type's durability at a factor of one.
     */
    private static final int LEAD_BASE = 1;

    /** The four pieces of a profession's set, helmet to boots. {@code null} for a profession without one. */
    public static class_1792[] setOf(Profession profession) {
        // Builds a new array on each call from the static fields, so its entries are null if
        // register() has not run yet.
        return switch (profession) {
            case MINER -> new class_1792[]{MINER_HELMET, MINER_CHEST, MINER_LEGS, MINER_BOOTS};
            case HUNTER -> new class_1792[]{HUNTER_HELMET, HUNTER_CHEST, HUNTER_LEGS, HUNTER_BOOTS};
            case BLACKSMITH -> new class_1792[]{BLACKSMITH_HELMET, BLACKSMITH_CHEST, BLACKSMITH_LEGS, BLACKSMITH_BOOTS};
            case ENGINEER -> new class_1792[]{ENGINEER_HELMET, ENGINEER_CHEST, ENGINEER_LEGS, ENGINEER_BOOTS};
            case BUILDER -> new class_1792[]{BUILDER_HELMET, BUILDER_CHEST, BUILDER_LEGS, BUILDER_BOOTS};
            case MEDIC -> new class_1792[]{MEDIC_HELMET, MEDIC_CHEST, MEDIC_LEGS, MEDIC_BOOTS};
            // Any profession not listed above has no registered set.
            default -> null;
        };
    }

    /**
     * Assigned in register(); null until then, like every piece field below.
     */
    public static ProfessionArmorItem MINER_HELMET;
    public static ProfessionArmorItem MINER_CHEST;
    public static ProfessionArmorItem MINER_LEGS;
    public static ProfessionArmorItem MINER_BOOTS;

    public static ProfessionArmorItem HUNTER_HELMET;
    public static ProfessionArmorItem HUNTER_CHEST;
    public static ProfessionArmorItem HUNTER_LEGS;
    public static ProfessionArmorItem HUNTER_BOOTS;

    public static ProfessionArmorItem BLACKSMITH_HELMET;
    public static ProfessionArmorItem BLACKSMITH_CHEST;
    public static ProfessionArmorItem BLACKSMITH_LEGS;
    public static ProfessionArmorItem BLACKSMITH_BOOTS;

    public static ProfessionArmorItem ENGINEER_HELMET;
    /**
     * Holds the accumulator cells of the barrier ({@code EngineerBarrier}).
     */
    public static ProfessionArmorItem ENGINEER_CHEST;
    public static ProfessionArmorItem ENGINEER_LEGS;
    public static ProfessionArmorItem ENGINEER_BOOTS;

    public static ProfessionArmorItem BUILDER_HELMET;
    public static ProfessionArmorItem BUILDER_CHEST;
    public static ProfessionArmorItem BUILDER_LEGS;
    public static ProfessionArmorItem BUILDER_BOOTS;

    public static ProfessionArmorItem MEDIC_HELMET;
    public static ProfessionArmorItem MEDIC_CHEST;
    public static ProfessionArmorItem MEDIC_LEGS;
    public static ProfessionArmorItem MEDIC_BOOTS;
    // </editor-fold>

    // <editor-fold desc="crafted pieces">
    public static class_1738 LAPIS_HELMET;
    public static class_1738 LAPIS_CHEST;
    public static class_1738 LAPIS_LEGS;
    public static class_1738 LAPIS_BOOTS;

    public static class_1738 PLASMA_HELMET;
    public static class_1738 PLASMA_CHEST;
    public static class_1738 PLASMA_LEGS;
    public static class_1738 PLASMA_BOOTS;

    public static class_1738 BAMBOO_HELMET;
    public static class_1738 BAMBOO_CHEST;
    public static class_1738 BAMBOO_LEGS;
    public static class_1738 BAMBOO_BOOTS;

    public static class_1738 DIVING_HELMET;
    public static class_1738 DIVING_CHEST;
    public static class_1738 DIVING_LEGS;
    public static class_1738 DIVING_BOOTS;

    public static class_1738 LEAD_HELMET;
    public static class_1738 LEAD_CHEST;
    public static class_1738 LEAD_LEGS;
    public static class_1738 LEAD_BOOTS;

    public static class_1738 ACID_HELMET;
    public static class_1738 ACID_CHEST;
    public static class_1738 ACID_LEGS;
    public static class_1738 ACID_BOOTS;

    /**
     * The fixed durability of every acid suit piece.
     */
    public static final int ACID_SUIT_DURABILITY = 600;
    // </editor-fold>

    public static void register() {
        // <editor-fold desc="profession sets">
        ProfessionArmorItem[] miner = professionSet("miner", Profession.MINER, GalaxyArmorMaterials.MINER, MINER_BASE);
        // professionSet returns the pieces as helmet, chestplate, leggings, boots, so indexes 0 to
        // 3 follow that order.
        MINER_HELMET = miner[0]; MINER_CHEST = miner[1]; MINER_LEGS = miner[2]; MINER_BOOTS = miner[3];

        // The hunter set uses the THIEF material; HUNTER_BASE only decides its durability.
        ProfessionArmorItem[] hunter = professionSet("hunter", Profession.HUNTER, GalaxyArmorMaterials.THIEF, HUNTER_BASE);
        HUNTER_HELMET = hunter[0]; HUNTER_CHEST = hunter[1]; HUNTER_LEGS = hunter[2]; HUNTER_BOOTS = hunter[3];

        // Passing an int[] selects the explicit-durability overload, so the total of 600 becomes
        // 120, 175, 164 and 141.
        ProfessionArmorItem[] blacksmith = professionSet("blacksmith", Profession.BLACKSMITH,
                GalaxyArmorMaterials.BLACKSMITH, split(BLACKSMITH_TOTAL));
        BLACKSMITH_HELMET = blacksmith[0]; BLACKSMITH_CHEST = blacksmith[1]; BLACKSMITH_LEGS = blacksmith[2]; BLACKSMITH_BOOTS = blacksmith[3];

        // ENGINEER_BASE is an int, so the multiplier overload first sums a four-piece total at 9
        // and then splits it.
        ProfessionArmorItem[] engineer = professionSet("engineer", Profession.ENGINEER,
                GalaxyArmorMaterials.ENGINEER, ENGINEER_BASE);
        ENGINEER_HELMET = engineer[0]; ENGINEER_CHEST = engineer[1]; ENGINEER_LEGS = engineer[2]; ENGINEER_BOOTS = engineer[3];

        ProfessionArmorItem[] builder = professionSet("builder", Profession.BUILDER, GalaxyArmorMaterials.BUILDER, BUILDER_BASE);
        BUILDER_HELMET = builder[0]; BUILDER_CHEST = builder[1]; BUILDER_LEGS = builder[2]; BUILDER_BOOTS = builder[3];

        // Medic takes the explicit route like blacksmith: 400 split into 80, 116, 109 and 95.
        ProfessionArmorItem[] medic = professionSet("medic", Profession.MEDIC, GalaxyArmorMaterials.MEDIC, split(MEDIC_TOTAL));
        MEDIC_HELMET = medic[0]; MEDIC_CHEST = medic[1]; MEDIC_LEGS = medic[2]; MEDIC_BOOTS = medic[3];
        // </editor-fold>

        // <editor-fold desc="craft">
        class_1738[] lapis = plainSet("lapis", GalaxyArmorMaterials.LAPIS, LAPIS_BASE);
        // Plain sets skip split; each piece takes its type's durability at the multiplier
        // directly.
        LAPIS_HELMET = lapis[0]; LAPIS_CHEST = lapis[1]; LAPIS_LEGS = lapis[2]; LAPIS_BOOTS = lapis[3];

        class_1738[] plasma = plainSet("plasma", GalaxyArmorMaterials.PLASMA, PLASMA_BASE);
        PLASMA_HELMET = plasma[0]; PLASMA_CHEST = plasma[1]; PLASMA_LEGS = plasma[2]; PLASMA_BOOTS = plasma[3];

        class_1738[] bamboo = plainSet("bamboo", GalaxyArmorMaterials.BAMBOO, BAMBOO_BASE);
        BAMBOO_HELMET = bamboo[0]; BAMBOO_CHEST = bamboo[1]; BAMBOO_LEGS = bamboo[2]; BAMBOO_BOOTS = bamboo[3];

        class_1738[] diving = plainSet("diving", GalaxyArmorMaterials.DIVING, DIVING_BASE);
        DIVING_HELMET = diving[0]; DIVING_CHEST = diving[1]; DIVING_LEGS = diving[2]; DIVING_BOOTS = diving[3];

        class_1738[] lead = plainSet("lead", GalaxyArmorMaterials.LEAD, LEAD_BASE);
        LEAD_HELMET = lead[0]; LEAD_CHEST = lead[1]; LEAD_LEGS = lead[2]; LEAD_BOOTS = lead[3];

        // The acid suit: unstackable, with the same fixed durability on every piece.
        ACID_HELMET = register("acid_suit_helmet", new class_1738(GalaxyArmorMaterials.ACID_SUIT,
                class_1738.class_8051.field_41934, new class_1792.class_1793().method_7889(1).method_7895(ACID_SUIT_DURABILITY)));
        ACID_CHEST = register("acid_suit_chestplate", new class_1738(GalaxyArmorMaterials.ACID_SUIT,
                class_1738.class_8051.field_41935, new class_1792.class_1793().method_7889(1).method_7895(ACID_SUIT_DURABILITY)));
        ACID_LEGS = register("acid_suit_leggings", new class_1738(GalaxyArmorMaterials.ACID_SUIT,
                class_1738.class_8051.field_41936, new class_1792.class_1793().method_7889(1).method_7895(ACID_SUIT_DURABILITY)));
        ACID_BOOTS = register("acid_suit_boots", new class_1738(GalaxyArmorMaterials.ACID_SUIT,
                class_1738.class_8051.field_41937, new class_1792.class_1793().method_7889(1).method_7895(ACID_SUIT_DURABILITY)));
        // </editor-fold>
    }

    /**
     * Sums the per-type durability of all four pieces at the given multiplier into one total k.
     * The set's total stays what four pieces of that multiplier would have, but split then decides
     * each piece's share.
     */
    private static ProfessionArmorItem[] professionSet(String path, Profession profession,
            class_6880<class_1741> material, int durabilityBase) {
        int k = class_1738.class_8051.field_41934.method_56690(durabilityBase)
                + class_1738.class_8051.field_41935.method_56690(durabilityBase)
                + class_1738.class_8051.field_41936.method_56690(durabilityBase)
                + class_1738.class_8051.field_41937.method_56690(durabilityBase);
        // The int[] argument resolves to the other overload, not to this method, so there is no
        // recursion.
        return professionSet(path, profession, material, split(k));
    }

    /** Total of all four pieces {@code k}; split 11/16/15 of 55, the boots taking the rest. */
    private static int[] split(int k) {
        // k * 11 is integer multiplication done before the float division. For k = 600 that is
        // 6600 / 55f = 120.0, which rounds to 120.
        int helmet = Math.round(k * 11 / 55f);
        // For k = 600: 9600 / 55f is about 174.55, which rounds to 175.
        int chest = Math.round(k * 16 / 55f);
        int legs = Math.round(k * 15 / 55f);
        // Boots take the remainder, so the four pieces always add up to exactly k whatever the
        // rounding did. For 600 that is 600 - 120 - 175 - 164 = 141.
        return new int[]{helmet, chest, legs, k - helmet - chest - legs};
    }

    /** Four pieces with given durabilities, helmet/chestplate/leggings/boots in order. */
    private static ProfessionArmorItem[] professionSet(String path, Profession profession,
            class_6880<class_1741> material, int[] total) {
        // Reads total[0] to total[3] in slot order, so the array must hold at least four values; a
        // shorter one throws ArrayIndexOutOfBoundsException.
        return new ProfessionArmorItem[]{
                register(path + "_helmet", new ProfessionArmorItem(material,
                        class_1738.class_8051.field_41934, profession,
                        new class_1792.class_1793().method_7895(total[0]))),
                register(path + "_chestplate", new ProfessionArmorItem(material,
                        class_1738.class_8051.field_41935, profession,
                        new class_1792.class_1793().method_7895(total[1]))),
                register(path + "_leggings", new ProfessionArmorItem(material,
                        class_1738.class_8051.field_41936, profession,
                        new class_1792.class_1793().method_7895(total[2]))),
                register(path + "_boots", new ProfessionArmorItem(material,
                        class_1738.class_8051.field_41937, profession,
                        new class_1792.class_1793().method_7895(total[3])))
        };
    }

    /**
     * Unlike the profession sets, each piece's durability comes straight from its type and the
     * multiplier, with no redistribution between pieces.
     */
    private static class_1738[] plainSet(String path, class_6880<class_1741> material, int durabilityBase) {
        return new class_1738[]{
                register(path + "_helmet", new class_1738(material,
                        class_1738.class_8051.field_41934, settings(class_1738.class_8051.field_41934, durabilityBase))),
                register(path + "_chestplate", new class_1738(material,
                        class_1738.class_8051.field_41935, settings(class_1738.class_8051.field_41935, durabilityBase))),
                register(path + "_leggings", new class_1738(material,
                        class_1738.class_8051.field_41936, settings(class_1738.class_8051.field_41936, durabilityBase))),
                register(path + "_boots", new class_1738(material,
                        class_1738.class_8051.field_41937, settings(class_1738.class_8051.field_41937, durabilityBase)))
        };
    }

    /**
     * The same per-type durability call that professionSet sums, applied here to a single piece.
     */
    private static class_1792.class_1793 settings(class_1738.class_8051 type, int durabilityBase) {
        return new class_1792.class_1793().method_7895(type.method_56690(durabilityBase));
    }

    /**
     * Registers the item in the item registry under the "galaxy-mod" namespace. Returning it with
     * its own static type lets callers assign it straight to a ProfessionArmorItem or class_1738
     * field.
     */
    private static <T extends class_1738> T register(String path, T item) {
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("galaxy-mod", path), item);
        return item;
    }

    /** Adds every armor piece to the given item group entries, set by set. */
    public static void addToItemGroup(class_1761.class_7704 entries) {
        // Entries are added in row order, each set from helmet to boots. The fields must already
        // be filled by register().
        for (class_1738[] set : new class_1738[][]{
                {MINER_HELMET, MINER_CHEST, MINER_LEGS, MINER_BOOTS},
                {HUNTER_HELMET, HUNTER_CHEST, HUNTER_LEGS, HUNTER_BOOTS},
                {BLACKSMITH_HELMET, BLACKSMITH_CHEST, BLACKSMITH_LEGS, BLACKSMITH_BOOTS},
                {ENGINEER_HELMET, ENGINEER_CHEST, ENGINEER_LEGS, ENGINEER_BOOTS},
                {BUILDER_HELMET, BUILDER_CHEST, BUILDER_LEGS, BUILDER_BOOTS},
                {MEDIC_HELMET, MEDIC_CHEST, MEDIC_LEGS, MEDIC_BOOTS},
                {LAPIS_HELMET, LAPIS_CHEST, LAPIS_LEGS, LAPIS_BOOTS},
                {PLASMA_HELMET, PLASMA_CHEST, PLASMA_LEGS, PLASMA_BOOTS},
                {BAMBOO_HELMET, BAMBOO_CHEST, BAMBOO_LEGS, BAMBOO_BOOTS},
                {DIVING_HELMET, DIVING_CHEST, DIVING_LEGS, DIVING_BOOTS},
                {LEAD_HELMET, LEAD_CHEST, LEAD_LEGS, LEAD_BOOTS},
                {ACID_HELMET, ACID_CHEST, ACID_LEGS, ACID_BOOTS}
        }) {
            for (class_1738 piece : set) entries.method_45421(piece);
        }
    }

    /** True if the entity wears exactly these four pieces in the head, chest, legs and feet slots. */
    public static boolean wearingFullSet(class_1309 entity, class_1792 helmet, class_1792 chest,
            class_1792 legs, class_1792 boots) {
        // Each slot must hold exactly the given item. An empty or different piece in any slot
        // fails the check, and the && chain stops at the first mismatch.
        return entity.method_6118(class_1304.field_6169).method_31574(helmet)
                && entity.method_6118(class_1304.field_6174).method_31574(chest)
                && entity.method_6118(class_1304.field_6172).method_31574(legs)
                && entity.method_6118(class_1304.field_6166).method_31574(boots);
    }
}
