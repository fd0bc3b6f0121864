package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2246;
import net.minecraft.class_2248;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.collider.ColliderTier;

/**
 * The collider hall layout for the wiki blueprint: a square loop of ring sections with the
 * particle source, synthesis chamber and terminal attached outside it.
 *
 * Superconductor-ring elbows go on straight sides, at least MIN_GAP sections apart (also
 * across the start of the loop), clear of the corners and of the attachment cells.
 */
@Environment(EnvType.CLIENT)
public final class ColliderPlan {
    private static final int MIN_GAP = 4;

    @Environment(EnvType.CLIENT)
    public record Cell(class_2248 block, int x, int y, int z) { }

    private ColliderPlan() { }

    /**
     * Ring side length in sections. All sizes are odd, so the loop has a single centre cell.
     */
    public static int side(ColliderTier tier) {
        return switch (tier) {
            case SMALL -> 7;
            case MEDIUM -> 13;
            case LARGE -> 25;
        };
    }

    /** Every cell of the hall with the block placed there. */
    public static List<Cell> build(ColliderTier tier) {
        int side = side(tier);
        // Walks the square clockwise from (0,0) without repeating a corner: 4 * side - 4 sections,
        // 24 for SMALL.
        int last = side - 1;
        List<int[]> loop = new ArrayList<>();
        for (int x = 0; x <= last; x++) {
            loop.add(new int[] {x, 0});
        }
        for (int z = 1; z <= last; z++) {
            loop.add(new int[] {last, z});
        }
        for (int x = last - 1; x >= 0; x--) {
            loop.add(new int[] {x, last});
        }
        for (int z = last - 1; z >= 1; z--) {
            loop.add(new int[] {0, z});
        }

        List<Cell> cells = new ArrayList<>();
        // Shifts the square so it is centred on 0; with side 7, x runs from -3 to 3.
        int half = last / 2;
        for (int[] section : loop) {
            cells.add(new Cell(GalaxyBlocks.COLLIDER_RING, section[0] - half, 0, section[1] - half));
        }

        // Only these first entries are ring sections; later entries are elbow surrounds, searched
        // past by indexOf.
        int plainSections = cells.size();
        // Start the spacing off at a negative value so the first qualifying position is taken.
        int placed = -100;
        int first = -100;
        for (int i = 0; i < loop.size(); i++) {
            // The second test measures the wrap-around gap from i back to the first elbow, keeping
            // the spacing rule across the loop start.
            if (i - placed < MIN_GAP || (first >= 0 && loop.size() - i + first < MIN_GAP)) {
                continue;
            }
            int[] previous = loop.get((i - 1 + loop.size()) % loop.size());
            int[] current = loop.get(i);
            int[] next = loop.get((i + 1) % loop.size());
            int alongX = next[0] - previous[0];
            int alongZ = next[1] - previous[1];
            // Neighbours on both axes means a corner section.
            if (alongX != 0 && alongZ != 0) {
                continue;
            }

            // Keep clear of corners on either side.
            if (isCorner(loop, i - 1) || isCorner(loop, i + 1)) {
                continue;
            }
            // Keep clear of the sections the particle source, synthesis chamber and terminal attach to.
            if (nearAttachment(current, previous, next, half)) {
                continue;
            }

            // The sides of the surround lie across the beam: on Z for a section running along X,
            // and on X otherwise.
            int sideX = alongX != 0 ? 0 : 1;
            int sideZ = alongX != 0 ? 1 : 0;
            int x = current[0] - half;
            int z = current[1] - half;
            // The elbow replaces the ring section at this position.
            int index = indexOf(cells, plainSections, x, z);
            cells.set(index, new Cell(GalaxyBlocks.SUPERCONDUCTOR_RING, x, 0, z));
            ring(cells, GalaxyBlocks.SUPERCONDUCTOR, x, 0, z, sideX, sideZ);
            // The glass-like surrounds go on the sections before and after the elbow, along the
            // beam.
            int beamX = alongX != 0 ? Integer.signum(alongX) : 0;
            int beamZ = alongZ != 0 ? Integer.signum(alongZ) : 0;
            ring(cells, class_2246.field_10295, x + beamX, 0, z + beamZ, sideX, sideZ);
            ring(cells, class_2246.field_10295, x - beamX, 0, z - beamZ, sideX, sideZ);
            if (first < 0) {
                first = i;
            }
            placed = i;
        }

        // The attachment blocks sit outside the loop, next to the sections that nearAttachment
        // keeps clear.
        cells.add(new Cell(GalaxyBlocks.PARTICLE_SOURCE, -half + 1, 0, -half - 1));
        cells.add(new Cell(GalaxyBlocks.SYNTHESIS_CHAMBER, half - 1, 0, half + 1));
        cells.add(new Cell(GalaxyBlocks.COLLIDER_TERMINAL, -half - 1, 0, half - 1));
        cells.add(new Cell(GalaxyBlocks.SUPERCONDUCTOR, -half - 2, 0, half - 1));
        cells.add(new Cell(GalaxyBlocks.COLLIDER_GENERATOR, -half - 3, 0, half - 1));

        return cells;
    }

    private static int indexOf(List<Cell> cells, int sections, int x, int z) {
        for (int i = 0; i < sections; i++) {
            Cell cell = cells.get(i);
            if (cell.x() == x && cell.z() == z) {
                return i;
            }
        }
        // Reached only if a loop position has no ring section, which would mean the loop and cells
        // are out of step.
        throw new IllegalStateException("нет секции кольца в " + x + ", " + z);
    }

    private static boolean nearAttachment(int[] current, int[] previous, int[] next, int half) {
        // The loop sections beside the particle source, synthesis chamber and terminal, in centred
        // coordinates.
        int[][] corners = {{-half + 1, -half}, {half - 1, half}, {-half, half - 1}};
        for (int[] section : new int[][] {current, previous, next}) {
            int x = section[0] - half;
            int z = section[1] - half;
            for (int[] corner : corners) {
                if (x == corner[0] && z == corner[1]) {
                    return true;
                }
            }
        }
        return false;
    }

    /** For a closed convex loop, a corner is where the step direction changes. */
    private static boolean isCorner(List<int[]> loop, int index) {
        int size = loop.size();
        // A double modulo keeps -1 and size in range.
        int[] previous = loop.get(((index - 1) % size + size) % size);
        int[] current = loop.get((index % size + size) % size);
        int[] next = loop.get(((index + 1) % size + size) % size);
        return (current[0] - previous[0]) != (next[0] - current[0]) || (current[1] - previous[1]) != (next[1] - current[1]);
    }

    /**
     * Surrounds a cell with a block: one above and one below it, and a column of three on
     * either side across the beam.
     */
    private static void ring(List<Cell> cells, class_2248 block, int x, int y, int z, int sideX, int sideZ) {
        // Eight blocks: columns of three at both sides, plus one above and one below the centre.
        for (int side = -1; side <= 1; side += 2) {
            cells.add(new Cell(block, x + sideX * side, y, z + sideZ * side));
            cells.add(new Cell(block, x + sideX * side, y + 1, z + sideZ * side));
            cells.add(new Cell(block, x + sideX * side, y - 1, z + sideZ * side));
        }
        cells.add(new Cell(block, x, y + 1, z));
        cells.add(new Cell(block, x, y - 1, z));
    }

    public static int count(List<Cell> cells, class_2248 block) {
        int total = 0;
        for (Cell cell : cells) {
            if (cell.block() == block) {
                total++;
            }
        }
        return total;
    }

    /** Distinct blocks, in order of first appearance. */
    public static List<class_2248> materials(List<Cell> cells) {
        List<class_2248> blocks = new ArrayList<>();
        for (Cell cell : cells) {
            if (!blocks.contains(cell.block())) {
                blocks.add(cell.block());
            }
        }
        return blocks;
    }

    /** Footprint size, for scaling the view. */
    public static int span(List<Cell> cells) {
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (Cell cell : cells) {
            // Uses the larger of the X and Z extents as a square footprint; height is ignored.
            min = Math.min(min, Math.min(cell.x(), cell.z()));
            max = Math.max(max, Math.max(cell.x(), cell.z()));
        }
        return max - min + 1;
    }
}
