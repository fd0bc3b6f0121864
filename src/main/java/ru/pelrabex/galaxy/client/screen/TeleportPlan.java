package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2350;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

/**
 * The teleporter's build plan, as cells relative to its centre: a 3x3 floor and roof around a
 * synthesizer, block lines out on every side with a factory at the end of each side but the
 * front, and along the front line a pair of generators and four counter digits.
 */
@Environment(EnvType.CLIENT)
public final class TeleportPlan {
    private TeleportPlan() {}

    public static List<ColliderPlan.Cell> build() {
        List<ColliderPlan.Cell> cells = new ArrayList<>();
        // Half-width of the floor and roof, giving 3x3.
        int pad = 1;

        // Floor and roof, each with a synthesizer in the middle.
        for (int dx = -pad; dx <= pad; ++dx) {
            for (int dz = -pad; dz <= pad; ++dz) {
                boolean middle = dx == 0 && dz == 0;
                cells.add(new ColliderPlan.Cell(middle ? GalaxyBlocks.SYNTHESIZER : class_2246.field_10540, dx, 0, dz));
                // The roof sits three blocks above the floor.
                cells.add(new ColliderPlan.Cell(middle ? GalaxyBlocks.SYNTHESIZER : class_2246.field_10540, dx, 3, dz));
            }
        }

        class_2350 panel = class_2350.field_11035;
        for (class_2350 side : class_2350.class_2353.field_11062) {
            // Each side's line covers 2 to 6 blocks out from the centre.
            for (int right = pad + 1; right <= pad + 5; ++right) {
                cells.add(cell(class_2246.field_10085, side, right, 0));
            }
            // Every side but the front ends in a factory.
            if (side != panel) {
                // The factory centre is two blocks past the end of the line, at 8 out; only its x
                // and z are used.
                ColliderPlan.Cell mouth = cell(class_2246.field_10124, side, pad + 5 + 2, 0);
                // Cells already planned win over factory cells at the same position.
                addFree(cells, FactoryPlan.build(mouth.x(), 0, mouth.z()));
            }
        }

        // The front line runs on past the other sides.
        for (int right = pad + 5 + 1; right <= 15; ++right) {
            cells.add(cell(class_2246.field_10085, panel, right, 0));
        }
        // A generator on each side of the front line.
        for (int side = -1; side <= 1; side += 2) {
            cells.add(cell(GalaxyBlocks.COLLIDER_GENERATOR, panel, pad + 5 + 1, side * 1));
        }
        // Four counter digits along the front, alternating sides, each on a short block line.
        for (int digit = 0; digit < 4; ++digit) {
            for (int side = -1; side <= 1; side += 2) {
                // Digits take front positions 8 to 15: digit 0 is at 9 on the left and 8 on the
                // right, up to 15 and 14 for digit 3.
                int along = 8 + digit * 2 + (side == -1 ? 1 : 0);
                for (int out = 1; out <= 2; ++out) {
                    cells.add(cell(class_2246.field_10085, panel, along, side * out));
                }
                // Each counter sits one block above the end of its two-block line.
                cells.add(cell(GalaxyBlocks.COUNTER, panel, along, side * 2, 1));
            }
        }
        return cells;
    }

    /** Adds the extra cells whose positions are not taken yet. */
    private static void addFree(List<ColliderPlan.Cell> cells, List<ColliderPlan.Cell> extra) {
        // Compares every pair, so the cost grows with both list sizes.
        for (ColliderPlan.Cell add : extra) {
            boolean taken = false;
            for (ColliderPlan.Cell had : cells) {
                if (had.x() == add.x() && had.y() == add.y() && had.z() == add.z()) {
                    taken = true;
                    break;
                }
            }
            if (!taken) {
                cells.add(add);
            }
        }
    }

    /** {@code along} out front, {@code across} to the right. */
    private static ColliderPlan.Cell cell(class_2248 block, class_2350 direction, int along, int across) {
        return cell(block, direction, along, across, 0);
    }

    private static ColliderPlan.Cell cell(class_2248 block, class_2350 direction, int along, int across, int up) {
        // The direction turned clockwise gives the right-hand side; for a south line that is west.
        class_2350 side = direction.method_10170();
        int x = direction.method_10148() * along + side.method_10148() * across;
        int z = direction.method_10165() * along + side.method_10165() * across;
        return new ColliderPlan.Cell(block, x, up, z);
    }
}
