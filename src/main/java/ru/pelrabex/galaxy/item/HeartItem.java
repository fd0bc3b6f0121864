/*
 * A Medic-only item that grants a status effect and sets absorption, either on another player it
 * is used on or, at double duration, on the user. Both paths return early on the client and turn
 * non-Medics away with an action-bar message. They play the same sound and decrement the stack
 * only after the effects, so a refused or client-side use keeps the item.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.prof.MedicMechanics;
import ru.pelrabex.galaxy.prof.Profession;

/**
 * The Medic's heart: sewn to another player it keeps them standing. Used on
 * oneself, the effect lasts twice as long.
 */
public class HeartItem extends class_1792 {

    /** Ten minutes of the effect. */
    private static final int DURATION_TICKS = 6000 * 2;
    /** Absorption granted: five hearts. */
    private static final float HEARTS = 10.0f;

    public HeartItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /** Sewing the heart to another player. */
    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 target, class_1268 hand) {
        // Only server-side, main-hand interactions are handled; PASS lets other interactions on
        // the entity go ahead.
        if (user.method_37908().method_8608() || hand != class_1268.field_5808) return class_1269.field_5811;
        // Non-player targets are ignored, so the heart cannot be spent on mobs.
        if (!(target instanceof class_1657 patient)) return class_1269.field_5811;
        if (((GalaxyPlayerDataHolder) user).galaxy$getState().profession() != Profession.MEDIC) {
            user.method_7353(class_2561.method_43471("galaxy.heart.medic_only"), true);
            return class_1269.field_5814;
        }
        // 12000 ticks at 20 per second is ten minutes, at amplifier 1 (level II).
        patient.method_6092(new class_1293(class_1294.field_5898, DURATION_TICKS, 1));
        // Sets absorption to 10 points, replacing whatever the patient already had rather than
        // adding to it.
        patient.method_6073(HEARTS);
        user.method_37908().method_8396(null, patient.method_24515(),
                class_3417.field_14709, class_3419.field_15248, 0.5f, 1.2f);
        // The healing burst needs a server world; the client case has already returned above.
        if (user.method_37908() instanceof class_3218 serverWorld) {
            MedicMechanics.healingBurst(serverWorld, user, patient);
        }
        user.method_7353(class_2561.method_43469("galaxy.heart.sewn", patient.method_5477()), true);
        patient.method_7353(class_2561.method_43469("galaxy.heart.received", user.method_5477()), true);
        stack.method_7934(1);
        return class_1269.field_5812;
    }

    /** Using the heart on yourself. */
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (world.method_8608()) return class_1271.method_29237(stack, true);
        if (((GalaxyPlayerDataHolder) user).galaxy$getState().profession() != Profession.MEDIC) {
            user.method_7353(class_2561.method_43471("galaxy.heart.medic_only"), true);
            // A non-Medic gets a failed result and keeps the heart.
            return class_1271.method_22431(stack);
        }
        // Self-use doubles the duration to 24000 ticks, twenty minutes.
        user.method_6092(new class_1293(class_1294.field_5898, DURATION_TICKS * 2, 1));
        user.method_6073(HEARTS);
        world.method_8396(null, user.method_24515(),
                class_3417.field_14709, class_3419.field_15248, 0.5f, 1.2f);
        stack.method_7934(1);
        return class_1271.method_29237(stack, false);
    }
}
