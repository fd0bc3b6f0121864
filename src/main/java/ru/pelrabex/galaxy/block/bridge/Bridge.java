package ru.pelrabex.galaxy.block.bridge;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

/**
 * The energy bridge structure: a synthesizer with obsidian on both sides and
 * three plutonium blocks behind it. The bridge stretches up to
 * {@link #LENGTH} blocks forward in three lanes, each lane stopping at its
 * first obstruction.
 */
public final class Bridge {
    /** Максимальная длина луча. */
    public static final int LENGTH = 10;
    /** Границы задержки в тиках: от 1 секунды до 1 минуты. */
    public static final int MIN_DELAY_TICKS = 20;
    public static final int MAX_DELAY_TICKS = 1200;

    /**
     * The recognized framing of a synthesizer: {@code beam} is the direction
     * the bridge extends in.
     */
    public record Layout(class_2350 beam) {
        /** The direction along which the three lanes are offset. */
        public class_2350 side() {
            // Rotating the beam direction clockwise gives the lane offset axis, so lanes -1, 0 and
            // 1 sit at right angles to the beam in the horizontal plane.
            return beam.method_10170();
        }

        /** The plutonium directly behind the synthesizer in the middle lane. */
        public class_2338 middlePlutonium(class_2338 synthesizer) {
            // The synthesizer itself is the middle lane's origin, so the middle plutonium is one
            // block against the beam.
            return synthesizer.method_10093(beam.method_10153());
        }
    }

    private Bridge() {
    }

    /**
     * Cheap probe: obsidian on each side of the synthesizer plus plutonium
     * behind it, in any horizontal orientation. The full check lives in
     * {@link #layout}.
     */
    public static boolean looksLike(class_1937 world, class_2338 synthesizer) {
        // Tries each horizontal beam direction in turn. Opposite directions share the same
        // obsidian pair, so only the plutonium position decides between them.
        for (class_2350 beam : class_2350.class_2353.field_11062) {
            class_2350 side = beam.method_10170();
            if (obsidian(world, synthesizer.method_10093(side))
                    && obsidian(world, synthesizer.method_10093(side.method_10153()))
                    && plutonium(world, synthesizer.method_10093(beam.method_10153()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The full structure check: {@link #looksLike} plus plutonium behind each
     * obsidian block. Returns null if no orientation matches.
     */
    public static Layout layout(class_1937 world, class_2338 synthesizer) {
        // Orientations are tried in a fixed order and the first full match wins. With plutonium on
        // both sides, the first matching direction chooses the beam.
        for (class_2350 beam : class_2350.class_2353.field_11062) {
            class_2350 side = beam.method_10170();
            class_2338 back = synthesizer.method_10093(beam.method_10153());
            if (obsidian(world, synthesizer.method_10093(side))
                    && obsidian(world, synthesizer.method_10093(side.method_10153()))
                    && plutonium(world, back)
                    && plutonium(world, back.method_10093(side))
                    && plutonium(world, back.method_10093(side.method_10153()))) {
                return new Layout(beam);
            }
        }
        return null;
    }

    /**
     * Whether {@code pos} is one of the three positions behind a synthesizer
     * that has obsidian on both sides.
     */
    public static boolean fuelSlot(class_1937 world, class_2338 pos) {
        for (class_2350 beam : class_2350.class_2353.field_11062) {
            class_2350 side = beam.method_10170();
            for (int lane = -1; lane <= 1; lane++) {
                // Walks forward from the candidate fuel slot to its synthesizer. The lane offset
                // is negated because a fuel slot in lane k sits k steps to the side of the
                // synthesizer. For example, lane 1 is found by moving one step against the side
                // direction.
                class_2338 synthesizer = pos.method_10093(beam).method_10079(side, -lane);
                if (world.method_8320(synthesizer).method_27852(GalaxyBlocks.SYNTHESIZER)
                        && obsidian(world, synthesizer.method_10093(side))
                        && obsidian(world, synthesizer.method_10093(side.method_10153()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Translation key explaining why {@link #layout} fails, or null if the
     * full check passes.
     */
    public static String problem(class_1937 world, class_2338 synthesizer) {
        // A passing full check yields null, so callers can test for null to see whether there is a
        // problem.
        if (layout(world, synthesizer) != null) {
            return null;
        }
        // With an obsidian pair in place, only the plutonium is missing.
        boolean obsidianPair = false;
        // Only two axes need checking, because each axis covers both opposite sides at once.
        for (class_2350.class_2351 axis : new class_2350.class_2351[]{class_2350.class_2351.field_11048,
                class_2350.class_2351.field_11051}) {
            // Uses the positive direction of each horizontal axis. The obsidian check looks at it
            // and its opposite, so the sign does not matter.
            class_2350 side = class_2350.method_10169(axis, class_2350.class_2352.field_11056);
            if (obsidian(world, synthesizer.method_10093(side))
                    && obsidian(world, synthesizer.method_10093(side.method_10153()))) {
                obsidianPair = true;
            }
        }
        // Finding the obsidian pair but failing the full check means some plutonium is missing or
        // misplaced.
        return obsidianPair ? "galaxy.bridge.no_plutonium" : "galaxy.bridge.no_obsidian";
    }

    /**
     * How far the given lane's ray reaches before the first obstruction:
     * consecutive air or bridge blocks from the synthesizer outward, capped at
     * {@link #LENGTH}.
     */
    public static int reach(class_1937 world, class_2338 synthesizer, Layout layout, int lane) {
        // Lanes start beside the synthesizer, not in front of it. Step 1 is therefore the first
        // block ahead in each lane.
        class_2338 start = synthesizer.method_10079(layout.side(), lane);
        for (int step = 1; step <= LENGTH; step++) {
            class_2680 state = world.method_8320(start.method_10079(layout.beam(), step));
            // Existing bridge blocks count as clear, so laying the bridge again does not shorten
            // it against itself. Any other non-air block ends the lane.
            if (!state.method_26215() && !state.method_27852(GalaxyBlocks.ENERGY_BRIDGE)) {
                // The obstruction is at this step, so only the steps before it count. For example,
                // a block at step 4 gives a reach of 3.
                return step - 1;
            }
        }
        return LENGTH;
    }

    /** Whether even the middle lane's very first block is occupied. */
    public static boolean blockedInFront(class_1937 world, class_2338 synthesizer, Layout layout) {
        return reach(world, synthesizer, layout, 0) == 0;
    }

    /**
     * Lays every lane up to its reach, filling only air, and removes bridge
     * blocks beyond the reach.
     */
    public static void lay(class_3218 world, class_2338 synthesizer, Layout layout) {
        class_2680 beam = GalaxyBlocks.ENERGY_BRIDGE.method_9564()
                .method_11657(EnergyBridgeBlock.AXIS, layout.beam().method_10166());
        for (int lane = -1; lane <= 1; lane++) {
            int length = reach(world, synthesizer, layout, lane);
            class_2338 start = synthesizer.method_10079(layout.side(), lane);
            for (int step = 1; step <= LENGTH; step++) {
                class_2338 at = start.method_10079(layout.beam(), step);
                class_2680 existing = world.method_8320(at);
                // Within reach, only air is replaced. Existing bridge blocks are left untouched,
                // so they do not re-trigger placement.
                if (step <= length) {
                    if (existing.method_26215()) {
                        world.method_8501(at, beam);
                    }
                } else if (existing.method_27852(GalaxyBlocks.ENERGY_BRIDGE)) {
                    world.method_8650(at, false);
                }
            }
        }
    }

    /** Removes every bridge block in the three lanes regardless of reach. */
    public static void clear(class_1937 world, class_2338 synthesizer, class_2350 beam) {
        // This needs only a beam direction, not a Layout, so it can still run after the structure
        // has been broken.
        class_2350 side = beam.method_10170();
        for (int lane = -1; lane <= 1; lane++) {
            class_2338 start = synthesizer.method_10079(side, lane);
            for (int step = 1; step <= LENGTH; step++) {
                class_2338 at = start.method_10079(beam, step);
                if (world.method_8320(at).method_27852(GalaxyBlocks.ENERGY_BRIDGE)) {
                    world.method_8650(at, false);
                }
            }
        }
    }

    private static boolean obsidian(class_1937 world, class_2338 pos) {
        return world.method_8320(pos).method_27852(class_2246.field_10540);
    }

    private static boolean plutonium(class_1937 world, class_2338 pos) {
        return world.method_8320(pos).method_27852(GalaxyBlocks.PLUTONIUM_BLOCK);
    }
}
