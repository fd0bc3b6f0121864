/*
 * Request to place with the glove at a position in the air; offhand set to true takes the item
 * from the second hand.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Перчатка: поставить в воздухе в точке pos; offhand — из второй руки */
public record GloveAirPlacePayload(class_2338 pos, boolean offhand) implements class_8710 {
    public static final class_8710.class_9154<GloveAirPlacePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "glove_air_place"));
    /**
     * The position goes through class_2338.field_48404 and the flag through
     * class_9135.field_48547, in the same order as the record's components.
     */
    public static final class_9139<class_9129, GloveAirPlacePayload> CODEC =
            class_9139.method_56435(
                    class_2338.field_48404, GloveAirPlacePayload::pos,
                    class_9135.field_48547, GloveAirPlacePayload::offhand,
                    GloveAirPlacePayload::new);
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
