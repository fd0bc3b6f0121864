/*
 * Handles use of the starter crate block on the server. It asks EnigmaCargo whether this player's
 * kit is ready, then either reports the wait or hands over the fixed items plus the race ration
 * from SuitShop.ration. The wait is checked before anything is given, so a refused use leaves the
 * inventory unchanged. A player that is not a class_3222 gets field_5811 and nothing else happens.
 */
package ru.pelrabex.galaxy.enigma;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;

/**
 * Ящик стартового набора: выдаёт инструменты, 16 стрел и паёк по расе, если ожидание уже прошло.
 */
public class StarterCrateBlock extends class_2248 {
    public StarterCrateBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.method_8608()) return class_1269.field_5812;
        if (!(player instanceof class_3222 server)) return class_1269.field_5811;

        // Остаток ожидания в миллисекундах; 0 — набор можно выдать.
        long wait = EnigmaCargo.get(server.method_5682()).takeKit(server.method_5667());
        // The wait is shown in whole minutes, rounded up: 1 ms gives 1, 60000 gives 1 and 60001
        // gives 2. Math.max keeps the shown value at 1 or more.
        if (wait > 0L) {
            server.method_7353(class_2561.method_43469("galaxy.enigma.kit.wait", Math.max(1L, (wait + 59999L) / 60000L))
                    .method_27692(class_124.field_1054), true);
            return class_1269.field_21466;
        }

        // Each stack goes to the player's inventory through give, in this order: three single
        // items, 16 of a fourth, then the ration.
        give(server, new class_1799(class_1802.field_8387));
        give(server, new class_1799(class_1802.field_8062));
        give(server, new class_1799(class_1802.field_8465));
        give(server, new class_1799(class_1802.field_8107, 16));
        // The cast assumes the server player carries GalaxyPlayerDataHolder, which is where its
        // race is read from.
        for (class_1799 food : SuitShop.ration(((GalaxyPlayerDataHolder) server).galaxy$getState().race())) give(server, food);

        // The sound is played at the crate's position. The confirmation text is sent with false,
        // while the wait text above used true.
        world.method_8396(null, pos, class_3417.field_14982, class_3419.field_15245, 0.8f, 1.1f);
        server.method_7353(class_2561.method_43471("galaxy.enigma.kit.taken").method_27692(class_124.field_1060), false);
        return class_1269.field_21466;
    }

    private static void give(class_3222 player, class_1799 stack) {
        player.method_31548().method_7398(stack);
    }
}
