package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2246;
import net.minecraft.class_2248;

/**
 * Схема хлева 7×7 относительно центра: пол с одной клеткой воды, кольцо по краю и блоки внутри.
 */
@Environment(EnvType.CLIENT)
public final class PigstyPlan {
    /**
     * Blocks used in the ring and corner posts.
     */
    public static final Set<class_2248> LOOSE = Set.of(class_2246.field_10620, class_2246.field_10336);

    private PigstyPlan() {}

    /** Клетки схемы со смещениями от центра. */
    public static List<ColliderPlan.Cell> build() {
        List<ColliderPlan.Cell> cells = new ArrayList<>();
        // Пол на уровень ниже центра, одна клетка — вода.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                // Exactly one floor cell of the 49 is water, two east of centre.
                boolean water = dx == 2 && dz == 0;
                cells.add(new ColliderPlan.Cell(water ? class_2246.field_10382 : class_2246.field_10219, dx, -1, dz));
            }
        }
        // Блок в центре и ещё один сбоку от него.
        cells.add(new ColliderPlan.Cell(class_2246.field_10260, 0, 0, 0));
        cells.add(new ColliderPlan.Cell(class_2246.field_10034, -2, 0, 0));

        // Ring covers only the outer cells where either offset is ±3: 24 cells, corners included.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                if (Math.abs(dx) == 3 || Math.abs(dz) == 3) {
                    cells.add(new ColliderPlan.Cell(class_2246.field_10620, dx, 0, dz));
                    // На угловых клетках — ещё блок уровнем выше.
                    if (Math.abs(dx) == 3 && Math.abs(dz) == 3) {
                        // The four corners get a second block one level above the ring.
                        cells.add(new ColliderPlan.Cell(class_2246.field_10336, dx, 1, dz));
                    }
                }
            }
        }
        // Два блока внутри, по диагонали от центра.
        cells.add(new ColliderPlan.Cell(class_2246.field_10336, 1, 0, 1));
        cells.add(new ColliderPlan.Cell(class_2246.field_10336, -1, 0, -1));
        return cells;
    }
}
