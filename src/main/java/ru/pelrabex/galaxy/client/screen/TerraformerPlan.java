package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2246;
import net.minecraft.class_2350;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

/**
 * The terraformer's build plan, relative to its core: a synthesizer, a counter and a force-field
 * generator stacked on a base block, with two superconductors out on each side and a plutonium
 * block under the outer one.
 */
@Environment(EnvType.CLIENT)
public final class TerraformerPlan {
    private TerraformerPlan() {}

    public static List<ColliderPlan.Cell> build() {
        List<ColliderPlan.Cell> cells = new ArrayList<>();
        // The synthesizer is the core at the origin, with the counter and generator stacked above
        // it.
        cells.add(new ColliderPlan.Cell(GalaxyBlocks.SYNTHESIZER, 0, 0, 0));
        cells.add(new ColliderPlan.Cell(GalaxyBlocks.COUNTER, 0, 1, 0));
        cells.add(new ColliderPlan.Cell(GalaxyBlocks.FORCE_FIELD_GENERATOR, 0, 2, 0));
        // The base block sits one below the core.
        cells.add(new ColliderPlan.Cell(class_2246.field_10523, 0, -1, 0));
        for (class_2350 direction : class_2350.class_2353.field_11062) {
            // Superconductors at 1 and 2 blocks out on each horizontal side, eight in all.
            for (int step = 1; step <= 2; ++step) {
                cells.add(new ColliderPlan.Cell(
                        GalaxyBlocks.SUPERCONDUCTOR,
                        direction.method_10148() * step,
                        0,
                        direction.method_10165() * step));
            }
            // Plutonium sits under the outer superconductor only.
            cells.add(new ColliderPlan.Cell(
                    GalaxyBlocks.PLUTONIUM_BLOCK,
                    direction.method_10148() * 2,
                    -1,
                    direction.method_10165() * 2));
        }
        return cells;
    }
}
