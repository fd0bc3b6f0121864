/*
 * Thin floor wire whose four horizontal flags are set at placement and updated from side
 * neighbours, and which turns into air when the block below stops giving sturdy support. Power is
 * judged by a breadth-first search over wire blocks from a start position. The search moves only
 * horizontally, is limited to REACH hops, and stops at the first wire that touches a lit collider
 * generator on any side. The search follows any adjacent wire block whether or not the connection
 * flags are set, so those flags affect looks only.
 */
package ru.pelrabex.galaxy.block.pump;

import com.mojang.serialization.MapCodec;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2769;
import net.minecraft.class_3726;
import net.minecraft.class_4538;
import net.minecraft.class_4970;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.collider.ColliderGeneratorBlockEntity;

// Flat power wire lying on the ground. It connects horizontally to other wires, the
// pump and collider generators; a wire is powered when a chain of wires leads to a
// lit collider generator.
public class PowerWireBlock extends class_2248 {
    public static final MapCodec<PowerWireBlock> CODEC = method_54094(PowerWireBlock::new);

    public static final class_2746 LIT = class_2741.field_12548;
    public static final class_2746 NORTH = class_2741.field_12489;
    public static final class_2746 EAST = class_2741.field_12487;
    public static final class_2746 SOUTH = class_2741.field_12540;
    public static final class_2746 WEST = class_2741.field_12527;

    // Most wire hops the search for a lit generator follows.
    public static final int REACH = 21;

    /**
     * A full-width plate one pixel tall, used as the outline only.
     */
    private static final class_265 SHAPE = class_2248.method_9541(0, 0, 0, 16, 1, 16);

    public PowerWireBlock(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564()
                .method_11657(LIT, false)
                .method_11657(NORTH, false)
                .method_11657(EAST, false)
                .method_11657(SOUTH, false)
                .method_11657(WEST, false));
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(LIT, NORTH, EAST, SOUTH, WEST);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // The collision shape is empty, so entities pass through the wire.
        return class_259.method_1073();
    }

    // Wire needs a sturdy top face beneath it.
    @Override
    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        // Only the top face of the block directly below is tested; blocks beside the wire do not
        // hold it up.
        return world.method_8320(pos.method_10074()).method_26206(world, pos.method_10074(), class_2350.field_11036);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        return connect(method_9564(), context.method_8045(), context.method_8037());
    }

    @Override
    protected class_2680 method_9559(
            class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos
    ) {
        // Only an update from below can remove the wire. Replacing it with air makes it disappear
        // when its support goes.
        if (direction == class_2350.field_11033 && !method_9558(state, world, pos)) {
            return class_2246.field_10124.method_9564();
        }

        // Horizontal neighbours refresh their own flag. An update from above leaves the state
        // unchanged.
        if (direction.method_10166().method_10179()) {
            return state.method_11657(property(direction), connectsTo(neighborState));
        }

        return state;
    }

    private static class_2680 connect(class_2680 state, class_4538 world, class_2338 pos) {
        class_2680 connected = state;

        // Only the four horizontal directions are checked, matching the four flags.
        for (class_2350 direction : class_2350.class_2353.field_11062) {
            connected = connected.method_11657(property(direction), connectsTo(world.method_8320(pos.method_10093(direction))));
        }

        return connected;
    }

    private static class_2746 property(class_2350 direction) {
        return switch (direction) {
            case field_11043 -> NORTH;
            case field_11034 -> EAST;
            case field_11035 -> SOUTH;
            // Only horizontal directions ever reach this switch, so the default case stands for
            // west.
            default -> WEST;
        };
    }

    // Wire links to other wire, to the pump and to collider generators.
    private static boolean connectsTo(class_2680 state) {
        // A generator counts as a connection whether it is lit or not. Lit state matters only to
        // the power search.
        return state.method_27852(GalaxyBlocks.POWER_WIRE)
                || state.method_27852(GalaxyBlocks.PUMP)
                || state.method_27852(GalaxyBlocks.COLLIDER_GENERATOR);
    }

    // Whether the wire at `from` leads to a lit collider generator within REACH hops.
    public static boolean powered(class_1937 world, class_2338 from) {
        // A distance of 0 also counts as powered; that is the case where the start wire itself
        // touches a lit generator.
        return sourceDistance(world, from) >= 0;
    }

    // Breadth-first search along horizontally adjacent wires: the number of hops to the
    // first wire beside a lit generator, or -1 when there is none (or `from` is no wire).
    public static int sourceDistance(class_1937 world, class_2338 from) {
        // A start position that is not wire returns -1 at once, without any search.
        if (!world.method_8320(from).method_27852(GalaxyBlocks.POWER_WIRE)) {
            return -1;
        }

        Set<class_2338> visited = new HashSet<>();
        Deque<class_2338> queue = new ArrayDeque<>();
        // Hop counts are kept in a second deque that is added to and polled in step with the
        // queue, so each polled position pairs with its own distance.
        Deque<Integer> distance = new ArrayDeque<>();

        // An immutable copy is stored, so the set's keys cannot change after insertion.
        queue.add(from.method_10062());
        distance.add(0);
        visited.add(from.method_10062());

        while (!queue.isEmpty()) {
            class_2338 pos = queue.poll();
            int hops = distance.poll();

            // The check runs when a position is taken from the queue. Because the search is
            // breadth-first, the first hit is the smallest hop count.
            if (litGeneratorBeside(world, pos)) {
                return hops;
            }

            // At REACH the position has already been checked above, but its neighbours are not
            // queued.
            if (hops >= REACH) {
                continue;
            }

            for (class_2350 side : class_2350.class_2353.field_11062) {
                class_2338 next = pos.method_10093(side);

                // Positions are marked visited even when they are not wire, so each neighbour is
                // looked up at most once per search.
                if (!visited.add(next)) {
                    continue;
                }

                // Only wire blocks on the same level join the queue, so the chain never follows
                // wire stacked above or below.
                if (world.method_8320(next).method_27852(GalaxyBlocks.POWER_WIRE)) {
                    queue.add(next);
                    distance.add(hops + 1);
                }
            }
        }

        return -1;
    }

    // Whether a lit collider generator touches this wire on any of the six sides.
    private static boolean litGeneratorBeside(class_1937 world, class_2338 wire) {
        // All six sides are tested here, so a generator directly above or below the wire also
        // counts.
        for (class_2350 direction : class_2350.values()) {
            class_2338 neighbor = wire.method_10093(direction);

            if (
                    world.method_8320(neighbor).method_27852(GalaxyBlocks.COLLIDER_GENERATOR)
                            && ColliderGeneratorBlockEntity.lit(world, neighbor)
            ) {
                return true;
            }
        }

        return false;
    }
}
