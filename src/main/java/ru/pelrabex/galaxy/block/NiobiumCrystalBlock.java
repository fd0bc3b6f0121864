/*
 * Defines a crystal block with a fixed multi-shard shape and a boolean acidlogged state. Placing
 * it where still acid sits sets the flag, and while the flag is set the block reports acid as its
 * fluid. On each neighbour update, a flagged crystal searches its connected crystal cluster
 * breadth-first for adjacent acid. If none is found the flag is cleared; otherwise an acid fluid
 * tick is scheduled. A non-creative player acting on a flagged crystal on the server side is shown
 * an overlay message.
 */
package ru.pelrabex.galaxy.block;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_2769;
import net.minecraft.class_3610;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

import ru.pelrabex.galaxy.fluid.GalaxyFluids;

/**
 * The Niobium Crystal: a cluster of shards that can be logged with acid.
 */
public class NiobiumCrystalBlock extends class_2248 {

    /** Whether this crystal is filled with acid. */
    public static final class_2746 ACIDLOGGED = class_2746.method_11825("acidlogged");

    /**
     * Union of a central shard and three smaller ones, in pixel units from 0 to 16. The same shape
     * is returned for every state.
     */
    private static final class_265 SHAPE = class_259.method_17786(
            class_2248.method_9541(5.0, 0.0, 5.0, 11.0, 16.0, 11.0),
            new class_265[]{
                    class_2248.method_9541(1.0, 0.0, 3.0, 7.0, 11.0, 9.0),
                    class_2248.method_9541(9.0, 0.0, 8.0, 15.0, 10.0, 14.0),
                    class_2248.method_9541(6.0, 0.0, 1.0, 11.0, 7.0, 6.0)
            });

    /**
     * Bound on the number of crystals searched when looking for acid through a connected cluster.
     */
    private static final int GROUP_LIMIT = 32;

    /**
     * The default state is dry, so any state that is not explicitly flagged has acidlogged false.
     */
    public NiobiumCrystalBlock(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(ACIDLOGGED, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(ACIDLOGGED);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos,
            class_3726 context) {
        return SHAPE;
    }

    /**
     * The flag is the only source of this block's fluid; no acid level is stored, so every flagged
     * crystal reports the same acid state.
     */
    @Override
    protected class_3610 method_9545(class_2680 state) {
        return state.method_11654(ACIDLOGGED)
                ? GalaxyFluids.STILL_ACID.method_15729(false) : super.method_9545(state);
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // Reads the fluid already at the target position. Only a fluid that is exactly STILL_ACID
        // sets the flag, so any other fluid leaves the crystal dry.
        class_3610 there = ctx.method_8045().method_8316(ctx.method_8037());
        return method_9564().method_11657(ACIDLOGGED, there.method_39360(GalaxyFluids.STILL_ACID));
    }

    @Override
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState,
            class_1936 world, class_2338 pos, class_2338 neighborPos) {
        // Dry crystals skip the search entirely, so neighbour updates only ever clear the flag; it
        // is set only at placement.
        if (state.method_11654(ACIDLOGGED)) {
            // No acid reachable through the cluster any more: dry out.
            if (!touchesAcid(world, pos)) {
                return super.method_9559(state.method_11657(ACIDLOGGED, false), direction,
                        neighborState, world, pos, neighborPos);
            }
            // Still in acid: schedule the acid's fluid tick here.
            world.method_39281(pos, GalaxyFluids.STILL_ACID, GalaxyFluids.STILL_ACID.method_15789(world));
        }
        return super.method_9559(state, direction, neighborState, world, pos, neighborPos);
    }

    /**
     * Breadth-first search over crystals joined through their six faces. It returns true at the
     * first non-crystal neighbour whose fluid matches STILL_ACID through method_15780, and false
     * once the cluster is exhausted. Because seen already holds the start, with GROUP_LIMIT at 32
     * the search stops and returns true when the 32nd crystal besides the start is added.
     */
    private static boolean touchesAcid(class_1936 world, class_2338 pos) {
        Set<class_2338> seen = new HashSet<>();
        ArrayDeque<class_2338> queue = new ArrayDeque<>();
        seen.add(pos);
        queue.add(pos);

        while (!queue.isEmpty()) {
            class_2338 at = queue.poll();
            for (class_2350 side : class_2350.values()) {
                class_2338 next = at.method_10093(side);
                // Crystal neighbours are queued but their fluid is never checked, so acid held
                // inside another acidlogged crystal does not count on its own.
                if (world.method_8320(next).method_26204() instanceof NiobiumCrystalBlock) {
                    if (seen.add(next)) {
                        if (seen.size() > GROUP_LIMIT) {
                            return true; // cluster too large to search — treat it as still in acid
                        }
                        queue.add(next);
                    }
                } else if (world.method_8316(next).method_15772().method_15780(GalaxyFluids.STILL_ACID)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void method_9606(class_2680 state, class_1937 world, class_2338 pos, class_1657 player) {
        super.method_9606(state, world, pos, player);
        // Applies only on the server side, only to flagged crystals and only to players not in
        // creative; the true argument sends the text as an overlay rather than to chat.
        if (!world.method_8608() && state.method_11654(ACIDLOGGED) && !player.method_7337()) {
            player.method_7353(class_2561.method_43471("galaxy.niobium.wet")
                    .method_27692(class_124.field_1065), true);
        }
    }
}
