package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2350;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.fluid.GalaxyFluids;

/**
 * План фабрики: синтезатор в центре, плазма под ним, вокруг — кольцо и четыре луча.
 */
@Environment(EnvType.CLIENT)
public final class FactoryPlan {

    /**
     * Cells with these blocks form the outer beams. Below, only those beam cells use this block.
     */
    public static final Set<class_2248> LOOSE = Set.of(class_2246.field_10340);

    private FactoryPlan() {}

    /** План с синтезатором в начале координат. */
    public static List<ColliderPlan.Cell> build() {
        return build(0, 0, 0);
    }

    public static List<ColliderPlan.Cell> build(int atX, int atY, int atZ) {
        List<ColliderPlan.Cell> cells = new ArrayList<>();

        // Плазма 3×3 на два блока ниже синтезатора.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                cells.add(new ColliderPlan.Cell(GalaxyFluids.PLASMA, dx, -2, dz));
            }
        }

        // Синтезатор и кольцо из четырёх блоков вокруг него.
        cells.add(new ColliderPlan.Cell(GalaxyBlocks.SYNTHESIZER, 0, 0, 0));
        // Horizontal directions give offsets of plus or minus one on X or Z, so the ring is the
        // four blocks next to the synthesizer, not its diagonals.
        for (class_2350 dir : class_2350.class_2353.field_11062) {
            cells.add(new ColliderPlan.Cell(class_2246.field_10540, dir.method_10148(), 0, dir.method_10165()));
        }

        // По каждой стороне: луч из двух блоков на уровне синтезатора и ряд из трёх над ним.
        for (class_2350 dir : class_2350.class_2353.field_11062) {
            int dx = dir.method_10148(), dz = dir.method_10165();
            // Beam cells sit at distances 2 and 3 from the centre, right after the ring block at
            // distance 1.
            for (int step = 2; step <= 3; step++) {
                cells.add(new ColliderPlan.Cell(class_2246.field_10340, dx * step, 0, dz * step));
            }
            cells.add(new ColliderPlan.Cell(class_2246.field_10091, dx, 1, dz));
            cells.add(new ColliderPlan.Cell(class_2246.field_10091, dx * 2, 1, dz * 2));
            cells.add(new ColliderPlan.Cell(class_2246.field_10523, dx * 3, 1, dz * 3));
        }

        return shift(cells, atX, atY, atZ);
    }

    private static List<ColliderPlan.Cell> shift(List<ColliderPlan.Cell> cells, int ox, int oy, int oz) {
        // At the zero offset the list is returned unchanged, without a copy.
        if (ox == 0 && oy == 0 && oz == 0) return cells;
        List<ColliderPlan.Cell> moved = new ArrayList<>(cells.size());
        for (ColliderPlan.Cell cell : cells) {
            moved.add(new ColliderPlan.Cell(cell.block(), cell.x() + ox, cell.y() + oy, cell.z() + oz));
        }
        return moved;
    }
}
