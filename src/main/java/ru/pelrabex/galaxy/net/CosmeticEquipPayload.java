/*
 * Asks to equip a cosmetic, named by a slot kind and a cosmetic id, under
 * "galaxy-mod:cosmetic_equip".
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Надеть косметику: вид слота и id косметики.
 *
 * @param kind вид слота
 * @param id   id косметики
 */
public record CosmeticEquipPayload(String kind, String id)
        implements class_8710 {

    public static final class_8710.class_9154<CosmeticEquipPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("galaxy-mod",
                            "cosmetic_equip"));

    /**
     * Both strings go through method_56364 with a limit argument: 16 for kind and 48 for id, the
     * same 48 that the other cosmetic payloads use for their ids.
     */
    public static final class_9139<class_9129,
            CosmeticEquipPayload> CODEC = class_9139.method_56435(
            class_9135.method_56364(16), CosmeticEquipPayload::kind,
            class_9135.method_56364(48), CosmeticEquipPayload::id,
            CosmeticEquipPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
