package ru.pelrabex.galaxy.client.render;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4588;
import net.minecraft.class_638;

import org.joml.Matrix4f;

import ru.pelrabex.galaxy.client.ClientProfessions;
import ru.pelrabex.galaxy.prof.Profession;

/**
 * A faint, pulsing dashed grid drawn on the walkable surfaces around a
 * Builder's feet once it has stood still for a while, revealed ring by ring
 * as it fades in.
 */
@Environment(EnvType.CLIENT)
public final class BuilderGrid {
    private BuilderGrid() {}

    /** Ticks of stillness before the grid starts to fade in. */
    private static final int STILL_TICKS = 20;
    /** Ticks a full fade in or out takes. */
    private static final int FADE_TICKS = 8;
    /** Reach of the grid, in blocks, around the Builder's foot cell. */
    private static final int REACH = 1;

    /** Line geometry, in blocks. */
    private static final float INSET = 0.03f;
    private static final float WIDTH = 0.022f;
    private static final float LIFT = 0.006f;
    private static final float DASH = 0.11f;
    private static final float GAP = 0.05f;

    /** Line tint: pale blue. */
    private static final float RED = 0.6f;
    private static final float GREEN = 0.85f;
    private static final float BLUE = 1.0f;
    /** Baseline translucency of the grid, before the pulse rides it. */
    private static final float ALPHA = 0.2f;
    /** Pulse depth, and its speed in radians per tick. */
    private static final float PULSE = 0.12f;
    private static final float PULSE_SPEED = 0.1f;

    /** Per entity id: {current, previous} fade, for interpolation. */
    private static final Map<Integer, float[]> FADE = new HashMap<>();

    /** Advances every Builder's grid fade toward its stillness state. */
    public static void tick(class_310 client) {
        if (client.field_1687 == null) {
            FADE.clear();
            return;
        }
        for (class_1309 player : ProfessionBearers.of(client.field_1687)) {
            if (ClientProfessions.of(player.method_5628()) != Profession.BUILDER) {
                FADE.remove(player.method_5628());
                continue;
            }
            float[] fade = FADE.computeIfAbsent(
                    player.method_5628(), id -> new float[2]);
            fade[1] = fade[0];
            // Fade moves 1/8 per tick, so a full fade in or out takes eight ticks and is clamped
            // to 0..1.
            float step = 1f / FADE_TICKS;
            fade[0] = Stillness.of(player.method_5628()) >= STILL_TICKS
                    ? Math.min(1f, fade[0] + step)
                    : Math.max(0f, fade[0] - step);
        }
        FADE.keySet().removeIf(id -> client.field_1687.method_8469(id) == null);
    }

    /** Draws the grid around every visible Builder. */
    public static void render(WorldRenderContext context) {
        class_638 world = context.world();
        if (world == null || FADE.isEmpty()) {
            return;
        }
        float tickDelta = context.tickCounter().method_60637(false);
        class_243 camera = context.camera().method_19326();
        Matrix4f matrix = context.matrixStack().method_23760().method_23761();
        class_4588 glow = null;
        for (var entry : FADE.entrySet()) {
            float fade = class_3532.method_16439(tickDelta, entry.getValue()[1], entry.getValue()[0]);
            if (fade <= 0f) {
                continue;
            }
            if (!(world.method_8469(entry.getKey()) instanceof class_1309 player)) {
                continue;
            }
            // Invisible players get no grid.
            if (player.method_5767()) {
                continue;
            }
            if (glow == null) {
                // The buffer is fetched only after a grid is known to be drawn, so a frame that
                // draws none requests no buffer.
                glow = context.consumers().getBuffer(class_1921.method_23593());
            }
            // The pulse keeps alpha between 0.88 and 1.12 times ALPHA.
            float pulse = (1f - PULSE) + PULSE * (float) Math.sin(
                    (player.field_6012 + tickDelta) * PULSE_SPEED);
            class_2338 feet = player.method_24515();
            for (int dx = -REACH; dx <= REACH; dx++) {
                for (int dz = -REACH; dz <= REACH; dz++) {
                    // Ring 0 is the foot cell and ring 1 the cells around it (Chebyshev distance).
                    int ring = Math.max(Math.abs(dx), Math.abs(dz));
                    float reveal = class_3532.method_15363(
                            (fade - ring * 0.35f) / 0.65f,
                            0f,
                            1f);
                    if (reveal <= 0f) {
                        continue;
                    }
                    column(world, matrix, glow, camera,
                            feet.method_10069(dx, 0, dz), feet.method_10264(), ALPHA * pulse, reveal);
                }
            }
        }
    }

    /**
     * Frames the top surface of the first block with collision in one column,
     * scanning down from one above the feet to two below; nothing is drawn if
     * that surface lies more than about a block from the feet. Slabs, carpets
     * and stairs are framed at their own collision top. {@code drawn} staggers
     * the ring reveal.
     */
    private static void column(class_638 world, Matrix4f matrix, class_4588 glow,
            class_243 camera, class_2338 where, int feetY, float alpha, float drawn) {
        // Scans four cells from feet+1 down to feet-2. Only the first cell with a collision shape
        // counts: the column stops there even if that surface can't be used.
        for (int y = feetY + 1; y >= feetY - 2; y--) {
            class_2338 pos = new class_2338(where.method_10263(), y, where.method_10260());
            class_2680 state = world.method_8320(pos);
            class_265 shape = state.method_26220(world, pos);
            if (shape.method_1110()) {
                continue;
            }
            double top = pos.method_10264() + shape.method_1105(class_2350.class_2351.field_11052);
            // The 0.01 margin lets a surface a full block above or below the feet still count.
            boolean usable = top <= feetY + 1.01 && top >= feetY - 1.01;
            if (!usable) {
                return; // too high or too low to stand on
            }
            for (class_238 box : shape.method_1090()) {
                // Only boxes reaching the shape's top surface are framed.
                if (pos.method_10264() + box.field_1325 < top - 0.001) {
                    continue;
                }
                frame(matrix, glow, camera, alpha, drawn,
                        pos.method_10263() + box.field_1323, pos.method_10263() + box.field_1320,
                        pos.method_10264() + box.field_1325 + LIFT,
                        pos.method_10260() + box.field_1321, pos.method_10260() + box.field_1324);
            }
            return;
        }
    }

    /** Four dashed edges around a surface, inset from its border. */
    private static void frame(Matrix4f matrix, class_4588 glow, class_243 camera,
            float alpha, float drawn, double x0, double x1, double y, double z0, double z1) {
        // Coordinates are made relative to the camera before the cast to float, which keeps
        // precision far from the origin.
        float ax = (float) (x0 - camera.field_1352) + INSET;
        float bx = (float) (x1 - camera.field_1352) - INSET;
        float az = (float) (z0 - camera.field_1350) + INSET;
        float bz = (float) (z1 - camera.field_1350) - INSET;
        float fy = (float) (y - camera.field_1351);
        // A surface too small to hold a frame gets none.
        if (bx - ax < 0.044f || bz - az < 0.044f) {
            return;
        }
        // The edges run around the frame in turn, each with the inward direction needed to widen
        // it toward the inside.
        line(matrix, glow, alpha, drawn, fy, ax, az, ax, bz, 1, 0);
        line(matrix, glow, alpha, drawn, fy, ax, bz, bx, bz, 0, -1);
        line(matrix, glow, alpha, drawn, fy, bx, bz, bx, az, -1, 0);
        line(matrix, glow, alpha, drawn, fy, bx, az, ax, az, 0, 1);
    }

    /**
     * A dashed line from {@code (fromX, fromZ)} toward {@code (toX, toZ)},
     * cut to {@code drawn} of its length, each dash widened by {@link #WIDTH}
     * toward the inside direction {@code (inX, inZ)}.
     */
    private static void line(Matrix4f matrix, class_4588 glow, float alpha, float drawn,
            float y, float fromX, float fromZ, float toX, float toZ, int inX, int inZ) {
        float dirX = Math.signum(toX - fromX);
        float dirZ = Math.signum(toZ - fromZ);
        // Edges are axis-aligned, so the sum of the two absolute deltas is the edge length. drawn
        // trims it for the ring reveal.
        float reach = (Math.abs(toX - fromX) + Math.abs(toZ - fromZ)) * drawn;
        float step = DASH + GAP;
        for (float at = 0f; at < reach; at += step) {
            // The last dash is cut at reach, so a partly revealed edge ends cleanly.
            float end = Math.min(at + DASH, reach);
            float sx = fromX + dirX * at;
            float sz = fromZ + dirZ * at;
            float ex = fromX + dirX * end;
            float ez = fromZ + dirZ * end;
            float x0 = Math.min(sx, ex);
            float x1 = Math.max(sx, ex);
            float z0 = Math.min(sz, ez);
            float z1 = Math.max(sz, ez);
            if (inX > 0) {
                x1 += WIDTH;
            } else if (inX < 0) {
                x0 -= WIDTH;
            }
            if (inZ > 0) {
                z1 += WIDTH;
            } else if (inZ < 0) {
                z0 -= WIDTH;
            }
            strip(matrix, glow, alpha, x0, x1, y, z0, z1);
        }
    }

    /** One dash, laid flat: an axis-aligned quad emitted in both windings so it shows from either side. */
    private static void strip(Matrix4f matrix, class_4588 glow, float alpha,
            float x0, float x1, float y, float z0, float z1) {
        // The second four vertices repeat the quad in reverse order, so a culling render type
        // still shows the face from above or below.
        glow.method_22918(matrix, x0, y, z0).method_22915(RED, GREEN, BLUE, alpha);
        glow.method_22918(matrix, x0, y, z1).method_22915(RED, GREEN, BLUE, alpha);
        glow.method_22918(matrix, x1, y, z1).method_22915(RED, GREEN, BLUE, alpha);
        glow.method_22918(matrix, x1, y, z0).method_22915(RED, GREEN, BLUE, alpha);
        glow.method_22918(matrix, x1, y, z0).method_22915(RED, GREEN, BLUE, alpha);
        glow.method_22918(matrix, x1, y, z1).method_22915(RED, GREEN, BLUE, alpha);
        glow.method_22918(matrix, x0, y, z1).method_22915(RED, GREEN, BLUE, alpha);
        glow.method_22918(matrix, x0, y, z0).method_22915(RED, GREEN, BLUE, alpha);
    }
}
