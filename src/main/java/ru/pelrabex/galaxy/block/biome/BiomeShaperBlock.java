/*
 * The shaper core block keeps its READY flag in step with its frame by re-checking once a second
 * through a self-rescheduling block tick. Using it on the server runs the permission, frame and
 * refusal checks in that order and messages the player on the last two. Only after all three pass
 * does it send the player a payload with the core position and the sorted biome list.
 */
package ru.pelrabex.galaxy.block.biome;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import ru.pelrabex.galaxy.net.BiomeShaperOpenPayload;
import ru.pelrabex.galaxy.zone.ZonePermission;
import ru.pelrabex.galaxy.zone.ZoneProtection;

/**
 * Ядро преобразователя биома. Флаг {@link #READY} показывает, собрана ли
 * рамка; по нажатию игрок получает список биомов для выбора.
 */
public class BiomeShaperBlock extends class_2248 {

    /**
     * Boolean block-state property; false until a check finds a full frame.
     */
    public static final class_2746 READY =
            class_2746.method_11825("ready");

    /** Как часто перепроверять рамку. */
    private static final int CHECK_TICKS = 20;

    public BiomeShaperBlock(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(READY, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(READY);
    }

    @Override
    protected void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState,
                               boolean notify) {
        // Scheduled only on the server; each tick reschedules itself, so the check runs every 20
        // ticks.
        if (!world.method_8608()) world.method_39279(pos, this, CHECK_TICKS);
    }

    @Override
    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos,
                               class_5819 random) {
        class_2680 wanted = BiomeShaper.withReady(world, pos, state);
        // Block states are shared instances, so an unchanged flag yields the same object and no
        // update is sent.
        if (wanted != state) world.method_8652(pos, wanted, 3);
        world.method_39279(pos, this, CHECK_TICKS);
    }

    /** Проверяет права и рамку и отправляет игроку список биомов для выбора. */
    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_3965 hit) {
        if (world.method_8608()) {
            // The client reports success without doing anything; the server side decides.
            return class_1269.field_5812;
        }
        if (!(player instanceof class_3222 serverPlayer)
                || !(world instanceof class_3218 serverWorld)) {
            return class_1269.field_5811;
        }
        // A player without PLACE permission at the core gets a fail result and no message from
        // this method.
        if (!ZoneProtection.canDo(player, world, pos, ZonePermission.PLACE)) {
            return class_1269.field_5814;
        }
        if (!BiomeShaper.assembled(world, pos)) {
            player.method_7353(class_2561.method_43471("galaxy.biome_shaper.error.frame")
                    .method_27692(class_124.field_1061), false);
            // Refusals also return a consumed result, so the click is not passed on.
            return class_1269.field_21466;
        }

        String why = BiomeShaper.refusal(serverPlayer, serverWorld, pos);
        if (why != null) {
            player.method_7353(class_2561.method_43471(why).method_27692(class_124.field_1061), false);
            return class_1269.field_21466;
        }
        // The payload carries the core position and the sorted biome ids.
        ServerPlayNetworking.send(serverPlayer,
                new BiomeShaperOpenPayload(pos, BiomeShaper.choices(serverWorld)));
        return class_1269.field_21466;
    }

}
