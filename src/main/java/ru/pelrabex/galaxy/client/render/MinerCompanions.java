package ru.pelrabex.galaxy.client.render;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1309;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_638;
import net.minecraft.class_761;
import net.minecraft.class_7833;

import ru.pelrabex.galaxy.client.ClientProfessions;
import ru.pelrabex.galaxy.prof.Profession;

/// Miners are followed by a pair of small ore blocks. While the miner moves
/// they trail behind, tumbling; once the miner stands still they settle one at
/// each side and turn back onto a face.
@Environment(EnvType.CLIENT)
public final class MinerCompanions {

    /// Edge of one cube, in blocks at scale 1.
    private static final float SIZE = 0.24F;
    /// Ticks of standing still before the cubes settle beside the miner.
    private static final int STILL_TICKS = 8;
    /// Share of the way to the target covered each tick, while trailing and while settled.
    private static final float CHASE = 0.16F;
    private static final float SETTLE = 0.22F;
    /// Trailing spots relative to the miner: behind, to the side and up.
    private static final double TRAIL_BACK = 0.85;
    private static final double TRAIL_SIDE = 0.45;
    private static final double TRAIL_HEIGHT = 0.75;
    /// Settled spots: out at the side and slightly behind.
    private static final double SEAT_SIDE = 0.72;
    private static final double SEAT_BACK = 0.10;
    /// Tumble speeds, degrees per tick.
    private static final float SPIN = 3.0F;
    private static final float TUMBLE = 2.2F;
    /// Hover while trailing: a gentle sine.
    private static final float BOB = 0.05F;
    private static final float BOB_SPEED = 0.18F;

    /// Ore pairs; a miner's id picks one.
    private static final class_2680[][] PAIRS = {
            {class_2246.field_10212.method_9564(), class_2246.field_10418.method_9564()},
            {class_2246.field_10571.method_9564(), class_2246.field_10212.method_9564()},
            {class_2246.field_27120.method_9564(), class_2246.field_10418.method_9564()},
            {class_2246.field_10442.method_9564(), class_2246.field_10212.method_9564()},
            {class_2246.field_10080.method_9564(), class_2246.field_10090.method_9564()},
    };

    /**
     * Entries are keyed by entity id. They are removed when the entity stops being a miner, leaves
     * the world, or the world unloads.
     */
    private static final Map<Integer, Pair> PAIRS_BY_PLAYER = new HashMap<>();

    private MinerCompanions() { }

    /// One companion cube: current and previous position and angles, so the
    /// renderer can interpolate between ticks.
    @Environment(EnvType.CLIENT)
    private static final class Cube {
        class_243 pos;
        class_243 prev;
        float yaw, prevYaw;
        float pitch, prevPitch;

        Cube(class_243 at) {
            this.pos = at;
            this.prev = at;
        }
    }

    /// Two cubes, the ores they show, and how long the miner has stood still.
    @Environment(EnvType.CLIENT)
    private static final class Pair {
        final Cube left, right;
        final class_2680[] ore;
        int still;

        Pair(class_243 at, class_2680[] ore) {
            this.left = new Cube(at);
            this.right = new Cube(at);
            this.ore = ore;
        }
    }

    /// Moves each miner's cubes toward their targets once per client tick;
    /// the renderer only interpolates.
    public static void tick(class_310 client) {
        if (client.field_1687 == null) {
            PAIRS_BY_PLAYER.clear();
            return;
        }
        for (class_1309 entity : ProfessionBearers.of(client.field_1687)) {
            if (ClientProfessions.of(entity.method_5628()) != Profession.MINER) {
                PAIRS_BY_PLAYER.remove(entity.method_5628());
                continue;
            }
            Pair pair = PAIRS_BY_PLAYER.computeIfAbsent(entity.method_5628(),
                    id -> new Pair(entity.method_19538(), PAIRS[Math.floorMod(id * 31, PAIRS.length)]));

            /// Anything that moves the miner — walking, jumping, falling —
            /// sends the cubes off to trail behind; only a miner resting on
            /// the ground lets them settle.
            boolean standing = Math.abs(entity.method_23317() - entity.field_6014) <= 0.001
                    && Math.abs(entity.method_23321() - entity.field_5969) <= 0.001
                    && entity.method_24828();
            pair.still = standing ? pair.still + 1 : 0;
            boolean seated = pair.still >= STILL_TICKS;

            /// Directions follow the body yaw.
            double yaw = Math.toRadians(entity.field_6283);
            // This points back along the body. Side is that direction turned 90 degrees on the
            // horizontal plane, and hand flips it between left and right.
            class_243 back = new class_243(-Math.sin(yaw), 0, Math.cos(yaw)).method_1021(-1);
            class_243 side = new class_243(back.field_1350, 0, -back.field_1352);

            steer(pair.left, entity, back, side, -1, seated);
            steer(pair.right, entity, back, side, 1, seated);
        }
        PAIRS_BY_PLAYER.keySet().removeIf(id -> client.field_1687.method_8469(id) == null);
    }

    private static void steer(Cube cube, class_1309 entity, class_243 back, class_243 side, int hand, boolean seated) {
        // The previous values are saved before the update so render can interpolate between them
        // with tickDelta.
        cube.prev = cube.pos;
        cube.prevYaw = cube.yaw;
        cube.prevPitch = cube.pitch;

        double size = entity.method_55693();
        if (seated) {
            class_243 target = entity.method_19538()
                    .method_1019(back.method_1021(SEAT_BACK * size))
                    .method_1019(side.method_1021(SEAT_SIDE * hand * size))
                    .method_1031(0, 0.12F * size, 0);
            // Moving a fixed share toward the target each tick gives an exponential approach. It
            // comes close but never quite lands exactly.
            cube.pos = cube.pos.method_35590(target, SETTLE);
            /// Relax onto a face: the nearest multiple of 90 degrees per axis.
            float square = Math.round(cube.yaw / 90) * 90;
            cube.yaw += (square - cube.yaw) * 0.3f;
            float level = Math.round(cube.pitch / 90) * 90;
            cube.pitch += (level - cube.pitch) * 0.3f;
        } else {
            double bob = Math.sin((entity.field_6012 + hand * 7) * BOB_SPEED) * BOB;
            class_243 target = entity.method_19538()
                    .method_1019(back.method_1021(TRAIL_BACK * size))
                    .method_1019(side.method_1021(TRAIL_SIDE * hand * size))
                    .method_1031(0, (TRAIL_HEIGHT + bob) * size, 0);
            cube.pos = cube.pos.method_35590(target, CHASE);
            /// Tumble: the two cubes turn in mirrored directions.
            cube.yaw += SPIN * hand;
            cube.pitch -= TUMBLE * hand;
        }
    }

    public static void render(WorldRenderContext context) {
        class_638 world = context.world();
        // Cubes are only drawn from state tick has already built. An empty map means there is
        // nothing to draw yet.
        if (world == null || PAIRS_BY_PLAYER.isEmpty()) return;
        float tickDelta = context.tickCounter().method_60637(false);
        class_243 camera = context.camera().method_19326();
        class_4587 matrices = context.matrixStack();

        for (var entry : PAIRS_BY_PLAYER.entrySet()) {
            // An id whose entity is gone before the next tick cleans up the map is simply skipped.
            if (!(world.method_8469(entry.getKey()) instanceof class_1309 entity) || entity.method_5767()) continue;
            Pair pair = entry.getValue();
            float size = SIZE * entity.method_55693();
            draw(context, matrices, camera, world, pair.left, pair.ore[0], size, tickDelta);
            draw(context, matrices, camera, world, pair.right, pair.ore[1], size, tickDelta);
        }
    }

    private static void draw(WorldRenderContext context, class_4587 matrices, class_243 camera,
                             class_638 world, Cube cube, class_2680 ore, float size, float tickDelta) {
        class_243 at = cube.prev.method_35590(cube.pos, tickDelta);
        float yaw = class_3532.method_16439(tickDelta, cube.prevYaw, cube.yaw);
        float pitch = class_3532.method_16439(tickDelta, cube.prevPitch, cube.pitch);
        int light = class_761.method_23794(world, class_2338.method_49638(at));

        matrices.method_22903();
        matrices.method_22904(at.field_1352 - camera.field_1352, at.field_1351 - camera.field_1351,
                at.field_1350 - camera.field_1350);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(yaw));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(pitch));
        matrices.method_22905(size, size, size);
        // This centres the unit block on its position, so scaling and rotation happen around the
        // cube's middle.
        matrices.method_22904(-0.5, -0.5, -0.5);

        class_310.method_1551().method_1541()
                .method_3353(ore, matrices, context.consumers(), light, class_4608.field_21444);

        matrices.method_22909();
    }
}
