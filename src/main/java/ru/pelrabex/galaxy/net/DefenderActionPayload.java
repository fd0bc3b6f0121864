/*
 * Sends a menu action on a defender: its entity id, an action code from the constants below and a
 * boolean setting value, under "galaxy-mod:defender_action". CODEC writes them in that order, with
 * both ints through field_48550 and the boolean through field_48547.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Действие над защитником из меню: entityId — защитник, action — одна из
 * констант ниже, value — значение настройки.
 */
public record DefenderActionPayload(int entityId, int action, boolean value)
        implements class_8710 {

    /**
     * Action codes are plain ints from 0 to 3. The first three match the boolean settings in
     * DefenderStatePayload, and REMOVE has no matching setting. The codec does not check the
     * range, so any int decodes.
     */
    public static final int PEACEFUL = 0;
    public static final int ONLY_PK = 1;
    public static final int ATTACK_BUILDERS = 2;
    public static final int REMOVE = 3;

    public static final class_8710.class_9154<DefenderActionPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("galaxy-mod",
                            "defender_action"));

    public static final class_9139<class_9129,
            DefenderActionPayload> CODEC = class_9139.method_56436(
            class_9135.field_48550, DefenderActionPayload::entityId,
            class_9135.field_48550, DefenderActionPayload::action,
            class_9135.field_48547, DefenderActionPayload::value,
            DefenderActionPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
