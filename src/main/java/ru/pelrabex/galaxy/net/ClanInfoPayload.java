/*
 * Carries the player's clan details as one class_2487 value, which the type's comment calls NBT,
 * under "galaxy-mod:clan_info". CODEC writes and reads only that value, through field_48556.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Сведения о клане игрока в виде NBT.
 */
public record ClanInfoPayload(class_2487 info)
        implements class_8710 {

    public static final class_8710.class_9154<ClanInfoPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("galaxy-mod",
                            "clan_info"));

    public static final class_9139<class_9129, ClanInfoPayload>
            CODEC = class_9139.method_56434(
            class_9135.field_48556, ClanInfoPayload::info,
            ClanInfoPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
