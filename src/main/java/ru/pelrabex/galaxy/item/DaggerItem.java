/*
 * Extends class_1829, so the normal hit handling runs first. When a hunter's hit leaves a player
 * target no longer alive, a LOOT_CHANCE roll may take one random item from the victim's inventory
 * and drop it. getRecipeRemainder returns a copy with one more point of damage, so crafting wears
 * the dagger down instead of using it up until it wears out.
 */
package ru.pelrabex.galaxy.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1832;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.prof.Profession;

/** The hunter's dagger — a hunter's killing blow on a player sometimes knocks an item loose. */
public class DaggerItem extends class_1829 {
    private static final float LOOT_CHANCE = 0.3f;

    public DaggerItem(class_1832 material, class_1792.class_1793 settings) {
        super(material, settings);
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        boolean damaged = super.method_7873(stack, target, attacker);
        // Client worlds, non-player attackers and non-hunters get the super result with nothing
        // extra.
        if (target.method_37908().method_8608()
                || !(attacker instanceof class_1657 player)
                || ((GalaxyPlayerDataHolder) player).galaxy$getState().profession() != Profession.HUNTER) {
            return damaged;
        }
        // method_5805 returning false after the hit marks a killing blow; a roll below 0.3 then
        // triggers the loot.
        if (!target.method_5805() && target instanceof class_1657 victim
                && player.method_59922().method_43057() < LOOT_CHANCE) {
            knockLoose(victim);
        }
        return damaged;
    }

    /** Knock one random non-hat, non-empty slot out of the victim. */
    private static void knockLoose(class_1657 victim) {
        List<Integer> candidates = new ArrayList<>();
        // Every slot index below method_5439 is scanned, and empty stacks and HatItem stacks are
        // skipped.
        for (int i = 0; i < victim.method_31548().method_5439(); i++) {
            class_1799 st = victim.method_31548().method_5438(i);
            if (st.method_7960() || st.method_7909() instanceof HatItem) continue;
            candidates.add(i);
        }
        if (candidates.isEmpty()) return;
        // Each candidate slot has an equal chance, picked with the victim's own random source.
        int slot = candidates.get(victim.method_59922().method_43048(candidates.size()));
        // The slot is emptied with method_5441, and the returned stack is then dropped by
        // method_7329.
        class_1799 st = victim.method_31548().method_5441(slot);
        victim.method_7329(st, true, false);
        WeaponEffects.loot(victim);
    }

    @Override
    public class_1799 getRecipeRemainder(class_1799 stack) {
        class_1799 remainder = stack.method_7972();
        remainder.method_7974(remainder.method_7919() + 1);
        // With a maximum damage of 100, damage 99 becomes 100 and the empty stack is returned;
        // damage 50 returns a copy at 51.
        return remainder.method_7919() >= remainder.method_7936() ? class_1799.field_8037 : remainder;
    }
}
