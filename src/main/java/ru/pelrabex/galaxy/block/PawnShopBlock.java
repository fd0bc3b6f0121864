/*
 * A facing counter block that, on the server, opens the pawn menu over a fresh tray and then sends
 * the opening player the current exchange prices. The menu gets its position context from
 * PawnScreenHandler.at, built from this block's world and position. Facing is set toward the
 * placer and is stored in the block state.
 */
package ru.pelrabex.galaxy.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2753;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_747;

import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.screen.PawnScreenHandler;

/**
 * Прилавок ломбарда: то же меню, что у скупщика, только держится, пока игрок у блока.
 */
public class PawnShopBlock extends class_2383 {
    public static final MapCodec<PawnShopBlock> CODEC = method_54094(PawnShopBlock::new);
    public static final class_2753 FACING = class_2383.field_11177;

    public PawnShopBlock(class_4970.class_2251 settings) {
        super(settings);
        // North is only the default until placement sets the facing.
        method_9590(method_9564().method_11657(FACING, class_2350.field_11043));
    }

    @Override
    protected MapCodec<? extends class_2383> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // Лицом к тому, кто ставит.
        return method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (world.method_8608()) {
            return class_1269.field_5812;
        }
        // Only a server player gets the menu and the prices; for any other player object the click
        // is still reported as handled, with nothing opened.
        if (player instanceof class_3222 server) {
            // A new tray is made on every click and captured by the factory lambda, so each
            // opening gets its own PawnScreenHandler.SLOTS slots.
            class_1277 tray = new class_1277(PawnScreenHandler.SLOTS);
            server.method_17355(new class_747(
                    (syncId, inventory, who) -> new PawnScreenHandler(syncId, inventory, tray, PawnScreenHandler.at(world, pos)),
                    class_2561.method_43471("galaxy.pawn.title")));
            // The prices go to this player only, right after the menu is requested.
            GalaxyNetworking.sendExchangePrices(server);
        }
        return class_1269.field_21466;
    }
}
