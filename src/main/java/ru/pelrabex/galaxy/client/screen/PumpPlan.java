/*
 * Lists the pump layout as ColliderPlan.Cell entries, each a block with three integer offsets from
 * the pump at the origin, and returns them in a new list on every call.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

/**
 * The pump's schematic, in the collider's own {@link ColliderPlan.Cell} frame.
 */
@Environment(EnvType.CLIENT)
public final class PumpPlan {
    private PumpPlan() {}

    public static List<ColliderPlan.Cell> build() {
        List<ColliderPlan.Cell> cells = new ArrayList<>();

        cells.add(new ColliderPlan.Cell(GalaxyBlocks.PUMP, 0, 0, 0));
        // Three pipes run from the pump along the third offset, at -1 to -3.
        for (int step = 1; step <= 3; step++) {
            cells.add(new ColliderPlan.Cell(GalaxyBlocks.PIPE, 0, 0, -step));
        }

        cells.add(new ColliderPlan.Cell(GalaxyBlocks.PIPE, 0, 0, 1));
        // On the other side, one pipe and then a row of three distributors at third offset 2,
        // centred on the pump.
        cells.add(new ColliderPlan.Cell(GalaxyBlocks.FLUID_DISTRIBUTOR, 0, 0, 2));
        cells.add(new ColliderPlan.Cell(GalaxyBlocks.FLUID_DISTRIBUTOR, 1, 0, 2));
        cells.add(new ColliderPlan.Cell(GalaxyBlocks.FLUID_DISTRIBUTOR, -1, 0, 2));

        for (int step = 1; step <= 3; step++) {
            // Three power wires along the first offset lead to the generator at 4, with the lamp
            // at second offset 1 on it.
            cells.add(new ColliderPlan.Cell(GalaxyBlocks.POWER_WIRE, step, 0, 0));
        }
        cells.add(new ColliderPlan.Cell(GalaxyBlocks.COLLIDER_GENERATOR, 4, 0, 0));
        cells.add(new ColliderPlan.Cell(GalaxyBlocks.LAMP, 4, 1, 0));

        return cells;
    }
}
