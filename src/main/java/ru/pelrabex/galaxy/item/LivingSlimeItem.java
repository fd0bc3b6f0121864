/*
 * Applies the living slime effect for 300 ticks at amplifier 1 to a right-clicked creature, plays
 * a sound there and uses up one item. This happens only on the server, only for the main hand, and
 * only when the PvP rules allow it.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import ru.pelrabex.galaxy.effect.GalaxyEffects;
import ru.pelrabex.galaxy.pvp.PvpRules;

/**
 * Living slime: used on a creature (players included), it gives the living
 * slime effect. Refused where the PvP rules forbid it.
 */
public class LivingSlimeItem extends class_1792 {

    /** Effect duration - 15 seconds. */
    private static final int ROOT_TICKS = 15 * 20;

    public LivingSlimeItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 target, class_1268 hand) {
        // Client calls and off-hand calls do nothing, so one click applies the effect at most
        // once.
        if (user.method_37908().method_8608() || hand != class_1268.field_5808) return class_1269.field_5811;
        // Checked before any change, so a refused use neither applies the effect nor spends the
        // item.
        if (PvpRules.forbidsUseOn(user, target)) return class_1269.field_5814;

        target.method_6092(new class_1293(GalaxyEffects.LIVING_SLIME, ROOT_TICKS, 1));
        user.method_37908().method_8396(null, target.method_24515(), class_3417.field_14788, class_3419.field_15248, 0.8f, 1.0f);
        stack.method_7934(1);
        return class_1269.field_5812;
    }
}
