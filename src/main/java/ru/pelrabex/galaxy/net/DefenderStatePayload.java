/*
 * A snapshot of one defender's settings for the control menu. It holds the entity id, three
 * booleans that match the first three DefenderActionPayload codes, and a zone name. CODEC uses the
 * five-pair builder method_56906, and the zone name goes through method_56364 with a limit of 64,
 * higher than the 48 used for cosmetic ids.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Снимок настроек защитника — для меню управления.
 */
public record DefenderStatePayload(
        int entityId,
        boolean peaceful,
        boolean onlyPk,
        boolean attackBuilders,
        String zoneName
) implements class_8710 {

    public static final class_8710.class_9154<DefenderStatePayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("galaxy-mod",
                            "defender_state"));

    public static final class_9139<class_9129,
            DefenderStatePayload> CODEC = class_9139.method_56906(
            class_9135.field_48550, DefenderStatePayload::entityId,
            class_9135.field_48547, DefenderStatePayload::peaceful,
            class_9135.field_48547, DefenderStatePayload::onlyPk,
            class_9135.field_48547, DefenderStatePayload::attackBuilders,
            class_9135.method_56364(64), DefenderStatePayload::zoneName,
            DefenderStatePayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
