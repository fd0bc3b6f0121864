/*
 * Lists the Synthesizer structure as cells offset from the Synthesizer. The Synthesizer itself is
 * at the origin, followed by one superconductor per entry of the pylon's superconductor offsets
 * and then the generator, each taking its x, y and z straight from those positions.
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2382;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.pylon.Pylon;

/**
 * The Synthesizer and its pylon, as cells placed relative to the Synthesizer -
 * see {@link ColliderPlan}.
 */
@Environment(EnvType.CLIENT)
public final class PylonPlan {

    private PylonPlan() {}

    public static List<ColliderPlan.Cell> build() {
        List<ColliderPlan.Cell> cells = new ArrayList<>();
        // The Synthesizer is added first at 0,0,0, since every other offset is measured from it.
        cells.add(new ColliderPlan.Cell(GalaxyBlocks.SYNTHESIZER, 0, 0, 0));
        for (class_2382 pos : Pylon.SUPERCONDUCTORS) {
            cells.add(new ColliderPlan.Cell(GalaxyBlocks.SUPERCONDUCTOR,
                    pos.method_10263(), pos.method_10264(), pos.method_10260()));
        }
        cells.add(new ColliderPlan.Cell(GalaxyBlocks.COLLIDER_GENERATOR,
                Pylon.GENERATOR.method_10263(), Pylon.GENERATOR.method_10264(), Pylon.GENERATOR.method_10260()));
        return cells;
    }
}
