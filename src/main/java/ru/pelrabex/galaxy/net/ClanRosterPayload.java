/*
 * Carries the player's clan roster as one class_2487 value. Its layout matches ClanInfoPayload
 * field for field, so the receiver can tell a roster from clan details only by the
 * "galaxy-mod:clan_roster" id.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Состав клана игрока в виде NBT.
 */
public record ClanRosterPayload(class_2487 roster)
        implements class_8710 {

    public static final class_8710.class_9154<ClanRosterPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("galaxy-mod",
                            "clan_roster"));

    public static final class_9139<class_9129, ClanRosterPayload>
            CODEC = class_9139.method_56434(
            class_9135.field_48556, ClanRosterPayload::roster,
            ClanRosterPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
