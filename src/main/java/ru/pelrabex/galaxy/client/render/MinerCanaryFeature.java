/*
 * For a living entity whose profession, looked up by entity id, is MINER and which is not
 * invisible, draws a small textured bird beside the parent model on every render call. A cycle
 * counter taken from the entity's age chooses the side the bird starts a hop from, and the phase
 * within that cycle drives the sideways glide, lift and tilt. Wing angle and bob come from the
 * plain age, so they are not offset per entity. The bird and its two wings are built once and kept
 * in static fields that every instance of this layer shares.
 */
package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_583;
import net.minecraft.class_630;
import net.minecraft.class_7833;

import ru.pelrabex.galaxy.client.ClientProfessions;
import ru.pelrabex.galaxy.prof.Profession;

@Environment(EnvType.CLIENT)
public class MinerCanaryFeature<T extends class_1309, M extends class_583<T>> extends class_3887<T, M> {

    private static final class_2960 TEXTURE = class_2960.method_60655("galaxy-mod",
            "textures/entity/miner_canary.png");

    /// Perch offsets: to either side, and vertical.
    private static final float SIDE = 0.44f;
    private static final float HEIGHT = -0.20f;
    /// Size of the bird relative to its model.
    private static final float SCALE = 0.62f;

    /// Flight cycle, ticks: at the start of each cycle the bird hops over to
    /// the other side, then perches for the rest of it.
    private static final int CYCLE = 160;
    /**
     * Ticks at the start of each cycle spent hopping; the bird perches for the remaining 134.
     */
    private static final int HOP = 26;
    /// How high the bird lifts at the top of a hop.
    private static final float HOP_LIFT = 0.28f;
    /// Wing beat speed and amplitude, degrees.
    private static final float FLAP_SPEED = 1.35f;
    private static final float FLAP = 38.0f;
    /// Idle bob.
    private static final float BOB_SPEED = 0.22f;
    private static final float BOB = 0.02f;

    /**
     * Shared by every instance of this layer; the wing fields point at children of bird and are
     * rewritten on each render just before the draw.
     */
    private static class_630 bird;
    private static class_630 leftWing;
    private static class_630 rightWing;

    public MinerCanaryFeature(class_3883<T, M> renderer) {
        super(renderer);
    }

    @Override
    public void method_4199(
            class_4587 matrices,
            class_4597 vertexConsumers,
            int light,
            T entity,
            float limbAngle,
            float limbDistance,
            float tickDelta,
            float animationProgress,
            float headYaw,
            float headPitch
    ) {
        if (entity.method_5767() || ClientProfessions.of(entity.method_5628()) != Profession.MINER) return;

        float time = entity.field_6012 + tickDelta;
        // Adding 23 ticks per entity id puts miners out of step, so their hops do not all happen
        // together.
        float whole = time + entity.method_5628() * 23;

        /// Each cycle the bird hops from one side to the other, then perches
        /// there until the next cycle.
        int leg = (int) (whole / CYCLE);
        float phase = whole % CYCLE;
        // The side flips with each cycle, and home always equals the previous cycle's away, so
        // each hop starts where the bird last perched. Example: whole 170 gives leg 1, phase 10,
        // home 0.44 and away -0.44.
        float home = leg % 2 == 0 ? -SIDE : SIDE;
        float away = -home;

        float x = away;
        float lift = 0;
        float tilt = 0;
        if (phase < HOP) {
            float t = phase / HOP;
            // Smoothstep, with zero speed at both ends. Continuing the example, t ≈ 0.385 gives
            // eased ≈ 0.330 and x ≈ 0.150.
            float eased = t * t * (3.0f - 2.0f * t);
            x = home + (away - home) * eased;
            // Zero at both ends and strongest mid-hop. In the example lift ≈ -0.262 and tilt ≈ 84
            // degrees, positive because the bird moves toward negative x.
            lift = -HOP_LIFT * (float) Math.sin(Math.PI * t);
            tilt = (away > home ? -90.0f : 90.0f) * (float) Math.sin(Math.PI * t);
        }

        class_630 model = bird();
        // Sets both wing angles before the shared model is drawn, mirrored so the wings beat in
        // opposite directions.
        float flap = (float) Math.sin(time * FLAP_SPEED) * FLAP;
        leftWing.field_3674 = (float) Math.toRadians(-flap);
        rightWing.field_3674 = (float) Math.toRadians(flap);

        // Everything pushed here is popped at the end, so the offsets, tilt and scale stay out of
        // the parent's later drawing.
        matrices.method_22903();
        matrices.method_46416(x, HEIGHT + lift + (float) Math.sin(time * BOB_SPEED) * BOB, 0);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(tilt));
        matrices.method_22905(SCALE, SCALE, SCALE);

        class_4588 vertices = vertexConsumers.getBuffer(class_1921.method_23578(TEXTURE));
        model.method_22698(matrices, vertices, light, class_4608.field_21444);

        matrices.method_22909();
    }

    private static class_630 bird() {
        if (bird == null) {
            class_5609 data = new class_5609();
            class_5610 root = data.method_32111();

            root.method_32117("body",
                            class_5606.method_32108().method_32101(0, 8)
                                    .method_32097(-1.5f, -1.25f, -2.0f, 3.0f, 2.5f, 4.0f),
                            class_5603.field_27701);
            root.method_32117("head",
                            class_5606.method_32108().method_32101(0, 0)
                                    .method_32097(-1.0f, -1.0f, -1.0f, 2.0f, 2.0f, 2.0f),
                            class_5603.method_32090(0.0f, -1.6f, -2.2f));
            root.method_32117("beak",
                            class_5606.method_32108().method_32101(16, 0)
                                    .method_32097(-0.5f, -0.4f, -1.0f, 1.0f, 0.8f, 1.0f),
                            class_5603.method_32090(0.0f, -1.4f, -3.2f));
            root.method_32117("tail",
                            class_5606.method_32108().method_32101(16, 16)
                                    .method_32097(-1.0f, -0.3f, 0.0f, 2.0f, 0.6f, 2.0f),
                            class_5603.method_32091(0.0f, -0.6f, 2.0f, (float) Math.toRadians(-20), 0.0f, 0.0f));
            root.method_32117("left_wing",
                            class_5606.method_32108().method_32101(0, 16)
                                    .method_32097(0.0f, -0.2f, -1.5f, 1.0f, 0.4f, 3.0f),
                            class_5603.method_32090(1.5f, -1.0f, 0.0f));
            root.method_32117("right_wing",
                            class_5606.method_32108().method_32101(0, 16)
                                    .method_32097(-1.0f, -0.2f, -1.5f, 1.0f, 0.4f, 3.0f),
                            class_5603.method_32090(-1.5f, -1.0f, 0.0f));

            // The 32 by 32 texture size matches the texture offsets above, which reach 16.
            bird = class_5607.method_32110(data, 32, 32).method_32109();
            leftWing = bird.method_32086("left_wing");
            rightWing = bird.method_32086("right_wing");
        }
        return bird;
    }
}
