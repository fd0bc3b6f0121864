/*
 * Describes a fixed multiblock pylon around a synthesizer: a collider generator ARM cells above
 * it, and a list of superconductor offsets. scan checks for the full build, looksLike for any
 * single part, and missingSuperconductor reports the first gap. covers tests whether a position
 * lies in the pylon's horizontal square of radius RADIUS.
 */
package ru.pelrabex.galaxy.block.pylon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2382;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

public final class Pylon {

    public static final int RADIUS = 50;

    public static final int ARM = 2;

    public static final class_2382 GENERATOR = new class_2382(0, ARM, 0);

    /**
     * Built once at class load. ARM is a compile-time constant, so build sees 2 here.
     */
    public static final List<class_2382> SUPERCONDUCTORS = build();

    private Pylon() {
    }

    private static List<class_2382> build() {
        // Two steps times two levels times four arms gives 16 cells, plus the one below the
        // synthesizer and the one between it and the generator, for 18. The list returned is
        // unmodifiable.
        List<class_2382> cells = new java.util.ArrayList<>();
        for (int step = 1; step <= ARM; step++) {
            for (int level = -1; level <= 0; level++) {
                cells.add(new class_2382(step, level, 0));
                cells.add(new class_2382(-step, level, 0));
                cells.add(new class_2382(0, level, step));
                cells.add(new class_2382(0, level, -step));
            }
        }
        cells.add(new class_2382(0, -1, 0));
        cells.add(new class_2382(0, 1, 0));
        return java.util.List.copyOf(cells);
    }

    public static class_2338 generatorPos(class_2338 synthesizer) {
        return synthesizer.method_10081(GENERATOR);
    }

    /**
     * Needs the synthesizer block, then the generator, then every superconductor, and stops at the
     * first failure.
     */
    public static boolean scan(class_1937 world, class_2338 synthesizer) {
        if (!world.method_8320(synthesizer).method_27852(GalaxyBlocks.SYNTHESIZER)) {
            return false;
        } else if (!is(world, generatorPos(synthesizer), GalaxyBlocks.COLLIDER_GENERATOR)) {
            return false;
        }
        for (class_2382 cell : SUPERCONDUCTORS) {
            if (!is(world, synthesizer.method_10081(cell), GalaxyBlocks.SUPERCONDUCTOR)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Does not check the synthesizer block, and is true if the generator or any one superconductor
     * is in place.
     */
    public static boolean looksLike(class_1937 world, class_2338 synthesizer) {
        if (is(world, generatorPos(synthesizer), GalaxyBlocks.COLLIDER_GENERATOR)) {
            return true;
        }
        for (class_2382 cell : SUPERCONDUCTORS) {
            if (is(world, synthesizer.method_10081(cell), GalaxyBlocks.SUPERCONDUCTOR)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the relative offset of the first missing superconductor in list order, or null when
     * all are present. The generator is not checked.
     */
    public static class_2382 missingSuperconductor(class_1937 world, class_2338 synthesizer) {
        for (class_2382 cell : SUPERCONDUCTORS) {
            if (!is(world, synthesizer.method_10081(cell), GalaxyBlocks.SUPERCONDUCTOR)) {
                return cell;
            }
        }
        return null;
    }

    /**
     * Compares only the two horizontal axes, so height is ignored and the area is a 101-by-101
     * column square.
     */
    public static boolean covers(class_2338 synthesizer, class_2338 pos) {
        return Math.abs(pos.method_10263() - synthesizer.method_10263()) <= RADIUS
                && Math.abs(pos.method_10260() - synthesizer.method_10260()) <= RADIUS;
    }

    private static boolean is(class_1937 world, class_2338 pos, class_2248 block) {
        return world.method_8320(pos).method_27852(block);
    }
}
