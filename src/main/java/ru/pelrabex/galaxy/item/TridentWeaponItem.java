/*
 * Adds a chance for melee hits to bleed. After the parent's hit handling, the server checks that
 * the attacker is an Amphibian player and the target is not a T800 player. On a 5% roll it then
 * gives the target the bleeding effect for 200 ticks at level 0 and plays WeaponEffects.bleed on
 * it.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1832;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.effect.GalaxyEffects;
import ru.pelrabex.galaxy.race.Race;

public class TridentWeaponItem extends class_1829 {
    private static final float BLEED_CHANCE = 0.05f;           // 5% per hit
    private static final int BLEED_TICKS = 100 * 2;             // 10s
    private static final int BLEED_AMPLIFIER = 1;

    public TridentWeaponItem(class_1832 material, class_1792.class_1793 settings) {
        super(material, settings);
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        boolean result = super.method_7873(stack, target, attacker);
        // The parent's result is returned on every path, so the bleed roll never changes whether
        // the hit counts. The client side and non-player attackers stop here.
        if (target.method_37908().method_8608() || !(attacker instanceof class_1657 player)) return result;

        // Only Amphibians, and not against machines.
        if (((GalaxyPlayerDataHolder) player).galaxy$getState().race() != Race.AMPHIBIAN) return result;
        if (isMachine(target)) return result;

        // The player's random float is compared against BLEED_CHANCE: for example, a roll of 0.03
        // bleeds and a roll of 0.05 does not, so about one hit in twenty bleeds.
        if (player.method_59922().method_43057() < BLEED_CHANCE) {
            target.method_6092(new class_1293(
                    GalaxyEffects.BLEEDING, BLEED_TICKS, 0));
            WeaponEffects.bleed(target);
        }
        return result;
    }

    private static boolean isMachine(class_1309 target) {
        return target instanceof class_1657 pe
                && ((GalaxyPlayerDataHolder) pe).galaxy$getState().race() == Race.T800;
    }
}
