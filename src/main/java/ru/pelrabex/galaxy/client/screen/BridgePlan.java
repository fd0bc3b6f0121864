package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2246;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

/** Bridge layout: Synthesizer at the origin flanked by one block on each side along X, a row of three Plutonium
 * blocks at +Z and three lanes of Energy Bridges running along −Z. */
@Environment(EnvType.CLIENT)
public final class BridgePlan {
    /**
     * Number of bridge blocks drawn in each lane; the real lane may be longer.
     */
    private static final int FIELD_SHOWN = 4;

    private BridgePlan() {
    }

    /** Every cell of the layout, relative to the Synthesizer. */
    public static List<ColliderPlan.Cell> build() {
        List<ColliderPlan.Cell> cells = new ArrayList<>();
        cells.add(new ColliderPlan.Cell(GalaxyBlocks.SYNTHESIZER, 0, 0, 0));
        cells.add(new ColliderPlan.Cell(class_2246.field_10540, 1, 0, 0));
        cells.add(new ColliderPlan.Cell(class_2246.field_10540, -1, 0, 0));
        // Three lanes at x −1, 0 and 1, each with a plutonium block at z = 1 and bridges from z =
        // −1 to −4, 22 cells in total.
        for (int x = -1; x <= 1; x++) {
            cells.add(new ColliderPlan.Cell(GalaxyBlocks.PLUTONIUM_BLOCK, x, 0, 1));
            for (int z = 1; z <= FIELD_SHOWN; z++) {
                cells.add(new ColliderPlan.Cell(GalaxyBlocks.ENERGY_BRIDGE, x, 0, -z));
            }
        }
        return cells;
    }
}
