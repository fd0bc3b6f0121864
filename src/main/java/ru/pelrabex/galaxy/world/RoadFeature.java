/*
 * Paints road, footpath and verge columns into generated chunks at the fixed height Road.surfaceY.
 * method_13151 sorts each column of the 16×16 chunk as road, footpath or verge using Road, in that
 * order of precedence, and hands it to stamp, stampPath or shoulder. repave replays stamp and
 * stampPath over a disc in an existing world. stamp and stampPath set the top block, clear
 * everything above it, and fill air, fluid and soft blocks beneath down to EMBANKMENT_DEPTH.
 * shoulder cuts or fills terrain into a slope graded by rise, and block choices come from hash, so
 * the same column always gets the same block.
 */
package ru.pelrabex.galaxy.world;

import com.mojang.serialization.Codec;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2465;
import net.minecraft.class_2680;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_5281;
import net.minecraft.class_5821;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.zone.Road;

public class RoadFeature extends class_3031<class_3111> {
    /**
     * Most blocks filled below a road or path column, and how far shoulder searches down for
     * ground to copy; with a surface at 64 the fill stops at 16 unless the world bottom is higher.
     */
    private static final int EMBANKMENT_DEPTH = 48;
    /**
     * Horizontal blocks per block of vertical rise in the verge slope, and also the modulus of the
     * hash wobble in rise, which gives it a range of -1..+1.
     */
    private static final int SLOPE_RUN = 3;
    /**
     * Verge columns whose top lies within this many blocks of the road surface are not reshaped.
     */
    private static final int FLAT_TOLERANCE = 2;
    /**
     * Spacing of lamp-post pairs along the footpath centre line, counted in Road.along units.
     */
    private static final int LAMP_ALONG_PATH = 16;

    /**
     * Configured verge width, clamped to at least zero; zero turns verge shaping off in
     * method_13151.
     */
    private static int shoulderWidth() {
        return Math.max(0, GalaxyConfig.get().roadShoulderWidth);
    }

    public RoadFeature(final Codec<class_3111> codec) {
        super(codec);
    }

    @Override
    public boolean method_13151(final class_5821<class_3111> context) {
        final class_5281 world = context.method_33652();
        // Runs only when roads are on and the world's dimension key equals class_1937.field_25179;
        // otherwise nothing is placed and false is returned.
        if (!Road.enabled() || world.method_8410().method_27983() != class_1937.field_25179) return false;

        final class_2338 origin = context.method_33655();
        // Rounds down to the chunk corner; the arithmetic shift also works for negatives, e.g. x =
        // -5 gives -16.
        final int startX = (origin.method_10263() >> 4) << 4;
        final int startZ = (origin.method_10260() >> 4) << 4;
        boolean any = false;
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                final int x = startX + dx;
                final int z = startZ + dz;
                final int offset = Road.offset(x, z);
                // A non-negative road offset wins; only off-road columns try pathOffset, and only
                // non-path columns try besideRoad.
                if (offset < 0) {
                    final int path = Road.pathOffset(x, z);
                    if (path >= 0) {
                        stampPath(world, x, z, path, Road.along(x, z));
                        any = true;
                    } else if (shoulderWidth() != 0) {
                        final int beside = Road.besideRoad(x, z, shoulderWidth());
                        if (beside > 0) {
                            // Uses the sign of x when |z| > |x|, otherwise the sign of z, e.g. (3,
                            // 40) gives 1; the value only seeds the wobble in rise.
                            final int side = Math.abs(z) > Math.abs(x) ? Integer.signum(x) : Integer.signum(z);
                            shoulder(world, x, z, beside, Road.along(x, z), side);
                            any = true;
                        }
                    }
                } else {
                    stamp(world, x, z, offset, Road.along(x, z));
                    any = true;
                }
            }
        }
        // True when at least one column was written.
        return any;
    }

    /**
     * Rewrites road and path columns inside a circle around centre, leaving verges untouched and
     * without the dimension check; the dx²+dz² test drops corners, e.g. radius 2 covers 13 columns
     * and a negative radius covers none.
     */
    public static void repave(final class_3218 world, final class_2338 centre, final int radius) {
        if (!Road.enabled()) return;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (dx * dx + dz * dz > radius * radius) continue;
                final int x = centre.method_10263() + dx;
                final int z = centre.method_10260() + dz;
                final int offset = Road.offset(x, z);
                if (offset >= 0) {
                    stamp(world, x, z, offset, Road.along(x, z));
                    continue;
                }
                final int path = Road.pathOffset(x, z);
                if (path >= 0) stampPath(world, x, z, path, Road.along(x, z));
            }
        }
    }

    private static void stamp(final class_5281 world, final int x, final int z, final int offset, final int along) {
        final int y = Road.surfaceY();
        // The outermost offset, equal to Road.halfWidth, is the curb, which also gets a brick one
        // block above the surface.
        final boolean curb = offset == Road.halfWidth();
        final class_2338.class_2339 pos = new class_2338.class_2339(x, y, z);
        final class_2680 brick = class_2246.field_10056.method_9564();

        world.method_8652(pos, surface(offset, along, x, z), 2);
        if (curb) world.method_8652(pos.method_10103(x, y + 1, z), brick, 2);

        // Clearing starts above the curb brick so it is not erased; every non-air block up to the
        // world top is replaced.
        final int clearFrom = curb ? y + 2 : y + 1;
        for (int yy = clearFrom; yy < world.method_31600(); yy++) {
            pos.method_10103(x, yy, z);
            if (!world.method_8320(pos).method_26215()) {
                world.method_8652(pos, class_2246.field_10124.method_9564(), 2);
            }
        }

        // floorMod keeps negative along values on the same lamp grid, e.g. along -24 with a
        // spacing of 12 qualifies; the y + 4 check keeps all three lamp blocks below the world
        // top.
        if (curb && Math.floorMod(along, Road.lampSpacing()) == 0 && y + 4 < world.method_31600()) {
            world.method_8652(pos.method_10103(x, y + 2, z), class_2246.field_10620.method_9564(), 2);
            world.method_8652(pos.method_10103(x, y + 3, z), class_2246.field_10620.method_9564(), 2);
            world.method_8652(pos.method_10103(x, y + 4, z), class_2246.field_10171.method_9564(), 2);
        }

        // Filling stops at the first block that is not air, fluid, one of the two tags or
        // method_45474, so solid ground under the road is kept; floor never goes below the world
        // bottom.
        final int floor = Math.max(world.method_31607(), y - EMBANKMENT_DEPTH);
        for (int yy = y - 1; yy >= floor; yy--) {
            pos.method_10103(x, yy, z);
            final class_2680 below = world.method_8320(pos);
            final boolean gives = below.method_26215()
                    || !below.method_26227().method_15769()
                    || below.method_26164(class_3481.field_15503)
                    || below.method_26164(class_3481.field_15475)
                    || below.method_45474();
            if (!gives) break;
            world.method_8652(pos, brick, 2);
        }
    }

    /**
     * Shapes one verge column: terrain above y + rise is cut away, and a hole below y - rise is
     * filled with the column's own ground, so the verge may stray further from road level the
     * further it lies from the road.
     */
    private static void shoulder(final class_5281 world, final int x, final int z,
                                 final int beside, final int along, final int side) {
        final int y = Road.surfaceY();
        final int rise = rise(beside, along, side);
        final int limit = y + rise;              // highest the terrain may stand here
        final class_2338.class_2339 pos = new class_2338.class_2339();

        // topOf and topY scan the same range with the same test, so a column with no top block
        // gets groundY equal to the road surface and returns at the tolerance check.
        final class_2680 cap = topOf(world, x, z, pos);
        final int groundY = topY(world, x, z, pos);
        // terrain already close to road level is left alone
        if (Math.abs(groundY - y) <= FLAT_TOLERANCE) return;

        for (int yy = limit + 1; yy < world.method_31600(); yy++) {
            pos.method_10103(x, yy, z);
            if (!world.method_8320(pos).method_26215()) {
                world.method_8652(pos, class_2246.field_10124.method_9564(), 2);
            }
        }

        // A solid block at the cut height that differs from cap is replaced by cap, so the cut
        // face shows the terrain's top block; fluid there becomes cap, or field_10340 when there
        // is no cap.
        pos.method_10103(x, limit, z);
        final class_2680 atCut = world.method_8320(pos);
        if (cap != null && !atCut.method_26215() && !atCut.method_27852(cap.method_26204())) {
            world.method_8652(pos, cap, 2);
        } else if (!atCut.method_26227().method_15769()) {
            world.method_8652(pos, cap != null ? cap : class_2246.field_10340.method_9564(), 2);
        }

        // Fill mirrors the cut, and the ground block copied into it is the first solid, non-fluid,
        // untagged block found within EMBANKMENT_DEPTH below fillTo; without one the column keeps
        // only the cut.
        final int fillTo = y - rise;
        class_2680 ground = null;
        for (int yy = fillTo; yy > Math.max(world.method_31607(), fillTo - EMBANKMENT_DEPTH); yy--) {
            pos.method_10103(x, yy, z);
            final class_2680 state = world.method_8320(pos);
            if (!state.method_26215() && state.method_26227().method_15769()
                    && !state.method_26164(class_3481.field_15503) && !state.method_26164(class_3481.field_15475)
                    && !state.method_45474()) {
                ground = state;
                break;
            }
        }
        if (ground == null) return;
        // Tagged solid blocks are not excluded here, so they also stop the fill; the final write
        // puts cap at fillTo, the top of the filled run.
        for (int yy = fillTo; yy > world.method_31607(); yy--) {
            pos.method_10103(x, yy, z);
            final class_2680 state = world.method_8320(pos);
            if (!state.method_26215() && state.method_26227().method_15769() && !state.method_45474()) break;
            world.method_8652(pos, ground, 2);
        }
        if (cap != null) {
            world.method_8652(pos.method_10103(x, fillTo, z), cap, 2);
        }
    }

    /**
     * Scans down from 40 blocks above the road surface, capped below the world top, for the
     * topmost solid, non-fluid, untagged block; without one it returns the road surface, which
     * shoulder treats as flat.
     */
    private static int topY(final class_5281 world, final int x, final int z, final class_2338.class_2339 pos) {
        final int from = Math.min(world.method_31600() - 1, Road.surfaceY() + 40);
        for (int yy = from; yy > world.method_31607(); yy--) {
            pos.method_10103(x, yy, z);
            final class_2680 state = world.method_8320(pos);
            if (!state.method_26215() && state.method_26227().method_15769()
                    && !state.method_26164(class_3481.field_15503) && !state.method_26164(class_3481.field_15475)
                    && !state.method_45474()) {
                return yy;
            }
        }
        return Road.surfaceY();
    }

    /** The terrain cap to dress the verge with: the topmost solid, non-foliage block of the column. */
    private static class_2680 topOf(final class_5281 world, final int x, final int z, final class_2338.class_2339 pos) {
        final int from = Math.min(world.method_31600() - 1, Road.surfaceY() + 40);
        for (int yy = from; yy > world.method_31607(); yy--) {
            pos.method_10103(x, yy, z);
            final class_2680 state = world.method_8320(pos);
            if (!state.method_26215() && state.method_26227().method_15769()
                    && !state.method_26164(class_3481.field_15503) && !state.method_26164(class_3481.field_15475)
                    && !state.method_45474()) {
                return state;
            }
        }
        return null;
    }

    /**
     * Height the verge may differ from the road surface at a point: one block per {@code SLOPE_RUN} blocks
     * out from the road, nudged by a hash so the edge does not hold perfectly straight.
     */
    private static int rise(final int beside, final int along, final int side) {
        final int wobble = Math.floorMod(hash(Math.floorDiv(along, 5), side), SLOPE_RUN) - 1;  // -1..+1
        // The wobble stays fixed over five along-units for each side, and the division rounds up:
        // beside 4 with wobble 0 gives (4+0+2)/3 = 2, and beside 1 with wobble -1 gives 0; max
        // keeps the result non-negative.
        return Math.max(0, (beside + wobble + SLOPE_RUN - 1) / SLOPE_RUN);
    }

    /**
     * Footpath form of stamp: pathSurface decides the top block, lamp pairs stand on the centre
     * line, and the fill uses field_10566 instead of brick.
     */
    private static void stampPath(final class_5281 world, final int x, final int z,
                                  final int offset, final int along) {
        final int y = Road.surfaceY();
        final class_2338.class_2339 pos = new class_2338.class_2339(x, y, z);

        world.method_8652(pos, pathSurface(x, z, offset), 2);
        for (int yy = y + 1; yy < world.method_31600(); yy++) {
            pos.method_10103(x, yy, z);
            if (!world.method_8320(pos).method_26215()) {
                world.method_8652(pos, class_2246.field_10124.method_9564(), 2);
            }
        }

        if (offset == 0 && Math.floorMod(along, LAMP_ALONG_PATH) == 0 && y + 4 < world.method_31600()) {
            // slash is true when the point lies nearer the line x = z than x = -z, and then the
            // posts go along (1,-1), otherwise along (1,1), each pathHalfWidth + 2 steps out; e.g.
            // a half width of 2 puts them at ±(4,-4).
            final boolean slash = Math.abs(x - z) <= Math.abs(x + z);
            final int px = 1;
            final int pz = slash ? -1 : 1;
            final int step = Road.pathHalfWidth() + 2;
            lampPost(world, x + px * step, z + pz * step, y);
            lampPost(world, x - px * step, z - pz * step, y);
        }

        final int floor = Math.max(world.method_31607(), y - EMBANKMENT_DEPTH);
        for (int yy = y - 1; yy >= floor; yy--) {
            pos.method_10103(x, yy, z);
            final class_2680 below = world.method_8320(pos);
            final boolean gives = below.method_26215()
                    || !below.method_26227().method_15769()
                    || below.method_26164(class_3481.field_15503)
                    || below.method_26164(class_3481.field_15475)
                    || below.method_45474();
            if (!gives) break;
            world.method_8652(pos, class_2246.field_10566.method_9564(), 2);
        }
    }

    /**
     * Edge tiles at offset ≥ pathHalfWidth are always limestone bricks; inner tiles come from a
     * 0..255 hash roll with cut-offs 110, 190 and 235, giving four blocks in proportions
     * 110:80:45:21.
     */
    private static class_2680 pathSurface(final int x, final int z, final int offset) {
        if (offset >= Road.pathHalfWidth()) return GalaxyBlocks.LIMESTONE_BRICKS.method_9564();
        final int roll = hash(x, z) & 0xFF;
        if (roll < 110) return class_2246.field_10093.method_9564();
        if (roll < 190) return GalaxyBlocks.SMOOTH_LIMESTONE.method_9564();
        if (roll < 235) return class_2246.field_10056.method_9564();
        return class_2246.field_10115.method_9564();
    }

    /**
     * Skips a post that would land on the road; otherwise writes a base at y, two column blocks
     * with axis field_11052, and a top block at y + 3, without clearing around it.
     */
    private static void lampPost(final class_5281 world, final int x, final int z, final int y) {
        if (Road.onRoad(x, z)) return;
        final class_2338.class_2339 pos = new class_2338.class_2339();
        world.method_8652(pos.method_10103(x, y, z), GalaxyBlocks.LIMESTONE_BRICKS.method_9564(), 2);
        final class_2680 column = GalaxyBlocks.LIMESTONE_COLUMN.method_9564()
                .method_11657(class_2465.field_11459, class_2350.class_2351.field_11052);
        world.method_8652(pos.method_10103(x, y + 1, z), column, 2);
        world.method_8652(pos.method_10103(x, y + 2, z), column, 2);
        world.method_8652(pos.method_10103(x, y + 3, z), class_2246.field_16541.method_9564(), 2);
    }

    private static class_2680 surface(final int offset, final int along, final int x, final int z) {
        // The curb uses the same brick as stamp; inner tiles take six blocks from a 0..255 hash
        // roll in proportions 77:64:38:38:26:13.
        if (offset == Road.halfWidth()) return class_2246.field_10056.method_9564();
        final int roll = hash(x, z) & 0xFF;
        if (roll < 77) return class_2246.field_10340.method_9564();
        if (roll < 141) return class_2246.field_10115.method_9564();
        if (roll < 179) return class_2246.field_10093.method_9564();
        if (roll < 217) return class_2246.field_10445.method_9564();
        if (roll < 243) return class_2246.field_10056.method_9564();
        return class_2246.field_10255.method_9564();
    }

    /**
     * Mixes two coordinates with multiplies and xor-shifts, where int overflow wraps as part of
     * the mixing; callers take the low 8 bits or use floorMod, so negative results still map into
     * range.
     */
    private static int hash(final int x, final int z) {
        int h = (x * 73856093) ^ (z * 19349663);
        h ^= h >>> 13;
        h *= 1540483477;
        h ^= h >>> 15;
        return h;
    }
}
