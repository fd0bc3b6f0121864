package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2246;
import net.minecraft.class_2248;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

/**
 * What a multiblock reactor has to be built of: the uranium furnace in the very
 * middle, superconductor columns at the four corners around it, a block right
 * above the furnace, and lead plates beside it above and below.
 */
@Environment(EnvType.CLIENT)
public final class ReactorPlan {

    /**
     * The lead plates are the plan's loose cells.
     */
    public static final Set<class_2248> LOOSE = Set.of(GalaxyBlocks.LEAD_PLATE);

    private ReactorPlan() {
    }

    /** The cells of the plan, relative to the furnace. */
    public static List<ColliderPlan.Cell> build() {
        List<ColliderPlan.Cell> cells = new ArrayList<>();
        cells.add(new ColliderPlan.Cell(GalaxyBlocks.URANIUM_FURNACE, 0, 0, 0));
        for (int x = -1; x <= 1; x += 2) {
            for (int z = -1; z <= 1; z += 2) {
                for (int dy = -1; dy <= 1; dy++) {
                    cells.add(new ColliderPlan.Cell(GalaxyBlocks.SUPERCONDUCTOR, x, dy, z));
                }
            }
        }
        cells.add(new ColliderPlan.Cell(class_2246.field_10225, 0, 1, 0));
        // Only y = -1 and 1, so the plates sit above and below the furnace level, never beside it.
        for (int y = -1; y <= 1; y += 2) {
            cells.add(new ColliderPlan.Cell(GalaxyBlocks.LEAD_PLATE, 1, y, 0));
            cells.add(new ColliderPlan.Cell(GalaxyBlocks.LEAD_PLATE, -1, y, 0));
            cells.add(new ColliderPlan.Cell(GalaxyBlocks.LEAD_PLATE, 0, y, 1));
            cells.add(new ColliderPlan.Cell(GalaxyBlocks.LEAD_PLATE, 0, y, -1));
        }
        return cells;
    }
}
