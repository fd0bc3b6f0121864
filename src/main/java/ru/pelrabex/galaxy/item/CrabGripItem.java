/*
 * Applies GalaxyEffects.LIVING_SLIME with amplifier 1 for HOLD_TICKS to a clicked living entity.
 * It checks, in this order, the hand, the side, the profession, the cooldown and PvpRules. Only
 * when every check passes does the cooldown start and one item get used, so a refused attempt
 * costs nothing.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.effect.GalaxyEffects;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.pvp.PvpRules;

/** Crab grip — click an entity to cover it in living slime for two seconds. Hunters only, 15s cooldown, used up on success. */
public class CrabGripItem extends class_1792 {
    /**
     * At 20 ticks per second, 40 ticks are two seconds and 300 ticks are fifteen seconds.
     */
    private static final int HOLD_TICKS = 40;
    private static final int COOLDOWN_TICKS = 300;

    public CrabGripItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 entity, class_1268 hand) {
        if (hand != class_1268.field_5808) return class_1269.field_5811;
        if (user.method_37908().method_8608()) return class_1269.field_5812;
        if (((GalaxyPlayerDataHolder) user).galaxy$getState().profession() != Profession.HUNTER) {
            user.method_7353(class_2561.method_43471("galaxy.crab_grip.hunter_only"), true);
            return class_1269.field_5814;
        }
        // An item still on cooldown fails without a message; only the profession check tells the
        // player why.
        if (user.method_7357().method_7904(this)) return class_1269.field_5814;
        if (PvpRules.forbidsUseOn(user, entity)) return class_1269.field_5814;

        // The user is passed as the source of the effect.
        entity.method_37222(new class_1293(GalaxyEffects.LIVING_SLIME, HOLD_TICKS, 1), user);
        user.method_37908().method_8396(null, entity.method_24515(), class_3417.field_24062, class_3419.field_15248, 0.8f, 1.4f);
        user.method_7357().method_7906(this, COOLDOWN_TICKS);
        user.method_5998(hand).method_7934(1);
        return class_1269.field_5812;
    }
}
