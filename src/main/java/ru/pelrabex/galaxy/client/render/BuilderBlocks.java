package ru.pelrabex.galaxy.client.render;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1059;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_638;
import net.minecraft.class_761;
import net.minecraft.class_7833;

import ru.pelrabex.galaxy.client.ClientProfessions;
import ru.pelrabex.galaxy.prof.Profession;

/**
 * Four translucent blocks around a Builder: they orbit and spin while it
 * moves, and once it stands still they settle one by one into a small wall
 * at its side, squaring up and turning nearly opaque.
 */
@Environment(EnvType.CLIENT)
public final class BuilderBlocks {
    private BuilderBlocks() {}

    /** Edge of each block. */
    private static final float SIZE = 0.22f;
    /** Stationary ticks it takes before the blocks commit to the settle. */
    private static final int STILL_TICKS = 8;
    /** Ticks between successive blocks catching the settle. */
    private static final int STAGGER = 5;
    /** Per-tick closing on the orbit point while converging. */
    private static final float CHASE = 0.18f;
    /** Per-tick closing on the settle slot once committed. */
    private static final float SETTLE = 0.25f;

    /** Radius of the idle orbit around the Builder. */
    private static final double ORBIT = 0.78;
    /** Height of the idle orbit above the Builder's feet. */
    private static final double ORBIT_HEIGHT = 0.95;
    /** Idle orbit angular speed, degrees per tick. */
    private static final float ORBIT_SPEED = 1.6f;
    /** Idle bob amplitude and frequency. */
    private static final float BOB = 0.05f;
    private static final float BOB_SPEED = 0.15f;

    /** Sideways offset of the settle wall from the Builder. */
    private static final double WALL_SIDE = 0.78;
    /** Idle spin, degrees per tick on yaw, counter-rotating on pitch. */
    private static final float SPIN = 2.4f;
    private static final float TUMBLE = 1.6f;
    /** Translucency of a spinning cube — a phantom in motion. */
    private static final float GHOST = 0.42f;
    /** Opacity while held: the form reads solid. */
    private static final float SOLID = 0.92f;
    /** Per-tick closing on the target opacity. */
    private static final float DENSIFY = 0.2f;

    @Environment(EnvType.CLIENT)
    private static final class Cube {
        class_243 pos;
        class_243 prev;
        float yaw, prevYaw, pitch, prevPitch;
        /** Opacity: spins ghostly, holds solid. */
        float alpha = GHOST, prevAlpha = GHOST;

        Cube(class_243 at) {
            this.pos = at;
            this.prev = at;
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class Crew {
        /**
         * Index i selects both the cube's motion and its block, so cubes and blocks must both hold
         * four entries; every palette in SETS has four.
         */
        final Cube[] cubes = new Cube[4];
        final class_2680[] blocks;

        Crew(class_243 at, class_2680[] blocks) {
            for (int i = 0; i < cubes.length; i++) {
                cubes[i] = new Cube(at);
            }
            this.blocks = blocks;
        }
    }

    /** Fixed per-Builder block palettes. */
    private static final class_2680[][] SETS = {
            {class_2246.field_10104.method_9564(), class_2246.field_10056.method_9564(),
                    class_2246.field_10161.method_9564(), class_2246.field_10033.method_9564()},
            {class_2246.field_10056.method_9564(), class_2246.field_10445.method_9564(),
                    class_2246.field_9975.method_9564(), class_2246.field_10033.method_9564()},
            {class_2246.field_9979.method_9564(), class_2246.field_10360.method_9564(),
                    class_2246.field_10148.method_9564(), class_2246.field_10033.method_9564()},
            {class_2246.field_28900.method_9564(), class_2246.field_10104.method_9564(),
                    class_2246.field_10075.method_9564(), class_2246.field_10033.method_9564()}
    };

    /** Settle slots along the facing axis, and the side bank they stack on. */
    private static final double[] SLOT_ALONG = {-SIZE, 0.0, SIZE, 0.0};
    private static final int[] SLOT_ROW = {0, 0, 0, 1};

    private static final Map<Integer, Crew> CREWS = new HashMap<>();

    /** Updates every cube of every Builder's crew. */
    public static void tick(class_310 client) {
        if (client.field_1687 == null) {
            CREWS.clear();
            return;
        }
        for (class_1309 player : ProfessionBearers.of(client.field_1687)) {
            if (ClientProfessions.of(player.method_5628()) != Profession.BUILDER) {
                CREWS.remove(player.method_5628());
                continue;
            }
            // The palette is picked once, when the crew is created: id 3 gives floorMod(51, 4) =
            // 3, the last set. floorMod keeps negative products in 0..3.
            Crew crew = CREWS.computeIfAbsent(player.method_5628(), id -> new Crew(player.method_19538(),
                    SETS[Math.floorMod(id * 17, SETS.length)]));
            // The Stillness count is shared with BuilderGrid; the blocks start settling at 8
            // ticks, the grid only at 20.
            int still = Stillness.of(player.method_5628());
            double yaw = Math.toRadians(player.field_6283);
            // Yaw 0 gives forward (0, 0, 1) and side (-1, 0, 0); side is forward turned a quarter
            // on the horizontal plane.
            class_243 forward = new class_243(-Math.sin(yaw), 0, Math.cos(yaw));
            class_243 side = new class_243(-forward.field_1350, 0, forward.field_1352);
            for (int i = 0; i < crew.cubes.length; i++) {
                // Cube 0 seats at 8 still ticks, cube 1 at 13, cube 2 at 18 and cube 3 at 23, so
                // the wall builds one block at a time.
                boolean seated = still >= STILL_TICKS + i * STAGGER;
                steer(crew.cubes[i], i, player, forward, side, seated);
            }
        }
        // Entries whose entity is gone from the world are dropped here, so crews never outlive the
        // entities they belong to.
        CREWS.keySet().removeIf(id -> client.field_1687.method_8469(id) == null);
    }

    private static void steer(Cube cube, int i, class_1309 player, class_243 forward, class_243 side,
                              boolean seated) {
        // The previous state is saved before any change, so render can blend last tick into this
        // one with tickDelta.
        cube.prev = cube.pos;
        cube.prevYaw = cube.yaw;
        cube.prevPitch = cube.pitch;
        cube.prevAlpha = cube.alpha;
        // Targets scale with the player's size.
        double size = player.method_55693();
        if (seated) {
            // SLOT_ALONG and SLOT_ROW give three blocks in a row on the ground with a fourth on
            // the middle one. The 0.5 raises a block's centre half an edge above its row.
            class_243 target = player.method_19538()
                    .method_1019(side.method_1021(WALL_SIDE * size))
                    .method_1019(forward.method_1021(SLOT_ALONG[i] * size))
                    .method_1031(0, SIZE * (0.5 + SLOT_ROW[i]) * size, 0);
            cube.pos = cube.pos.method_35590(target, SETTLE);
            // Seat: snap to the nearest square orientation, then hold.
            cube.yaw += (Math.round(cube.yaw / 90f) * 90f - cube.yaw) * 0.3f;
            cube.pitch += (Math.round(cube.pitch / 90f) * 90f - cube.pitch) * 0.3f;
            // Held blocks fade toward solid.
            cube.alpha += (SOLID - cube.alpha) * DENSIFY;
        } else {
            // Adding i * 90 spaces the four cubes a quarter turn apart on the same orbit.
            double angle = Math.toRadians(player.field_6012 * ORBIT_SPEED + i * 90.0);
            // The offset of i * 9 ticks puts each cube's bob out of step with the others.
            double bob = Math.sin((player.field_6012 + i * 9) * BOB_SPEED) * BOB;
            class_243 target = player.method_19538()
                    .method_1019(forward.method_1021(Math.cos(angle) * ORBIT * size))
                    .method_1019(side.method_1021(Math.sin(angle) * ORBIT * size))
                    .method_1031(0, (ORBIT_HEIGHT + bob) * size, 0);
            cube.pos = cube.pos.method_35590(target, CHASE);
            // Even cubes spin one way and odd cubes the other, and pitch turns against yaw.
            int spin = (i % 2 == 0) ? 1 : -1;
            cube.yaw += SPIN * spin;
            cube.pitch -= TUMBLE * spin;
            // Convergence: spinning ghosts.
            cube.alpha += (GHOST - cube.alpha) * DENSIFY;
        }
    }

    /** Draws every Builder's crew as spinning block models. */
    public static void render(WorldRenderContext context) {
        class_638 world = context.world();
        if (world == null || CREWS.isEmpty()) {
            return;
        }
        class_310 client = class_310.method_1551();
        // True when the camera is in first person. The local player's own crew is then skipped so
        // the cubes don't fill the view.
        boolean firstPerson = client.field_1690.method_31044().method_31034();
        float tickDelta = context.tickCounter().method_60637(false);
        class_243 camera = context.camera().method_19326();
        class_4587 matrices = context.matrixStack();
        class_4588 translucent = context.consumers()
                .getBuffer(class_1921.method_23580(class_1059.field_5275));
        for (var entry : CREWS.entrySet()) {
            if (world.method_8469(entry.getKey()) instanceof class_1309 player) {
                if (player.method_5767() || (firstPerson && player == client.field_1724)) {
                    continue;
                }
                Crew crew = entry.getValue();
                float size = SIZE * player.method_55693();
                for (int i = 0; i < crew.cubes.length; i++) {
                    draw(matrices, camera, world, translucent, crew.cubes[i], crew.blocks[i],
                            size, tickDelta);
                }
            }
        }
    }

    private static void draw(class_4587 matrices, class_243 camera, class_638 world,
                             class_4588 translucent, Cube cube, class_2680 block,
                             float size, float tickDelta) {
        // Position, angles and opacity are all blended between the last two ticks, so motion stays
        // smooth between ticks.
        class_243 at = cube.prev.method_35590(cube.pos, tickDelta);
        float yaw = class_3532.method_16439(tickDelta, cube.prevYaw, cube.yaw);
        float pitch = class_3532.method_16439(tickDelta, cube.prevPitch, cube.pitch);
        float alpha = class_3532.method_16439(tickDelta, cube.prevAlpha, cube.alpha);
        // Light is sampled at the block cell holding the cube's blended centre.
        int light = class_761.method_23794(world, class_2338.method_49638(at));
        matrices.method_22903();
        matrices.method_22904(at.field_1352 - camera.field_1352, at.field_1351 - camera.field_1351,
                at.field_1350 - camera.field_1350);
        // Yaw is applied before pitch, about the cube's centre: the translate to -0.5 comes after
        // the scale, so the unit block model is centred on the cube's position.
        matrices.method_22907(class_7833.field_40716.rotationDegrees(yaw));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(pitch));
        matrices.method_22905(size, size, size);
        matrices.method_22904(-0.5, -0.5, -0.5);
        // Full block model, with every vertex's alpha scaled to the cube's opacity.
        class_4588 ghost = new Ghost(translucent, alpha);
        // Every render layer the block asks for maps to the same wrapper, so all of it goes
        // through the one translucent buffer with its alpha scaled.
        class_4597 provider = layer -> ghost;
        class_310.method_1551().method_1541()
                .method_3353(block, matrices, provider, light, class_4608.field_21444);
        matrices.method_22909();
    }

    /** Rewrites every emitted vertex's alpha. */
    @Environment(EnvType.CLIENT)
    private static final class Ghost implements class_4588 {
        private final class_4588 to;
        private final float alpha;

        Ghost(class_4588 to, float alpha) {
            this.to = to;
            this.alpha = alpha;
        }

        @Override
        public class_4588 method_22912(float x, float y, float z) {
            to.method_22912(x, y, z);
            return this;
        }

        @Override
        public class_4588 method_1336(int red, int green, int blue, int opacity) {
            // Opacity is scaled by the cube's alpha: 255 at 0.42 becomes 107.
            to.method_1336(red, green, blue, Math.round(opacity * alpha));
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            to.method_22913(u, v);
            return this;
        }

        @Override
        public class_4588 method_60796(int u, int v) {
            to.method_60796(u, v);
            return this;
        }

        @Override
        public class_4588 method_22921(int u, int v) {
            to.method_22921(u, v);
            return this;
        }

        @Override
        public class_4588 method_22914(float x, float y, float z) {
            to.method_22914(x, y, z);
            return this;
        }
    }
}
