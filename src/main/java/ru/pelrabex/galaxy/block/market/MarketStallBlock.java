/*
 * Runs the market stall block: it is placed facing the player who set it down and carries a
 * MarketStallBlockEntity, which holds all ownership state. Server-side placement adds the position
 * to StallRegistry, and a break that gets past the ownership check removes it. The block reads
 * free() and ownerName() to refuse breaking, to stop mining while the stall is held and to title
 * the screen. On use, the server asks StallRegistry.claimProblem only for free stalls, and then
 * calls open(). open() also sends the block position so the client can find the same stall.
 */
package ru.pelrabex.galaxy.block.market;

import com.mojang.serialization.MapCodec;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2464;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2753;
import net.minecraft.class_2769;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import ru.pelrabex.galaxy.screen.MarketStallScreenHandler;

/** The player-owned shop. A free stall can be claimed by whoever is allowed
 *  to ({@link StallRegistry#claimProblem}); the owner stocks it, writes its
 *  signs and leaves it to trade unattended. While a stall has an owner it
 *  cannot be broken or mined. */
public class MarketStallBlock extends class_2237 {
    /**
     * The codec rebuilds the block from its settings through the same constructor, and
     * method_53969 returns it.
     */
    public static final MapCodec<MarketStallBlock> CODEC = method_54094(MarketStallBlock::new);
    public static final class_2753 FACING = class_2383.field_11177;

    public MarketStallBlock(class_4970.class_2251 settings) {
        super(settings);
        // Every state has a FACING value from the start; method_9605 overrides it at placement.
        method_9590(method_9564().method_11657(FACING, class_2350.field_11043));
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    /**
     * The union of a 14×13×14 body, inset one unit on each side, and a full-width top slab from
     * height 13 to 16 that overhangs it.
     */
    private static final class_265 SHAPE = class_259.method_1084(
            class_2248.method_9541(1, 0, 1, 15, 13, 15),
            class_2248.method_9541(0, 13, 0, 16, 16, 16)
    );

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // The opposite of the player's horizontal facing, so the front faces the placer: a player
        // looking north gets a stall facing south.
        return method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        // Mirroring is done as the rotation that the mirror implies for the current facing.
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new MarketStallBlockEntity(pos, state);
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
        super.method_9567(world, pos, state, placer, stack);
        // The registry is reached through the world's server, so nothing is recorded when
        // method_8503 gives null.
        if (world.method_8503() != null) {
            StallRegistry.get(world.method_8503()).add(pos);
        }
    }

    @Override
    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        // A stall belongs to its renter while it has an owner; outside creative
        // mode it can only be broken once it is free again.
        if (!world.method_8608() && world.method_8321(pos) instanceof MarketStallBlockEntity stall
                && !stall.free() && !player.method_7337()) {
            // The refusal shows in the action bar and returns early, so the position stays in
            // StallRegistry and super is never called.
            player.method_7353(class_2561.method_43469("galaxy.stall.busy", stall.ownerName()), true);
            return state;
        }
        // This also runs when a creative player breaks a held stall.
        if (world.method_8503() != null) {
            StallRegistry.get(world.method_8503()).remove(pos);
        }
        return super.method_9576(world, pos, state, player);
    }

    @Override
    public float method_9594(class_2680 state, class_1657 player, class_1922 world, class_2338 pos) {
        // Held stalls can't be mined at all.
        if (world.method_8321(pos) instanceof MarketStallBlockEntity stall && !stall.free()) return 0.0f;
        // With no side check, a client's synced copy of the stall also gives zero while it is
        // held.
        return super.method_9594(state, player, world, pos);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // The client only reports success, and the server decides what opens.
        if (world.method_8608()) return class_1269.field_5812;
        // Gives PASS when the block entity is missing or the user isn't a server player.
        if (!(world.method_8321(pos) instanceof MarketStallBlockEntity stall)
                || !(player instanceof class_3222 serverPlayer)) return class_1269.field_5811;

        // A free stall only opens for someone allowed to claim it; everyone
        // else is told why not.
        class_2561 rentProblem = stall.free() ? StallRegistry.claimProblem(world.method_8503(), player.method_5667()) : null;
        // For held stalls rentProblem stays null, so anyone can open them to buy, and the claim
        // rules apply only to free stalls.
        if (rentProblem != null) {
            player.method_7353(rentProblem, true);
            // A refused claim still consumes the use.
            return class_1269.field_21466;
        }
        open(serverPlayer, stall);
        return class_1269.field_21466;
    }

    public static void open(class_3222 player, MarketStallBlockEntity stall) {
        class_2338 pos = stall.method_11016();
        // getScreenOpeningData sends pos to the client, and the title is computed when the screen
        // opens, not when the stall changes.
        player.method_17355(new ExtendedScreenHandlerFactory<class_2338>() {
            @Override
            public class_2338 getScreenOpeningData(class_3222 serverPlayer) {
                return pos;
            }

            @Override
            public class_2561 method_5476() {
                return stall.free() ? class_2561.method_43471("galaxy.stall.free")
                        : class_2561.method_43469("galaxy.stall.of", stall.ownerName());
            }

            @Override
            public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 playerEntity) {
                // The handler is given this same stall instance, not a copy.
                return new MarketStallScreenHandler(syncId, playerInventory, stall);
            }
        });
    }

}
