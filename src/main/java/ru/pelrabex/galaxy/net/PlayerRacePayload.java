/*
 * Record pairing an entity id with that entity's current race string, sent under the galaxy-mod
 * player_race id. CODEC writes entityId with field_48550 and then race with field_48554, and reads
 * them back in that order into the constructor.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Текущая раса игрока.
 */
public record PlayerRacePayload(int entityId, String race) implements class_8710 {

    public static final class_8710.class_9154<PlayerRacePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "player_race"));

    public static final class_9139<class_9129, PlayerRacePayload> CODEC = class_9139.method_56435(
            class_9135.field_48550, PlayerRacePayload::entityId,
            class_9135.field_48554, PlayerRacePayload::race,
            PlayerRacePayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
