package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2350;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

/**
 * The Biome Shaper assembly plan: the shaper with plutonium blocks on its
 * four sides and superconductors at the corners, all on one level.
 */
@Environment(EnvType.CLIENT)
public final class BiomeShaperPlan {
    private BiomeShaperPlan() {}

    public static List<ColliderPlan.Cell> build() {
        List<ColliderPlan.Cell> out = new ArrayList<>();
        out.add(new ColliderPlan.Cell(GalaxyBlocks.BIOME_SHAPER, 0, 0, 0));
        // This loops over the four horizontal directions. Each one's x and z step gives an
        // adjacent cell, for example (1, 0, 0) for east.
        for (class_2350 dir : class_2350.class_2353.field_11062) {
            out.add(new ColliderPlan.Cell(GalaxyBlocks.PLUTONIUM_BLOCK,
                    dir.method_10148(), 0, dir.method_10165()));
        }
        // x and z each take -1 and 1, which gives the four diagonal corners.
        for (int x = -1; x <= 1; x += 2) {
            for (int z = -1; z <= 1; z += 2) {
                out.add(new ColliderPlan.Cell(GalaxyBlocks.SUPERCONDUCTOR, x, 0, z));
            }
        }
        // Nine cells in all: the shaper, four plutonium blocks and four superconductors.
        return out;
    }
}
