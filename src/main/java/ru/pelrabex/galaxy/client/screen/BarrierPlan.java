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
 * The Engineer's Barrier assembly plan. Origin = the synthesizer.
 */
@Environment(EnvType.CLIENT)
public final class BarrierPlan {
    /**
     * Holds the one block type listed here, which is also used as the side blocks of the
     * synthesizer.
     */
    public static final Set<class_2248> LOOSE = Set.of(class_2246.field_10340);
    /** How many barrier layers the plan shows behind the synthesizer. */
    private static final int WALL_SHOWN = 4;

    private BarrierPlan() {}

    /**
     * Offsets are (x, y, z) from the synthesizer. Positive z is south and negative z is north, so
     * the tank sits at z = 1 and the wall at z = -1 to -WALL_SHOWN.
     */
    public static List<ColliderPlan.Cell> build() {
        List<ColliderPlan.Cell> out = new ArrayList<>();

        // Synthesizer with blocks above, below and at both sides.
        out.add(new ColliderPlan.Cell(GalaxyBlocks.SYNTHESIZER, 0, 0, 0));
        out.add(new ColliderPlan.Cell(class_2246.field_10540, 0, 1, 0));
        out.add(new ColliderPlan.Cell(class_2246.field_10540, 0, -1, 0));
        out.add(new ColliderPlan.Cell(class_2246.field_10340, 1, 0, 0));
        out.add(new ColliderPlan.Cell(class_2246.field_10340, -1, 0, 0));

        // Uranium tank one step south, with a block under it.
        out.add(new ColliderPlan.Cell(GalaxyBlocks.URANIUM_TANK, 0, 0, 1));
        out.add(new ColliderPlan.Cell(class_2246.field_10002, 0, -1, 1));

        // Barrier wall to the north: three blocks tall, WALL_SHOWN layers deep.
        for (int d = 1; d <= WALL_SHOWN; d++) {
            for (int dy = -1; dy <= 1; dy++) {
                out.add(new ColliderPlan.Cell(GalaxyBlocks.BARRIER, 0, dy, -d));
            }
        }

        // The list is mutable and built fresh on every call, so a caller may change its copy.
        return out;
    }
}
