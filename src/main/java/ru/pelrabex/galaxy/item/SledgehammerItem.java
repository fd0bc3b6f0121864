package ru.pelrabex.galaxy.item;

import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1832;

import ru.pelrabex.galaxy.effect.GalaxyEffects;

/**
 * Кувалда. С небольшим шансом оглушает цель при ударе.
 */
public class SledgehammerItem extends class_1829 {

    /** Шанс ошеломления при ударе. */
    private static final float STUN_CHANCE = 0.05f;
    /** 3 секунды. */
    private static final int STUN_TICKS = 60;

    public SledgehammerItem(class_1832 material, class_1792.class_1793 settings) {
        super(material, settings);
    }

    /**
     * Остаток рецепта — та же кувалда с единицей износа; если износ доходит до
     * предела, ничего не остаётся.
     */
    @Override
    public class_1799 getRecipeRemainder(class_1799 stack) {
        // Raising the damage on a copy leaves the consumed stack unchanged.
        class_1799 copy = stack.method_7972();
        copy.method_7974(copy.method_7919() + 1);
        // At the durability limit the remainder is the empty stack, so the hammer breaks out of
        // the crafting grid.
        return copy.method_7919() >= copy.method_7936() ? class_1799.field_8037 : copy;
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        boolean result = super.method_7873(stack, target, attacker);
        // Stun is rolled only on the server: a 5% chance from the attacker's random source.
        if (!target.method_37908().method_8608() && attacker.method_59922().method_43057() < STUN_CHANCE) {
            // 60 ticks at amplifier 0, plus the shared stun handling in WeaponEffects.
            target.method_6092(new class_1293(GalaxyEffects.STUN, STUN_TICKS, 0));
            WeaponEffects.stun(target);
        }
        return result;
    }
}
