/*
 * Builds block shapes from boxes given in sixteenths of a block, and turns a shape modelled facing
 * north into a copy for each of the four horizontal facings.
 */
package ru.pelrabex.galaxy.block.mech;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_2248;
import net.minecraft.class_2350;
import net.minecraft.class_247;
import net.minecraft.class_259;
import net.minecraft.class_265;

public final class MechShapes {
    private MechShapes() {
    }

    /**
     * Boxes are OR-joined one at a time onto an empty shape and simplified once at the end. Each
     * array needs the six values in the order box returns them.
     */
    public static class_265 union(double[]... boxes) {
        class_265 shape = class_259.method_1073();
        for (double[] box : boxes) {
            shape = class_259.method_1082(shape,
                class_2248.method_9541(box[0], box[1], box[2], box[3], box[4], box[5]),
                class_247.field_1366);
        }
        return shape.method_1097();
    }

    public static double[] box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new double[]{x1, y1, z1, x2, y2, z2};
    }

    /**
     * Rotates a shape modeled when the block faces north to each of the
     * four horizontal directions, so the hit zone follows the model.
     */
    public static Map<class_2350, class_265> horizontal(class_265 north) {
        Map<class_2350, class_265> shapes = new EnumMap<>(class_2350.class);
        for (class_2350 direction : class_2350.class_2353.field_11062) {
            shapes.put(direction, rotate(north, direction));
        }
        return shapes;
    }

    private static class_265 rotate(class_265 north, class_2350 facing) {
        class_265 shape = north;
        // Counts quarter turns from north: horizontal indices south 0, west 1, north 2, east 3
        // give north 0, east 1, south 2, west 3.
        int turns = (facing.method_10161() - class_2350.field_11043.method_10161() + 4) % 4;
        for (int turn = 0; turn < turns; turn++) {
            class_265[] turned = {class_259.method_1073()};
            // Box coordinates here are in block units. Mapping (x, z) to (1 - z, x) turns a box a
            // quarter clockwise seen from above, so x 0..0.25, z 0..0.5 becomes x 0.5..1, z
            // 0..0.25. The one-element array lets the lambda replace the accumulated shape.
            shape.method_1089((x1, y1, z1, x2, y2, z2) -> turned[0] = class_259.method_1082(turned[0],
                class_259.method_1081(1 - z2, y1, x1, 1 - z1, y2, x2), class_247.field_1366));
            shape = turned[0].method_1097();
        }
        return shape;
    }
}
