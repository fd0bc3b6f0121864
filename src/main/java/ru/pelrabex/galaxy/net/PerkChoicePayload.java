/*
 * Record with one string, perk, the chosen perk key, sent under the galaxy-mod perk_choice id.
 * CODEC writes and reads just that string with field_48554, so any text decodes, and the key is
 * not checked against known perks here.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Клиент выбрал перк. {@code perk} - ключ перка.
 */
public record PerkChoicePayload(String perk) implements class_8710 {

    public static final class_8710.class_9154<PerkChoicePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "perk_choice"));

    public static final class_9139<class_9129, PerkChoicePayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, PerkChoicePayload::perk,
            PerkChoicePayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
