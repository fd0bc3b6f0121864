package ru.pelrabex.galaxy.block.collider;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

/**
 * The result of scanning a collider ring from its terminal.
 *
 * <p>A failed scan carries the localization key of the first structural
 * problem found and, where there is one, the position to outline as the fault.
 * A valid scan carries the ring in walk order, its shape metrics, the particle
 * source and synthesis chamber beside it, and the accelerators that are not
 * cooled; from these it derives the energy balance per lap.</p>
 */
public final class ColliderStructure {

    /** Energy added by one accelerator per lap. */
    public static final double ENERGY_PER_ACCELERATOR = 15.0D;
    /** Energy lost per ring section per lap. */
    public static final double ENERGY_PER_SECTION = 0.5D;
    /** Energy lost per bend per lap. */
    public static final double ENERGY_PER_BEND = 5.0D;

    private final boolean valid;
    private final String errorKey;
    private final int length;
    private final int accelerators;
    private final int bends;
    private final class_2338 particleSource;
    private final class_2338 synthesisChamber;
    private final List<class_2338> ring;
    private final List<class_2338> uncooled;
    private final class_2338 fault;

    /** A failed scan, with no fault position to outline. */
    private ColliderStructure(String errorKey) {
        this(errorKey, null);
    }

    /** A failed scan, carrying the position a fault outline should highlight. */
    private ColliderStructure(String errorKey, class_2338 fault) {
        // Failed scans carry zero counts and empty lists, so ring() and uncooled() are never null
        // and windings() and energyPerLap() both give 0.
        this(false, errorKey, 0, 0, 0, 0, null, null, List.of(), List.of(), fault);
    }

    private ColliderStructure(boolean valid, String errorKey, int length,
                              int accelerators, int crowdedAccelerators, int bends,
                              class_2338 particleSource, class_2338 synthesisChamber,
                              List<class_2338> ring, List<class_2338> uncooled, class_2338 fault) {
        this.valid = valid;
        this.errorKey = errorKey;
        this.length = length;
        this.accelerators = accelerators;
        this.crowdedAccelerators = crowdedAccelerators;
        this.bends = bends;
        this.particleSource = particleSource;
        this.synthesisChamber = synthesisChamber;
        this.ring = ring;
        this.uncooled = uncooled;
        this.fault = fault;
    }

    /** The ring sections in walk order, starting beside the terminal (empty when the scan failed). */
    public List<class_2338> ring() {
        return this.ring;
    }

    /** Accelerators without a full ice belt on both sides of the beam (empty when the scan failed). */
    public List<class_2338> uncooled() {
        return this.uncooled;
    }

    /** Number of cooled accelerators. */
    public int windings() {
        // uncooled holds only accelerators, at most once each, so this is never negative.
        return this.accelerators - this.uncooled.size();
    }

    /** The position to outline as the fault, or {@code null}. */
    public class_2338 fault() {
        return this.fault;
    }

    /** Whether the scan found a complete collider. */
    public boolean valid() {
        return this.valid;
    }

    /** Localization key of the first structural problem found, or {@code null} when valid. */
    public String errorKey() {
        return this.errorKey;
    }

    /** Localization keys of the structural problems, in the order {@link #errorCode(String)} numbers them. */
    public static final String[] ERROR_KEYS = {
        "galaxy.collider.error.no_ring",
        "galaxy.collider.error.broken_ring",
        "galaxy.collider.error.branching_ring",
        "galaxy.collider.error.ring_too_small",
        "galaxy.collider.error.too_long",
        "galaxy.collider.error.no_accelerators",
        "galaxy.collider.error.no_source",
        "galaxy.collider.error.no_chamber",
        "galaxy.collider.error.no_zone",
        "galaxy.collider.error.city_only",
        "galaxy.collider.error.unwrapped",
        "galaxy.collider.error.few_windings",
    };

    /** The error code of this scan — one plus the index into {@link #ERROR_KEYS}, {@code 0} when valid. */
    public int errorCode() {
        return errorCode(this.errorKey);
    }

    /** The code for an error key, {@code 0} for none or an unknown key. */
    public static int errorCode(String key) {
        if (key == null) {
            return 0;
        }
        // Codes follow array position, so inserting or reordering keys renumbers every later code.
        for (int i = 0; i < ERROR_KEYS.length; i++) {
            if (ERROR_KEYS[i].equals(key)) {
                // Adding one keeps 0 free to mean valid or unknown.
                return i + 1;
            }
        }
        return 0;
    }

    /** Number of ring sections in the loop. */
    public int length() {
        return this.length;
    }

    /** Number of accelerator blocks on the ring. */
    public int accelerators() {
        return this.accelerators;
    }

    /** Accelerators closer than {@link #MIN_ACCELERATOR_GAP} sections to a neighbour — they add only {@link #CROWDED_EFFICIENCY} of their boost. */
    public int crowdedAccelerators() {
        return this.crowdedAccelerators;
    }

    /** Number of crowded accelerators on the ring. */
    private final int crowdedAccelerators;

    /** Number of direction changes (corners) along the loop. */
    public int bends() {
        return this.bends;
    }

    /** The particle source found beside the ring. */
    public class_2338 particleSource() {
        return this.particleSource;
    }

    /** The synthesis chamber found beside the ring. */
    public class_2338 synthesisChamber() {
        return this.synthesisChamber;
    }

    /** Smallest spacing, in sections, at which an accelerator is not crowded. */
    public static final int MIN_ACCELERATOR_GAP = 3;
    /** A crowded accelerator contributes this much of its boost. */
    public static final double CROWDED_EFFICIENCY = 0.5D;

    /**
     * The net energy gained per lap: the boost of every accelerator, crowded
     * ones at reduced efficiency, less the losses per section and per bend.
     */
    public double energyPerLap() {
        // Worked example: 4 accelerators with 2 crowded, 24 sections and 4 bends give effective 4
        // - 2 × 0.5 = 3, so 3 × 15 - 24 × 0.5 - 4 × 5 = 45 - 12 - 20 = 13 per lap. Uncooled
        // accelerators still count here in full.
        double effective = this.accelerators - this.crowdedAccelerators * CROWDED_EFFICIENCY;
        return effective * ENERGY_PER_ACCELERATOR
                - this.length * ENERGY_PER_SECTION
                - this.bends * ENERGY_PER_BEND;
    }

    /** Energy after {@code laps} laps, never below zero. */
    public double energyAfter(int laps) {
        // A negative per-lap balance yields 0 rather than a loss.
        return Math.max(0D, energyPerLap() * laps);
    }


    private static boolean isRingPart(class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        return state.method_27852(GalaxyBlocks.COLLIDER_RING) || state.method_27852(GalaxyBlocks.SUPERCONDUCTOR_RING);
    }

    private static boolean isAccelerator(class_1937 world, class_2338 pos) {
        return wrapSides(world, pos) != null;
    }

    /**
     * The pair of opposite horizontal sides on which a superconductor ring
     * section is wrapped in wire, or {@code null} when the block is not a
     * wrapped superconductor ring section.
     */
    private static class_2350[] wrapSides(class_1937 world, class_2338 pos) {
        if (!world.method_8320(pos).method_27852(GalaxyBlocks.SUPERCONDUCTOR_RING)) {
            return null;
        }
        // The first matching pair wins. A section wrapped on both pairs reports this one, which
        // then fixes the beam axis in isCooled.
        if (wrapped(world, pos, class_2350.field_11043, class_2350.field_11035)) {
            return new class_2350[] {class_2350.field_11043, class_2350.field_11035};
        }
        if (wrapped(world, pos, class_2350.field_11034, class_2350.field_11039)) {
            return new class_2350[] {class_2350.field_11034, class_2350.field_11039};
        }
        return null;
    }

    /** Whether both sides (with the blocks above and below them) and the blocks above and below {@code pos} are wire. */
    private static boolean wrapped(class_1937 world, class_2338 pos, class_2350 alongA, class_2350 alongB) {
        // That is eight wire blocks: a 3×3 frame minus its centre, in the plane of the two sides
        // and the vertical.
        for (class_2350 side : new class_2350[] {alongA, alongB}) {
            if (!isWire(world, pos.method_10093(side))
                    || !isWire(world, pos.method_10093(side).method_10084())
                    || !isWire(world, pos.method_10093(side).method_10074())) {
                return false;
            }
        }
        return isWire(world, pos.method_10084()) && isWire(world, pos.method_10074());
    }

    private static boolean isWire(class_1937 world, class_2338 pos) {
        return world.method_8320(pos).method_27852(GalaxyBlocks.SUPERCONDUCTOR);
    }

    /**
     * Whether an accelerator has a full ice belt around the sections on both
     * sides of it along the beam. The beam direction is derived from the wrap
     * orientation, so the test works for either horizontal axis.
     */
    private static boolean isCooled(class_1937 world, class_2338 accelerator) {
        class_2350[] sides = wrapSides(world, accelerator);
        if (sides == null) {
            return false;
        }
        // Either element of sides gives the same axis, and both directions along it are tested.
        class_2350 beam = sides[0].method_10170(); // the beam runs perpendicular to the wrap sides
        return iceRing(world, accelerator.method_10093(beam), sides)
                && iceRing(world, accelerator.method_10093(beam.method_10153()), sides);
    }

    /** Whether the 3×3 belt around {@code centre} (centre excluded) is ice/packed/blue ice. */
    private static boolean iceRing(class_1937 world, class_2338 centre, class_2350[] sides) {
        // The belt uses the wrap sides, so it is the same 3×3 frame as the wire, one section
        // further along the beam.
        for (class_2350 side : sides) {
            if (!isIce(world, centre.method_10093(side))
                    || !isIce(world, centre.method_10093(side).method_10084())
                    || !isIce(world, centre.method_10093(side).method_10074())) {
                return false;
            }
        }
        return isIce(world, centre.method_10084()) && isIce(world, centre.method_10074());
    }

    private static boolean isIce(class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        return state.method_27852(class_2246.field_10295) || state.method_27852(class_2246.field_10225)
                || state.method_27852(class_2246.field_10384);
    }

    /**
     * Scans the ring for the terminal at {@code terminal}.
     *
     * <p>Each problem is reported with its own error key, and where possible
     * with the position to outline.</p>
     */
    public static ColliderStructure scan(class_1937 world, class_2338 terminal) {
        // Find the ring block touching the terminal.
        class_2338 start = null;
        // The first ring block in this direction order becomes start when the terminal touches
        // more than one.
        for (class_2350 dir : class_2350.class_2353.field_11062) {
            class_2338 candidate = terminal.method_10093(dir);
            if (isRingPart(world, candidate)) {
                start = candidate;
                break;
            }
        }
        if (start == null) {
            return new ColliderStructure("galaxy.collider.error.no_ring");
        }

        // Walk the ring one section at a time; every section must have
        // exactly two horizontal ring neighbours.
        List<class_2338> loop = new ArrayList<>();
        class_2338 previous = null;
        class_2338 current = start;
        while (true) {
            loop.add(current);
            // Checked before the neighbour test, so a ring of exactly MAX_RING_LENGTH sections
            // passes and the walk never reads more than one section beyond the cap.
            if (loop.size() > MAX_RING_LENGTH) {
                return new ColliderStructure("galaxy.collider.error.too_long");
            }
            class_2338 next = null;
            int neighbours = 0;
            for (class_2350 dir : class_2350.class_2353.field_11062) {
                class_2338 candidate = current.method_10093(dir);
                if (!isRingPart(world, candidate)) {
                    continue;
                }
                neighbours++;
                // On the first section previous is null, so next ends as the last ring neighbour
                // in direction order. That choice fixes the walk direction and so the order of
                // ring() and every index used later.
                if (!candidate.equals(previous)) {
                    next = candidate;
                }
            }
            // The count includes the section just left. Fewer than two is a dead end and more than
            // two is a fork; either way the fault is the section where the walk stopped.
            if (neighbours != 2) {
                return new ColliderStructure(neighbours < 2
                        ? "galaxy.collider.error.broken_ring"
                        : "galaxy.collider.error.branching_ring", current);
            }
            // Stopping before start is added again keeps loop.size() equal to the number of
            // distinct sections.
            if (next == null || next.equals(start)) {
                break; // back at the start: the loop is closed
            }
            previous = current;
            current = next;
        }

        // Checked only after the walk, so the fault outline falls on start.
        if (loop.size() < MIN_RING_LENGTH) {
            return new ColliderStructure("galaxy.collider.error.ring_too_small", start);
        }
        // Every superconductor ring section must be wrapped as an accelerator.
        for (class_2338 section : loop) {
            if (world.method_8320(section).method_27852(GalaxyBlocks.SUPERCONDUCTOR_RING)
                    && wrapSides(world, section) == null) {
                return new ColliderStructure("galaxy.collider.error.unwrapped", section);
            }
        }

        // The loop is closed, so countBends also counts the corner at start.
        int bends = countBends(loop);

        int accelerators = 0;
        List<Integer> acceleratorIndices = new ArrayList<>();
        for (int i = 0; i < loop.size(); i++) {
            if (isAccelerator(world, loop.get(i))) {
                accelerators++;
                acceleratorIndices.add(i);
            }
        }
        if (accelerators == 0) {
            return new ColliderStructure("galaxy.collider.error.no_accelerators", start);
        }

        // Accelerators closer than the minimum gap to either neighbour are crowded.
        int crowded = countCrowded(acceleratorIndices, loop.size());

        // The particle source and synthesis chamber must touch the ring.
        class_2338 source = findAdjacent(world, loop, GalaxyBlocks.PARTICLE_SOURCE);
        // No block is missing in a locatable place, so the outline falls on the terminal.
        if (source == null) {
            return new ColliderStructure("galaxy.collider.error.no_source", terminal);
        }
        class_2338 chamber = findAdjacent(world, loop, GalaxyBlocks.SYNTHESIS_CHAMBER);
        if (chamber == null) {
            return new ColliderStructure("galaxy.collider.error.no_chamber", terminal);
        }

        // Only cooled accelerators count as windings.
        List<class_2338> uncooled = new ArrayList<>();
        // Walking the indices in order keeps uncooled in walk order.
        for (int index : acceleratorIndices) {
            class_2338 accelerator = loop.get(index);
            if (!isCooled(world, accelerator)) {
                uncooled.add(accelerator);
            }
        }
        // The threshold comes from ColliderTier.SMALL. The fault is the first uncooled accelerator
        // in walk order, or start when every accelerator is cooled.
        if (accelerators - uncooled.size() < ColliderTier.SMALL.minWindings()) {
            return new ColliderStructure("galaxy.collider.error.few_windings",
                    uncooled.isEmpty() ? start : uncooled.get(0));
        }

        // List.copyOf returns unmodifiable lists, so ring() and uncooled() cannot be used to edit
        // the result.
        return new ColliderStructure(true, null, loop.size(), accelerators, crowded, bends, source, chamber,
                List.copyOf(loop), List.copyOf(uncooled), null);
    }

    /** Counts changes of horizontal direction along the closed loop. */
    private static int countBends(List<class_2338> loop) {
        int bends = 0;
        int size = loop.size();
        for (int i = 0; i < size; i++) {
            // Indices wrap, so for i = 0 the previous section is the last one in the loop.
            class_2338 prev = loop.get((i - 1 + size) % size);
            class_2338 cur = loop.get(i);
            class_2338 next = loop.get((i + 1) % size);
            int inX = cur.method_10263() - prev.method_10263(), inZ = cur.method_10260() - prev.method_10260();
            int outX = next.method_10263() - cur.method_10263(), outZ = next.method_10260() - cur.method_10260();
            // Neighbours differ by a unit step, so a straight run keeps the same step. A plain
            // rectangular ring gives 4.
            if (inX != outX || inZ != outZ) {
                bends++;
            }
        }
        return bends;
    }

    /** Counts accelerators whose nearest neighbour in either direction is closer than {@link #MIN_ACCELERATOR_GAP}. */
    private static int countCrowded(List<Integer> indices, int loopSize) {
        // With one accelerator its only gap would be the whole loop.
        if (indices.size() < 2) {
            return 0; // a single accelerator has no neighbour to crowd it
        }
        int crowded = 0;
        for (int i = 0; i < indices.size(); i++) {
            int here = indices.get(i);
            // Example with a loop of 24 and accelerators at 0, 2 and 12: the gaps are 2, 10 and
            // 12, so 0 and 2 are crowded and 12 is not, giving 2.
            int nextGap = gap(here, indices.get((i + 1) % indices.size()), loopSize);
            int prevGap = gap(indices.get((i - 1 + indices.size()) % indices.size()), here, loopSize);
            if (nextGap < MIN_ACCELERATOR_GAP || prevGap < MIN_ACCELERATOR_GAP) {
                crowded++;
            }
        }
        return crowded;
    }

    /** Sections from one accelerator up to the next, wrapping around the loop. */
    private static int gap(int from, int to, int loopSize) {
        int gap = to - from;
        // From 20 to 3 on a loop of 24: -17 + 24 = 7. Equal indices give the full loop size.
        return gap <= 0 ? gap + loopSize : gap;
    }

    private static class_2338 findAdjacent(class_1937 world, List<class_2338> loop, class_2248 block) {
        for (class_2338 section : loop) {
            // Returns the first match in walk order, then in direction order. A block touching
            // several sections is reported once, at the earliest.
            for (class_2350 dir : class_2350.class_2353.field_11062) {
                class_2338 candidate = section.method_10093(dir);
                if (world.method_8320(candidate).method_27852(block)) {
                    return candidate;
                }
            }
        }
        return null;
    }

    /** Longest ring the scan will follow, in sections. */
    private static final int MAX_RING_LENGTH = 2048;

    /** The shortest ring accepted, in sections. */
    public static final int MIN_RING_LENGTH = 24;
}
