/*
 * Maps what is attached to a pump: the pipe network, the distributor blocks reachable from it, and
 * whether a powered wire touches the pump. It also runs bounded flood searches for water above,
 * and fillable space below, a pipe's working end. scan walks the pipes breadth-first and records
 * each pipe's step count from the pump. It then seeds distributorChain with the pump plus every
 * pipe, and picks as working end the farthest pipe that has no distributor beside it. problem
 * turns a Layout into a translation key for its first missing part. The flood searches are limited
 * by REACH sideways, DEPTH vertically and MAX_CELLS found.
 */
package ru.pelrabex.galaxy.block.pump;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2769;
import net.minecraft.class_3612;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

public final class PumpStructure {

    /**
     * Horizontal half-width of a flood box: a cell more than 8 from the working end on either
     * horizontal axis is skipped, so the box is 17 cells across.
     */
    public static final int REACH = 8;

    /**
     * Vertical extent of a flood: water is searched up to 64 levels above the end and space down
     * to 64 below, each clamped to the world's limits.
     */
    private static final int DEPTH = 64;

    /**
     * The flood loop stops once this many cells are found; one expansion can add up to six, so the
     * result may pass the cap slightly.
     */
    private static final int MAX_CELLS = 20_000;

    /**
     * scan always builds this with fork set to false.
     */
    public record Layout(class_2338 workingEnd, List<class_2338> distributors, boolean powered, boolean fork) {

        public boolean complete() {
            // Requires only a working end and at least one distributor; power is not checked here,
            // unlike problem.
            return workingEnd != null && !distributors.isEmpty();
        }
    }

    private PumpStructure() {
    }


    public static Layout scan(class_1937 world, class_2338 pump) {
        // Each pipe maps to its step count, and pipes touching the pump get 1. Insertion order is
        // kept, so when steps tie, the selection loop keeps the pipe found first, because it uses
        // a strict greater-than.
        Map<class_2338, Integer> network = new LinkedHashMap<>();
        Deque<class_2338> queue = new ArrayDeque<>();
        for (class_2350 direction : class_2350.values()) {
            class_2338 side = pump.method_10093(direction);
            if (world.method_8320(side).method_27852(GalaxyBlocks.PIPE)
                    && network.putIfAbsent(side.method_10062(), 1) == null) {
                queue.add(side.method_10062());
            }
        }

        while (!queue.isEmpty()) {
            class_2338 at = queue.poll();
            // putIfAbsent keeps the first value written, and breadth-first order writes it from
            // the nearest pipe, so every step is the shortest pipe distance from the pump.
            int step = network.get(at);
            for (class_2350 direction : class_2350.values()) {
                class_2338 side = at.method_10093(direction);
                if (world.method_8320(side).method_27852(GalaxyBlocks.PIPE)
                        && network.putIfAbsent(side.method_10062(), step + 1) == null) {
                    queue.add(side.method_10062());
                }
            }
        }

        List<class_2338> seeds = new ArrayList<>();
        // The pump is a seed too, so a distributor placed directly against the pump counts even
        // when there are no pipes.
        seeds.add(pump);
        seeds.addAll(network.keySet());
        List<class_2338> distributors = distributorChain(world, seeds);

        // farthest is the fallback when every pipe touches a distributor. Example: pipes at steps
        // 1, 2 and 3 where only step 3 touches one, so workingEnd becomes the step-2 pipe; if all
        // three touched one, the step-3 pipe is used. With no pipes both stay null.
        class_2338 workingEnd = null;
        class_2338 farthest = null;
        int bestFree = -1;
        int bestAny = -1;
        for (Map.Entry<class_2338, Integer> entry : network.entrySet()) {
            class_2338 at = entry.getKey();
            int step = entry.getValue();
            if (step > bestAny) {
                bestAny = step;
                farthest = at;
            }
            if (step > bestFree && !touchesDistributor(world, at)) {
                bestFree = step;
                workingEnd = at;
            }
        }

        return new Layout(workingEnd != null ? workingEnd : farthest, distributors,
                powered(world, pump), false);
    }

    private static boolean touchesDistributor(class_1937 world, class_2338 pos) {
        for (class_2350 direction : class_2350.values()) {
            if (world.method_8320(pos.method_10093(direction)).method_27852(GalaxyBlocks.FLUID_DISTRIBUTOR)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks run in a fixed order (pipe, distributors, power), so only the first gap is reported;
     * the result is null when nothing is missing.
     */
    public static String problem(class_1937 world, class_2338 pump, Layout layout) {
        if (layout.workingEnd() == null) {
            return "galaxy.pump.problem.pipe";
        } else if (layout.distributors().isEmpty()) {
            return "galaxy.pump.problem.distributors";
        } else if (!layout.powered()) {
            return "galaxy.pump.problem.power";
        }
        return null;
    }

    /**
     * Walks a single-strand pipe starting at first and heading away from from, and returns the
     * last pipe reached. It returns null at a branch, where more than one onward pipe is found, or
     * when the walk comes back to a pipe it has already visited.
     */
    public static class_2338 followPipe(class_1937 world, class_2338 from, class_2338 first) {
        class_2338 previous = from;
        class_2338 at = first;
        Set<class_2338> seen = new HashSet<>();
        seen.add(at.method_10062());
        while (true) {
            List<class_2338> next = new ArrayList<>();
            for (class_2350 direction : class_2350.values()) {
                class_2338 side = at.method_10093(direction);
                // Leaving out the previous cell keeps the walk from turning straight back; without
                // it every middle pipe would count as a branch.
                if (!side.equals(previous) && world.method_8320(side).method_27852(GalaxyBlocks.PIPE)) {
                    next.add(side.method_10062());
                }
            }
            if (next.size() > 1) {
                return null;
            } else if (next.isEmpty()) {
                return at.method_10062();
            } else if (!seen.add(next.get(0))) {
                return null;
            }
            previous = at;
            at = next.get(0);
        }
    }

    public static List<class_2338> distributorChain(class_1937 world, class_2338 pipeEnd) {
        return distributorChain(world, List.of(pipeEnd));
    }

    /**
     * Breadth-first search over distributor blocks: first those adjacent to any start position,
     * then their distributor neighbours. The result is in discovery order without duplicates, and
     * a start position is itself included only if it is a distributor reached from a neighbour.
     */
    public static List<class_2338> distributorChain(class_1937 world, List<class_2338> from) {
        List<class_2338> chain = new ArrayList<>();
        Set<class_2338> seen = new HashSet<>();
        Deque<class_2338> queue = new ArrayDeque<>();
        for (class_2338 start : from) {
            for (class_2350 direction : class_2350.values()) {
                class_2338 side = start.method_10093(direction);
                if (world.method_8320(side).method_27852(GalaxyBlocks.FLUID_DISTRIBUTOR) && seen.add(side.method_10062())) {
                    queue.add(side.method_10062());
                }
            }
        }
        while (!queue.isEmpty()) {
            class_2338 at = queue.poll();
            chain.add(at);
            for (class_2350 direction : class_2350.values()) {
                class_2338 side = at.method_10093(direction);
                if (world.method_8320(side).method_27852(GalaxyBlocks.FLUID_DISTRIBUTOR) && seen.add(side.method_10062())) {
                    queue.add(side.method_10062());
                }
            }
        }
        return chain;
    }

    /**
     * True as soon as one adjacent block is a power wire that PowerWireBlock.powered reports as
     * powered.
     */
    public static boolean powered(class_1937 world, class_2338 pump) {
        for (class_2350 direction : class_2350.values()) {
            class_2338 side = pump.method_10093(direction);
            if (world.method_8320(side).method_27852(GalaxyBlocks.POWER_WIRE)
                    && PowerWireBlock.powered(world, side)) {
                return true;
            }
        }
        return false;
    }

    public static Set<class_2338> reachableWater(class_1937 world, class_2338 workingEnd) {
        return flood(world, workingEnd, true);
    }

    public static Set<class_2338> reachableSpace(class_1937 world, class_2338 workingEnd) {
        return flood(world, workingEnd, false);
    }

    // Water is searched upward from the pipe end, free space downward.
    private static Set<class_2338> flood(class_1937 world, class_2338 end, boolean water) {
        Set<class_2338> found = new HashSet<>();
        Set<class_2338> seen = new HashSet<>();
        Deque<class_2338> queue = new ArrayDeque<>();
        // Example with the end at height 70: water searches 70 to 134, and space searches 6 to 70,
        // before clamping.
        int low = water ? end.method_10264() : Math.max(world.method_31607(), end.method_10264() - DEPTH);
        int high = water ? Math.min(world.method_31600() - 1, end.method_10264() + DEPTH) : end.method_10264();
        queue.add(end.method_10062());
        // The start is marked seen but never added to found, so the working end itself is never
        // reported.
        seen.add(end.method_10062());

        while (!queue.isEmpty() && found.size() < MAX_CELLS) {
            class_2338 at = queue.poll();
            for (class_2350 direction : class_2350.values()) {
                class_2338 side = at.method_10093(direction);
                if (side.method_10264() < low || side.method_10264() > high
                        || Math.abs(side.method_10263() - end.method_10263()) > REACH
                        || Math.abs(side.method_10260() - end.method_10260()) > REACH) {
                    continue;
                } else if (!seen.add(side.method_10062())) {
                    continue;
                }
                boolean passable = water ? isWater(world, side)
                        : fillable(world, side) || isWater(world, side);
                // In the space flood water is passable so the search can cross it, but only
                // fillable cells are recorded.
                if (passable) {
                    if (water || fillable(world, side)) {
                        found.add(side.method_10062());
                    }
                    queue.add(side.method_10062());
                }
            }
        }
        return found;
    }

    /**
     * An empty set returns Integer.MIN_VALUE.
     */
    public static int highestLayer(Set<class_2338> cells) {
        int top = Integer.MIN_VALUE;
        for (class_2338 at : cells) {
            top = Math.max(top, at.method_10264());
        }
        return top;
    }

    public static int lowestLayer(Set<class_2338> cells) {
        int bottom = Integer.MAX_VALUE;
        for (class_2338 at : cells) {
            bottom = Math.min(bottom, at.method_10264());
        }
        // An empty set is mapped to Integer.MIN_VALUE, so callers can test the same sentinel as
        // highestLayer.
        return bottom == Integer.MAX_VALUE ? Integer.MIN_VALUE : bottom;
    }

    public static boolean isWater(class_1937 world, class_2338 pos) {
        // True when the fluid is either of the two class_3612 constants, whether or not it is a
        // source.
        return world.method_8316(pos).method_15772() == class_3612.field_15910
                || world.method_8316(pos).method_15772() == class_3612.field_15909;
    }

    public static boolean isWaterSource(class_1937 world, class_2338 pos) {
        // Requires the source flag and the first of the two constants that isWater accepts.
        return world.method_8316(pos).method_15771()
                && world.method_8316(pos).method_15772() == class_3612.field_15910;
    }

    public static void takeWater(class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        // A block with the field_12508 property keeps its block and has that property cleared; any
        // other block is replaced by the default state of class_2246.field_10124. Both writes pass
        // flag 3.
        if (state.method_28498(class_2741.field_12508)) {
            world.method_8652(pos, state.method_11657(class_2741.field_12508, false), 3);
        } else {
            world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        }
    }

    public static boolean fillable(class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        // && binds tighter than ||, so the cell qualifies if it is empty, or if it is a
        // field_10382 block whose fluid is not a source.
        if (!(state.method_26215() || state.method_27852(class_2246.field_10382) && !world.method_8316(pos).method_15771())) {
            return false;
        }
        // With no solid block and no water source below, the cell is still fillable if some
        // neighbour in class_2350.class_2353.field_11062 is a water source.
        if (!world.method_8320(pos.method_10074()).method_26212(world, pos.method_10074())
                && !isWaterSource(world, pos.method_10074())) {
            for (class_2350 direction : class_2350.class_2353.field_11062) {
                if (isWaterSource(world, pos.method_10093(direction))) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
