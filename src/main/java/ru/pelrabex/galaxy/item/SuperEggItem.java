/*
 * Applied by right-clicking a creeper. On the server it tags a living creeper with TAG plus an
 * owner tag built from the user's UUID string and sets its charged flag through an accessor. It
 * also spends one egg outside creative mode and plays particles and a sound. Creepers already
 * tagged or counted as nuclear are skipped.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1548;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import ru.pelrabex.galaxy.mixin.CreeperChargedAccessor;

/**
 * Супер-яйцо: ПКМ по живому криперу заряжает его и помечает тегом {@link #TAG}
 * и тегом игрока. На ядерного крипера не действует.
 */
public class SuperEggItem extends class_1792 {

    public static final String TAG = "galaxy_super";

    public SuperEggItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 user,
                                  class_1309 entity, class_1268 hand) {
        if (!(entity instanceof class_1548 creeper) || !creeper.method_5805()) {
            return class_1269.field_5811;
        }
        if (user.method_37908().method_8608()) return class_1269.field_5812;

        // This check keeps one creeper from being boosted twice, and no egg is spent on a repeat.
        if (creeper.method_5752().contains(TAG)) return class_1269.field_5811;

        if (PlutoniumBombItem.nuclear(creeper)) {
            user.method_7353(class_2561.method_43471("galaxy.super_egg.nuclear"), true);
            // Ends the interaction with the message but leaves the egg in hand.
            return class_1269.field_21466;
        }

        creeper.method_5780(TAG);
        // запоминаем, кто усилил крипера
        creeper.method_5780("galaxy_by_" + user.method_5845());
        creeper.method_5841().method_12778(CreeperChargedAccessor.galaxy$charged(), true);

        // Creative players keep the egg.
        if (!user.method_31549().field_7477) stack.method_7934(1);

        if (creeper.method_37908() instanceof class_3218 world) {
            // 24 particles around the creeper's middle height, spread 0.4/0.5/0.4 with speed 0.1.
            world.method_14199(class_2398.field_29644,
                    creeper.method_23317(), creeper.method_23323(0.5), creeper.method_23321(),
                    24, 0.4, 0.5, 0.4, 0.1);
            world.method_8396(null, creeper.method_24515(), class_3417.field_14956,
                    class_3419.field_15251, 0.6F, 1.4F);
        }
        return class_1269.field_21466;
    }
}
