/*
 * Block item that, used on a living creeper, arms it. The creeper gets the galaxy_nuclear tag and
 * a galaxy_by_ tag built from the user's method_5845 value. Its charged value is then set through
 * CreeperChargedAccessor, with particles, a sound and a message. nuclear() tests for that tag, and
 * defuse() drops a bomb item at a point with smoke and a sound.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1548;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.joml.Vector3f;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.mixin.CreeperChargedAccessor;

/**
 * Плутониевая бомба. Ею можно зарядить живого крипера: он получает тэг
 * {@code galaxy_nuclear} и становится заряженным.
 *
 * <p>Криперов с тэгом {@code galaxy_super} зарядить нельзя.
 */
public class PlutoniumBombItem extends class_1747 {
    public static final String TAG = "galaxy_nuclear";

    /**
     * Dust particle options with colour components 0.6, 0.95 and 0.15 and a scale of 1.2.
     */
    public static final class_2390 DUST = new class_2390(
            new Vector3f(0.6f, 0.95f, 0.15f), 1.2f);

    public PlutoniumBombItem(class_2248 block, class_1792.class_1793 settings) {
        super(block, settings);
    }

    public static boolean nuclear(class_1297 entity) {
        // Returns false for null; otherwise true only when the entity carries the galaxy_nuclear
        // tag.
        return entity != null && entity.method_5752().contains(TAG);
    }

    /**
     * Обезвреживание: бомба выпадает предметом, с дымом и звуком.
     */
    public static void defuse(class_3218 world, double x, double y, double z) {
        class_1542 drop = new class_1542(world, x, y, z, new class_1799(GalaxyBlocks.PLUTONIUM_BOMB));
        drop.method_6988();
        world.method_8649(drop);
        // Sixteen field_11237 particles spread 0.3, 0.4 and 0.3 around a point half a block above
        // the drop.
        world.method_14199(class_2398.field_11237, x, y + 0.5, z, 16, 0.3, 0.4, 0.3, 0.02);
        world.method_43128(null, x, y, z, class_3417.field_15102, class_3419.field_15245, 1.0f, 0.7f);
    }

    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 entity, class_1268 hand) {
        // Anything that is not a class_1548, or is not alive, gets field_5811 with the bomb
        // untouched.
        if (!(entity instanceof class_1548 creeper) || !creeper.method_5805()) {
            return class_1269.field_5811;
        }
        // The client only reports field_5812; tagging, charging and the stack change happen on the
        // server.
        if (user.method_37908().method_8608()) {
            return class_1269.field_5812;
        }
        // An armed creeper is not armed again and the bomb is not spent.
        if (nuclear(creeper)) {
            return class_1269.field_5811; // уже заряжен
        }
        // A galaxy_super creeper refuses with a message but still returns field_21466, and the
        // bomb is kept.
        if (creeper.method_5752().contains("galaxy_super")) {
            user.method_7353(class_2561.method_43471("galaxy.nuclear_creeper.super"), true);
            return class_1269.field_21466;
        }
        creeper.method_5780(TAG);
        // Запоминает, кто зарядил крипера.
        creeper.method_5780("galaxy_by_" + user.method_5845());
        // Sets the creeper's tracked value, under the key from the accessor, to true.
        creeper.method_5841().method_12778(CreeperChargedAccessor.galaxy$charged(), true);
        // A player with field_7477 set keeps the bomb.
        if (!user.method_31549().field_7477) {
            stack.method_7934(1);
        }
        if (creeper.method_37908() instanceof class_3218 world) {
            // Thirty-two field_29644 particles spread around the creeper at half its height.
            world.method_14199(class_2398.field_29644, creeper.method_23317(), creeper.method_23323(0.5),
                    creeper.method_23321(), 32, 0.4, 0.6, 0.4, 0.15);
            world.method_8396(null, creeper.method_24515(), class_3417.field_14703,
                    class_3419.field_15251, 1.0f, 0.6f);
        }
        user.method_7353(class_2561.method_43471("galaxy.nuclear_creeper.armed"), true);
        return class_1269.field_21466;
    }
}
