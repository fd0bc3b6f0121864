/*
 * Gives each block instance one fixed outline, chosen at construction and returned for every state
 * and position. Each of the four shared outlines is built once, by OR-ing axis-aligned boxes given
 * in sixteenths of a block and simplifying the result. They are a sphere of one-pixel layers, a
 * vertical cylinder, a stepped cone and an eight-layer pyramid.
 */
package ru.pelrabex.galaxy.block.builder;

import net.minecraft.class_1922;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

/** Block with a fixed custom outline (sphere, cylinder, cone, pyramid). */
public class ShapeBlock extends class_2248 {
    /** Sphere built from one-pixel layers, full width at y=5..11. */
    public static final class_265 SPHERE = union(
        class_2248.method_9541(5, 0, 5, 11, 1, 11),
        class_2248.method_9541(3, 1, 3, 13, 2, 13),
        class_2248.method_9541(2, 2, 2, 14, 3, 14),
        class_2248.method_9541(1, 3, 1, 15, 4, 15),
        class_2248.method_9541(1, 4, 1, 15, 5, 15),
        class_2248.method_9541(0, 5, 0, 16, 6, 16),
        class_2248.method_9541(0, 6, 0, 16, 7, 16),
        class_2248.method_9541(0, 7, 0, 16, 8, 16),
        class_2248.method_9541(0, 8, 0, 16, 9, 16),
        class_2248.method_9541(0, 9, 0, 16, 10, 16),
        class_2248.method_9541(0, 10, 0, 16, 11, 16),
        class_2248.method_9541(1, 11, 1, 15, 12, 15),
        class_2248.method_9541(1, 12, 1, 15, 13, 15),
        class_2248.method_9541(2, 13, 2, 14, 14, 14),
        class_2248.method_9541(3, 14, 3, 13, 15, 13),
        class_2248.method_9541(5, 15, 5, 11, 16, 11)
    );

    /**
     * Every box spans the full height, so the cylinder stands vertically. The rows across z widen
     * from 6 pixels at each edge to the full 16 between z 5 and 11, tracing a circle in plan. The
     * same plan, cut to two pixels high, forms the cone's bottom layer.
     */
    public static final class_265 CYLINDER = union(
        class_2248.method_9541(5, 0, 0, 11, 16, 1),
        class_2248.method_9541(3, 0, 1, 13, 16, 2),
        class_2248.method_9541(2, 0, 2, 14, 16, 3),
        class_2248.method_9541(1, 0, 3, 15, 16, 5),
        class_2248.method_9541(0, 0, 5, 16, 16, 11),
        class_2248.method_9541(1, 0, 11, 15, 16, 13),
        class_2248.method_9541(2, 0, 13, 14, 16, 14),
        class_2248.method_9541(3, 0, 14, 13, 16, 15),
        class_2248.method_9541(5, 0, 15, 11, 16, 16)
    );

    /** Cone built from two-pixel layers narrowing to a tip at the top. */
    public static final class_265 CONE = union(
        class_2248.method_9541(5, 0, 0, 11, 2, 1),
        class_2248.method_9541(3, 0, 1, 13, 2, 2),
        class_2248.method_9541(2, 0, 2, 14, 2, 3),
        class_2248.method_9541(1, 0, 3, 15, 2, 5),
        class_2248.method_9541(0, 0, 5, 16, 2, 11),
        class_2248.method_9541(1, 0, 11, 15, 2, 13),
        class_2248.method_9541(2, 0, 13, 14, 2, 14),
        class_2248.method_9541(3, 0, 14, 13, 2, 15),
        class_2248.method_9541(5, 0, 15, 11, 2, 16),
        class_2248.method_9541(5, 2, 1, 11, 4, 2),
        class_2248.method_9541(4, 2, 2, 12, 4, 3),
        class_2248.method_9541(3, 2, 3, 13, 4, 4),
        class_2248.method_9541(2, 2, 4, 14, 4, 5),
        class_2248.method_9541(1, 2, 5, 15, 4, 11),
        class_2248.method_9541(2, 2, 11, 14, 4, 12),
        class_2248.method_9541(3, 2, 12, 13, 4, 13),
        class_2248.method_9541(4, 2, 13, 12, 4, 14),
        class_2248.method_9541(5, 2, 14, 11, 4, 15),
        class_2248.method_9541(6, 4, 2, 10, 6, 3),
        class_2248.method_9541(4, 4, 3, 12, 6, 4),
        class_2248.method_9541(3, 4, 4, 13, 6, 6),
        class_2248.method_9541(2, 4, 6, 14, 6, 10),
        class_2248.method_9541(3, 4, 10, 13, 6, 12),
        class_2248.method_9541(4, 4, 12, 12, 6, 13),
        class_2248.method_9541(6, 4, 13, 10, 6, 14),
        class_2248.method_9541(6, 6, 3, 10, 8, 4),
        class_2248.method_9541(4, 6, 4, 12, 8, 6),
        class_2248.method_9541(3, 6, 6, 13, 8, 10),
        class_2248.method_9541(4, 6, 10, 12, 8, 12),
        class_2248.method_9541(6, 6, 12, 10, 8, 13),
        class_2248.method_9541(6, 8, 4, 10, 10, 5),
        class_2248.method_9541(5, 8, 5, 11, 10, 6),
        class_2248.method_9541(4, 8, 6, 12, 10, 10),
        class_2248.method_9541(5, 8, 10, 11, 10, 11),
        class_2248.method_9541(6, 8, 11, 10, 10, 12),
        class_2248.method_9541(6, 10, 5, 10, 12, 6),
        class_2248.method_9541(5, 10, 6, 11, 12, 10),
        class_2248.method_9541(6, 10, 10, 10, 12, 11),
        class_2248.method_9541(7, 12, 6, 9, 14, 7),
        class_2248.method_9541(6, 12, 7, 10, 14, 9),
        class_2248.method_9541(7, 12, 9, 9, 14, 10),
        class_2248.method_9541(7, 14, 7, 9, 16, 9)
    );

    /**
     * Each two-pixel layer sits one pixel further in on all four sides, from the 16 by 16 base to
     * a 2 by 2 cap at y 14 to 16.
     */
    public static final class_265 PYRAMID = union(
        class_2248.method_9541(0, 0, 0, 16, 2, 16),
        class_2248.method_9541(1, 2, 1, 15, 4, 15),
        class_2248.method_9541(2, 4, 2, 14, 6, 14),
        class_2248.method_9541(3, 6, 3, 13, 8, 13),
        class_2248.method_9541(4, 8, 4, 12, 10, 12),
        class_2248.method_9541(5, 10, 5, 11, 12, 11),
        class_2248.method_9541(6, 12, 6, 10, 14, 10),
        class_2248.method_9541(7, 14, 7, 9, 16, 9)
    );

    /**
     * One outline per block instance. The class defines no state properties, so nothing chooses
     * between shapes at run time.
     */
    private final class_265 shape;

    /**
     * Any shape can be passed, not only the four constants. Passing the same constant to several
     * blocks makes them share one shape object.
     */
    public ShapeBlock(class_4970.class_2251 settings, class_265 shape) {
        super(settings);
        this.shape = shape;
    }

    /**
     * Starts from the empty shape, so a call with no parts returns an empty outline. Each part is
     * OR-ed in, and the final simplify merges touching boxes into larger ones.
     */
    private static class_265 union(class_265... parts) {
        class_265 shape = class_259.method_1073();
        for (class_265 part : parts) {
            shape = class_259.method_1084(shape, part);
        }
        return shape.method_1097();
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // Ignores state, world, position and context, and returns the same cached shape every
        // time.
        return shape;
    }
}
