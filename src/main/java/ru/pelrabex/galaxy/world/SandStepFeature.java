/*
 * Adds walkable half steps to sandy terrain in each generated chunk. method_13151 checks all 256
 * columns of the chunk and finds each one's surface with surface. Where that surface is
 * field_10102 with air above it, and some horizontal neighbour's surface is exactly one block
 * higher, it places a bottom sand slab on top. surface scans down from a heightmap top through at
 * most SEARCH_DEPTH blocks for one of five block types.
 */
package ru.pelrabex.galaxy.world;

import com.mojang.serialization.Codec;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2482;
import net.minecraft.class_2680;
import net.minecraft.class_2771;
import net.minecraft.class_2902;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_5281;
import net.minecraft.class_5821;

import ru.pelrabex.galaxy.block.GalaxyBlocks;

/**
 * Places a bottom sand slab on exposed sand wherever a neighbouring column's surface is one block
 * higher, so the step can be walked up.
 */
public class SandStepFeature extends class_3031<class_3111> {
    /**
     * Cap on the downward scan; a column with none of the five blocks in its top 24 blocks counts
     * as having no surface.
     */
    private static final int SEARCH_DEPTH = 24;
    private static final int[][] NEIGHBOURS = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    public SandStepFeature(final Codec<class_3111> codec) {
        super(codec);
    }

    @Override
    public boolean method_13151(final class_5821<class_3111> context) {
        final class_5281 world = context.method_33652();
        final class_2338 origin = context.method_33655();
        // Masking with ~15 gives the chunk corner just as shifting would, e.g. -5 becomes -16.
        final int startX = origin.method_10263() & ~15;
        final int startZ = origin.method_10260() & ~15;
        boolean placed = false;

        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                final int x = startX + dx;
                final int z = startZ + dz;
                final int y = surface(world, x, z);
                if (y == Integer.MIN_VALUE) continue;
                if (!world.method_8320(new class_2338(x, y, z)).method_27852(class_2246.field_10102)) continue;
                if (!world.method_8320(new class_2338(x, y + 1, z)).method_26215()) continue;

                for (final int[] neighbour : NEIGHBOURS) {
                    final int side = surface(world, x + neighbour[0], z + neighbour[1]);
                    // A neighbour may lie in the next chunk, and one with no surface returns
                    // MIN_VALUE and never matches; only a rise of exactly one places a slab, and
                    // the first match places it and ends the neighbour loop.
                    if (side != y + 1) continue;
                    world.method_8652(new class_2338(x, y + 1, z),
                            GalaxyBlocks.SAND_SLAB.method_9564().method_11657(class_2482.field_11501, class_2771.field_12681),
                            3);
                    placed = true;
                    break;
                }
            }
        }
        return placed;
    }

    private static int surface(final class_5281 world, final int x, final int z) {
        // The heightmap only sets the starting point; the scan then steps down one block at a
        // time, so anything lying above a listed block within 24 blocks is passed over.
        final int top = world.method_8624(class_2902.class_2903.field_13194, x, z);
        final class_2338.class_2339 pos = new class_2338.class_2339(x, top, z);
        for (int i = 0; i < SEARCH_DEPTH; i++) {
            final class_2680 state = world.method_8320(pos);
            if (state.method_27852(class_2246.field_10102) || state.method_27852(class_2246.field_9979)
                    || state.method_27852(class_2246.field_10340) || state.method_27852(class_2246.field_10219)
                    || state.method_27852(class_2246.field_10566)) {
                return pos.method_10264();
            }
            pos.method_10100(0, -1, 0);
        }
        return Integer.MIN_VALUE;
    }
}
