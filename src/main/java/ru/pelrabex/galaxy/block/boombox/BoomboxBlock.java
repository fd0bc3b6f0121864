/*
 * Defines the boombox block, whose only block-state property is a horizontal FACING. Its outline
 * is a box that turns with that facing, and each placed block gets a BoomboxBlockEntity to hold
 * the station. Right-click only returns a result; the station choice reaches the server separately
 * through BoomboxActions.
 */
package ru.pelrabex.galaxy.block.boombox;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * Boombox: a horizontally facing block whose entity holds the chosen
 * {@link ru.pelrabex.galaxy.radio.RadioStation}.
 */
public class BoomboxBlock extends class_2237 {

    /**
     * Builds the block from its settings alone, which works because the constructor takes nothing
     * else.
     */
    public static final MapCodec<BoomboxBlock> CODEC = method_54094(BoomboxBlock::new);
    public static final class_2753 FACING = class_2741.field_12481;

    /** Range of the boombox, in blocks. */
    public static final int RANGE = 20;

    // Box shape, long side across the facing direction
    private static final class_265 NORTH_SOUTH = class_2248.method_9541(1, 0, 4, 15, 10, 12);
    /**
     * Sizes are in sixteenths of a block: NORTH_SOUTH is 14 wide on x (1..15), 8 deep on z (4..12)
     * and 10 high, and EAST_WEST swaps the x and z ranges.
     */
    private static final class_265 EAST_WEST = class_2248.method_9541(4, 0, 1, 12, 10, 15);

    public BoomboxBlock(class_4970.class_2251 settings) {
        super(settings);
        // North is the default, so a state made without placement context still has a valid
        // FACING.
        method_9590(method_9595().method_11664().method_11657(FACING, class_2350.field_11043));
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // Takes the opposite of the placer's horizontal facing so the front faces the player; a
        // player looking north places a south-facing boombox.
        return method_9564().method_11657(FACING, ctx.method_8042().method_10153());
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // East and west both lie on the X axis and share one box, as do north and south, because
        // each box is symmetric along its long side.
        return state.method_11654(FACING).method_10166() == class_2350.class_2351.field_11048 ? EAST_WEST : NORTH_SOUTH;
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new BoomboxBlockEntity(pos, state);
    }

    /** Right-click succeeds on the client and is consumed on the server. */
    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return world.method_8608() ? class_1269.field_5812 : class_1269.field_21466;
    }
}
