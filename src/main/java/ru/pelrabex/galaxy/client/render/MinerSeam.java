package ru.pelrabex.galaxy.client.render;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_1921;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_761;

import org.joml.Matrix4f;

import ru.pelrabex.galaxy.client.ClientProfessions;
import ru.pelrabex.galaxy.prof.Profession;

/**
 * The miner's seam. While a miner stands still on the ground, a strip of block textures builds
 * up on the surface under their feet; as soon as they move it is gone.
 *
 * <p>The strip is drawn in the world render pass as flat quads lying on the top of the ground
 * in the 3×3 columns under the miner. Each column shows the texture of a block picked from a
 * fixed pool by hashing the column's position.
 */
@Environment(EnvType.CLIENT)
public final class MinerSeam {
    /** Ticks the miner must stand before the strip starts to build. */
    private static final int STILL_TICKS = 40;
    /** Ticks over which it builds once it is allowed to. */
    private static final int FADE_TICKS = 10;
    /** Footprint reach, in blocks, each way: the 3×3 directly under the miner. */
    private static final int REACH = 1;
    /** Lift above the surface, so the strip is never flat against the texels beneath it. */
    private static final float LIFT = 0.004f;
    /** Peak opacity of the strip. */
    private static final float ALPHA = 0.92f;

    /**
     * The blocks whose textures the strip borrows; a block listed more than once is picked more
     * often.
     */
    private static final class_2680[] SEAM = {
        class_2246.field_10340.method_9564(), class_2246.field_10340.method_9564(),
        class_2246.field_10340.method_9564(), class_2246.field_10340.method_9564(),
        class_2246.field_10340.method_9564(),
        class_2246.field_10445.method_9564(),
        class_2246.field_10566.method_9564(), class_2246.field_10566.method_9564(),
        class_2246.field_10253.method_9564(), class_2246.field_10418.method_9564(),
        class_2246.field_10418.method_9564(), class_2246.field_10212.method_9564(),
        class_2246.field_10212.method_9564(), class_2246.field_10571.method_9564(),
        class_2246.field_10442.method_9564()
    };

    /** How long each player has stood still, in ticks. */
    private static final Map<Integer, Integer> STILL = new HashMap<>();

    private MinerSeam() {
    }

    /** Counts, each tick, how long every nearby player has been standing still. */
    public static void tick(class_310 client) {
        // Without a world there is nothing to track, so all counts are dropped and start again
        // from zero in the next world.
        class_638 level = client.field_1687;
        if (level == null) {
            STILL.clear();
            return;
        }
        for (class_742 player : level.method_18456()) {
            // A player counts as still only when on the ground and moved less than 0.0001 blocks
            // in x and z since the last tick; vertical movement is not checked.
            boolean still = player.method_24828()
                    && Math.abs(player.method_23317() - player.field_6014) < 1.0E-4
                    && Math.abs(player.method_23321() - player.field_5969) < 1.0E-4;
            // Any tick with movement resets the count to 0, so the strip vanishes at once instead
            // of fading out; a new player enters at 0 or 1.
            STILL.merge(player.method_5628(), still ? 1 : 0, (had, now) -> now == 0 ? 0 : had + 1);
        }
        // Counts of entities no longer in the world are dropped so the map does not keep ids that
        // are gone.
        STILL.keySet().removeIf(id -> level.method_8469(id) == null);
    }

    /** Draws the strip for every still miner. */
    public static void render(WorldRenderContext context) {
        class_638 level = context.world();
        if (level == null) {
            return;
        }
        class_243 camera = context.camera().method_19326();
        class_4587 poseStack = context.matrixStack();
        // The buffer is fetched lazily, only once some miner is actually visible, and then shared
        // by every miner this frame.
        class_4588 out = null;
        for (class_742 player : level.method_18456()) {
            float fade = fade(player);
            // Players with no count get a fade of 0 and are skipped before the profession lookup.
            if (fade <= 0f || ClientProfessions.of(player.method_5628()) != Profession.MINER
                    || player.method_5767()) {
                continue;
            }
            if (out == null) {
                out = context.consumers().getBuffer(class_1921.method_23580(class_1059.field_5275));
            }
            class_2338 feet = player.method_24515();
            for (int dx = -REACH; dx <= REACH; dx++) {
                for (int dz = -REACH; dz <= REACH; dz++) {
                    // Each column is searched from the feet height, not from its own ground, so a
                    // neighbour column on a step up or down still finds its surface within the
                    // search range.
                    column(level, poseStack, out, camera, feet.method_10069(dx, 0, dz), feet.method_10264(), fade);
                }
            }
        }
    }

    /**
     * How far the strip has drawn, from nothing to all there.
     */
    private static float fade(class_742 player) {
        int still = STILL.getOrDefault(player.method_5628(), 0);
        // The strip starts after 40 still ticks and is full at 50; for example 45 ticks gives (45
        // - 40) / 10 = 0.5, and under 40 clamps to 0.
        return Math.max(0f, Math.min(1f, (still - STILL_TICKS) / (float) FADE_TICKS));
    }

    /** Lays the mark on the topmost solid surface of one column near the miner's feet. */
    private static void column(class_638 level, class_4587 poseStack, class_4588 out,
            class_243 camera, class_2338 column, int feetY, float fade) {
        // Searches from one block above the feet down to two below, four blocks in all; a column
        // with no solid block in that range draws nothing.
        for (int y = feetY + 1; y >= feetY - 2; y--) {
            class_2338 pos = new class_2338(column.method_10263(), y, column.method_10260());
            class_2680 state = level.method_8320(pos);
            class_265 shape = state.method_26220(level, pos);
            if (shape.method_1110()) {
                continue;
            }
            // The top of the first solid block from above: the surface the miner stands on.
            double top = pos.method_10264() + shape.method_1105(class_2350.class_2351.field_11052);
            // Only a surface within about one block of the feet counts; the first solid block
            // found decides the column, so a wall or a drop stops the search instead of looking
            // further.
            if (top > feetY + 1.01 || top < feetY - 1.01) {
                return; // a wall beside the feet or a drop below them: nothing to mark
            }
            // The hash depends only on the column's x and z, so the same column always shows the
            // same texture while the miner stays; floorMod keeps a negative hash a valid index.
            class_2680 look = SEAM[Math.floorMod(hash(column.method_10263(), column.method_10260()), SEAM.length)];
            class_1058 sprite = class_310.method_1551().method_1541()
                    .method_3349(look).method_4711();
            // Light is sampled from the block above the surface, where the quad lies, since the
            // solid block itself is dark inside.
            int light = class_761.method_23794(level, pos.method_10084());
            // For example at full fade the alpha is round(0.92 * 255) = 235.
            int alpha = Math.round(ALPHA * 255f * fade);
            for (class_238 box : shape.method_1090()) {
                // Only boxes whose top reaches the surface, within 0.001, are drawn; lower boxes
                // of the same shape would lie under the tread.
                if (pos.method_10264() + box.field_1325 < top - 1e-3) {
                    continue; // not part of this surface (a stair's step below its tread)
                }
                cap(poseStack, out, camera, sprite, light, alpha,
                        pos.method_10263() + box.field_1323, pos.method_10263() + box.field_1320,
                        pos.method_10264() + box.field_1325 + LIFT,
                        pos.method_10260() + box.field_1321, pos.method_10260() + box.field_1324);
            }
            return;
        }
    }

    /**
     * One upward-facing quad of one tread, cut out of the chosen tile.
     */
    private static void cap(class_4587 poseStack, class_4588 out, class_243 camera,
            class_1058 sprite, int light, int alpha,
            double x0, double x1, double y, double z0, double z1) {
        Matrix4f matrix = poseStack.method_23760().method_23761();
        // Positions are made relative to the camera before turning to float, which keeps precision
        // far from the world origin.
        float ax = (float) (x0 - camera.field_1352);
        float bx = (float) (x1 - camera.field_1352);
        float az = (float) (z0 - camera.field_1350);
        float bz = (float) (z1 - camera.field_1350);
        float fy = (float) (y - camera.field_1351);
        // Map the tread's footprint within its block onto the sprite.
        float u0 = sprite.method_4580((float) (x0 - Math.floor(x0)));
        float u1 = sprite.method_4580((float) (x1 - Math.floor(x0)));
        float v0 = sprite.method_4570((float) (z0 - Math.floor(z0)));
        float v1 = sprite.method_4570((float) (z1 - Math.floor(z0)));
        // Corners go in the order (x0,z0), (x0,z1), (x1,z1), (x1,z0), which winds the quad to face
        // up.
        vertex(out, matrix, ax, fy, az, u0, v0, light, alpha);
        vertex(out, matrix, ax, fy, bz, u0, v1, light, alpha);
        vertex(out, matrix, bx, fy, bz, u1, v1, light, alpha);
        vertex(out, matrix, bx, fy, az, u1, v0, light, alpha);
    }

    private static void vertex(class_4588 out, Matrix4f matrix, float x, float y, float z,
            float u, float v, int light, int alpha) {
        out.method_22918(matrix, x, y, z).method_1336(255, 255, 255, alpha).method_22913(u, v)
                .method_22922(class_4608.field_21444).method_60803(light).method_22914(0f, 1f, 0f);
    }

    /** Integer hash: picks which texture a column shows. */
    private static int hash(int x, int z) {
        // Mixes x and z with multiply, shift and xor so neighbouring columns get unrelated values;
        // overflow wraps by Java int rules and is part of the mixing.
        int h = x * 0x27d4eb2d ^ z * 0x165667b1;
        h ^= h >>> 15;
        h *= 0x2c1b3c6d;
        h ^= h >>> 12;
        return h;
    }
}
