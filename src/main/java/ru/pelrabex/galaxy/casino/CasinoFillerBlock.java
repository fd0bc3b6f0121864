/*
 * Filler blocks take up the extra cells of a table footprint. Each one has a
 * CasinoFillerBlockEntity that stores the origin position of its table. Use and pick block look up
 * that origin and act only if a CasinoTableBlock is still there. When a filler is replaced by
 * another block on the server, its table is broken as well. The TALL property switches the outline
 * between a full cube and the 14-pixel table top.
 */
package ru.pelrabex.galaxy.casino;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

/**
 * Fills the extra cells of a multi-block casino table. Use, pick block and
 * breaking are forwarded to the table block at its origin.
 */
public class CasinoFillerBlock extends class_2237 {
    public static final MapCodec<CasinoFillerBlock> CODEC = method_54094(CasinoFillerBlock::new);

    /** Tall fillers are full cubes instead of the table top. */
    public static final class_2746 TALL = class_2746.method_11825("tall");

    /**
     * Set by the constructor and read by CasinoFillerBlockEntity.register, so this block must be
     * constructed before that call.
     */
    public static CasinoFillerBlock INSTANCE;

    /** The table top, 14 pixels high. */
    private static final class_265 TABLE = class_2248.method_9541(0, 0, 0, 16, 14, 16);

    public CasinoFillerBlock(class_4970.class_2251 settings) {
        super(settings);
        // New fillers default to the low table-top shape.
        method_9590(method_9564().method_11657(TALL, false));
        INSTANCE = this;
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(TALL);
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11455;
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new CasinoFillerBlockEntity(pos, state);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return state.method_11654(TALL) ? class_259.method_1077() : TABLE;
    }

    /** Position of the table block this filler belongs to, or null. */
    private class_2338 origin(class_1937 world, class_2338 pos) {
        // Null when there is no filler entity at pos or its origin was never set.
        return world.method_8321(pos) instanceof CasinoFillerBlockEntity filler
                ? filler.origin() : null;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
                                      class_3965 hit) {
        class_2338 origin = origin(world, pos);
        // Without a stored origin, or when the origin no longer holds a table, the use returns the
        // pass result and does nothing.
        if (origin == null) return class_1269.field_5811;
        class_2680 actor = world.method_8320(origin);
        if (!(actor.method_26204() instanceof CasinoTableBlock)) return class_1269.field_5811;
        // The hit result is moved to the origin so the table handles the click as if it were on
        // itself.
        return actor.method_55781(world, player, hit.method_29328(origin));
    }

    /** Pick block on the filler picks the table it belongs to. */
    @Override
    public class_1799 method_9574(class_4538 world, class_2338 pos, class_2680 state) {
        // Same lookup as origin(), repeated because this method receives a class_4538 rather than
        // a class_1937.
        class_2338 origin = world.method_8321(pos) instanceof CasinoFillerBlockEntity filler
                ? filler.origin() : null;
        // An empty stack is returned when no table is found at the origin.
        return origin != null && world.method_8320(origin).method_26204() instanceof CasinoTableBlock
                ? new class_1799(world.method_8320(origin).method_26204()) : class_1799.field_8037;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // When the filler goes, the table it belongs to breaks as well.
        if (!state.method_27852(newState.method_26204()) && !world.method_8608()) {
            // A state change within the filler itself, such as TALL flipping, keeps the same block
            // and is ignored, and client worlds skip this branch.
            class_2338 origin = origin(world, pos);
            if (origin != null && world.method_8320(origin).method_26204() instanceof CasinoTableBlock)
                world.method_22352(origin, true);
        }
        // The superclass handling runs in every case, after any table break.
        super.method_9536(state, world, pos, newState, moved);
    }
}
