package ru.pelrabex.galaxy.enigma;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_3610;

import ru.pelrabex.galaxy.fluid.GalaxyFluids;
import ru.pelrabex.galaxy.prof.GalaxyArmor;

/**
 * Acid suit — helmet, chest, legs and boots that protect the wearer against
 * the acid of the Enigma ocean when worn as a full set.
 */
public final class AcidSuit {
    private AcidSuit() {}

    public static boolean fullSet(class_1309 entity) {
        // Only players can count as suited; every other living entity always fails this check.
        return entity instanceof class_1657 player
                && player.method_6118(class_1304.field_6169).method_31574(GalaxyArmor.ACID_HELMET)
                && player.method_6118(class_1304.field_6174).method_31574(GalaxyArmor.ACID_CHEST)
                && player.method_6118(class_1304.field_6172).method_31574(GalaxyArmor.ACID_LEGS)
                && player.method_6118(class_1304.field_6166).method_31574(GalaxyArmor.ACID_BOOTS);
    }

    /** Feet or eyes in acid. */
    public static boolean inAcid(class_1657 player) {
        // The eye position is floored to a block, so acid at head height alone counts even when
        // the feet are dry.
        return acid(player, player.method_24515()) || acid(player, class_2338.method_49638(player.method_33571()));
    }

    private static boolean acid(class_1657 player, class_2338 pos) {
        class_3610 fluid = player.method_37908().method_8316(pos);
        return fluid.method_39360(GalaxyFluids.STILL_ACID) || fluid.method_39360(GalaxyFluids.FLOWING_ACID);
    }

    /** Server tick for wearers: while a full suit is in acid, each piece loses
     * one durability point per call. */
    public static void tick(class_3222 player) {
        // Creative and spectator players keep their suit intact.
        if (player.method_7337() || player.method_7325()) return;
        if (!fullSet(player) || !inAcid(player)) return;
        for (class_1304 slot : new class_1304[]{
                class_1304.field_6169, class_1304.field_6174,
                class_1304.field_6172, class_1304.field_6166}) {
            class_1799 piece = player.method_6118(slot);
            // Each call costs every piece one point, so a call every tick while submerged wears
            // the suit down quickly.
            piece.method_7970(1, player, slot);
        }
    }
}
