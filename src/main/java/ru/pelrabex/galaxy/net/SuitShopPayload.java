/*
 * Sends the suit shop window to the client: a list of item stacks, a list of prices as doubles and
 * the player's balance. goods and prices are coded as two independent lists, so nothing in the
 * codec ties their lengths together. Price i belongs to goods i only because the sender keeps the
 * two lists aligned.
 */
package ru.pelrabex.galaxy.net;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SuitShopPayload(List<class_1799> goods, List<Double> prices, double balance)
    implements class_8710 {

    public static final class_8710.class_9154<SuitShopPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "suit_shop"));

    public static final class_9139<class_9129, SuitShopPayload> CODEC =
        class_9139.method_56436(
            class_9135.method_56376(ArrayList::new, class_1799.field_48349), SuitShopPayload::goods,
            class_9135.method_56376(ArrayList::new, class_9135.field_48553), SuitShopPayload::prices,
            class_9135.field_48553, SuitShopPayload::balance,
            SuitShopPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
