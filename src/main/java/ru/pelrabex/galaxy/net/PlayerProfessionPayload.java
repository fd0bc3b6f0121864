/*
 * Record pairing an entity id with that entity's current profession string, sent under the
 * galaxy-mod player_profession id. CODEC writes entityId with field_48550 and then profession with
 * field_48554, and decodes in the same order, so both sides depend on this field order.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Текущая профессия игрока. */
public record PlayerProfessionPayload(int entityId, String profession) implements class_8710 {

    public static final class_8710.class_9154<PlayerProfessionPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "player_profession"));

    public static final class_9139<class_9129, PlayerProfessionPayload> CODEC = class_9139.method_56435(
            class_9135.field_48550, PlayerProfessionPayload::entityId,
            class_9135.field_48554, PlayerProfessionPayload::profession,
            PlayerProfessionPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
