/*
 * Record wrapping one class_2487 tag, roster, sent under the galaxy-mod profession_roster id.
 * CODEC passes the whole tag through field_48556, so the per-player layout inside it is decided by
 * the code that fills the tag and the code that reads it.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Список профессий игроков в виде тега {@code roster}. */
public record ProfessionRosterPayload(class_2487 roster) implements class_8710 {

    public static final class_8710.class_9154<ProfessionRosterPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "profession_roster"));

    public static final class_9139<class_9129, ProfessionRosterPayload> CODEC = class_9139.method_56434(
            class_9135.field_48556, ProfessionRosterPayload::roster,
            ProfessionRosterPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
