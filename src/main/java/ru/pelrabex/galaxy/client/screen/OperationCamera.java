package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4050;
import net.minecraft.class_638;

import org.joml.Matrix4f;
import org.joml.Vector4f;

import ru.pelrabex.galaxy.client.ClientRaces;
import ru.pelrabex.galaxy.race.Race;

/** Client side of the operation view: eases the free camera in and out around the patient, captures the
 *  world render matrices to project points on the patient onto the screen, and keeps a client-only light
 *  block near the patient while the view is open. */
@Environment(EnvType.CLIENT)
public final class OperationCamera {
    /** Camera blend step per client tick; a full transition takes twelve ticks. */
    private static final float STEP = 1f / 12f;

    /**
     * One model pixel, 1/16, scaled by 0.9, in blocks.
     */
    public static final double PIXEL = 0.05625;

    private static boolean active;
    private static int patientId = -1;
    /** Camera blend of the previous and the current client tick. */
    private static float previous;
    private static float current;
    /** 0 = farthest view, 1 = closest. */
    private static float zoom;

    /** Which side of a lying patient the camera stays on; it only changes once the medic is clearly on
     *  one side. */
    private static double side = 1.0;

    // View and projection of the last rendered frame, used by project().
    private static final Matrix4f VIEW = new Matrix4f();
    private static final Matrix4f PROJECTION = new Matrix4f();
    private static class_243 cameraPos = class_243.field_1353;
    private static boolean captured;

    // The patient's model matrix captured during world rendering; preferred over the estimated pose
    // while it is recent.
    private static final Matrix4f MODEL = new Matrix4f();
    private static boolean inWorld;
    private static boolean modelFresh;
    private static class_243 modelCamera;
    private static long modelAt;

    // The client-only light block near the patient and the state it replaced.
    private static class_2338 lampPos;
    private static class_2680 lampWas;

    private OperationCamera() {
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // previous is kept so blend() can interpolate between ticks by the partial tick.
            previous = current;
            current = active ? Math.min(1f, current + STEP) : Math.max(0f, current - STEP);
            lamp(client);
        });
        WorldRenderEvents.START.register(context -> inWorld = true);
        // The model camera is only recorded in frames where captureModel ran, so modelReady can
        // tell a stale matrix by its age.
        WorldRenderEvents.LAST.register(context -> {
            inWorld = false;
            if (modelFresh) {
                modelFresh = false;
                modelCamera = context.camera().method_19326();
                modelAt = System.currentTimeMillis();
            }
            // With the blend at zero in both ticks the view is closed and project() must return
            // null.
            if (current <= 0f && previous <= 0f) {
                captured = false;
                return;
            }
            VIEW.set(context.positionMatrix());
            PROJECTION.set(context.projectionMatrix());
            cameraPos = context.camera().method_19326();
            captured = true;
        });
    }

    /** Stores the patient's model matrix while the world is being rendered. */
    public static void captureModel(class_1309 entity, Matrix4f matrix) {
        // Only accepted inside world rendering and for the current patient; model matrices from
        // other passes or entities are ignored.
        if (inWorld && patientId >= 0 && entity.method_5628() == patientId) {
            MODEL.set(matrix);
            modelFresh = true;
        }
    }

    /** A world point on the patient, given in model pixels relative to the body frame. */
    public static class_243 organ(class_1309 patient, float x, float y, float tickDelta) {
        return body(patient, tickDelta).point(x, y);
    }

    private static boolean modelReady(class_1309 patient) {
        // A captured matrix older than 500 ms is ignored and the pose is estimated instead.
        return modelCamera != null && patient.method_5628() == patientId
                && System.currentTimeMillis() - modelAt < 500;
    }

    /** A direction transformed by the captured model matrix. */
    private static class_243 axis(float x, float y, float z) {
        // w = 0 so the translation part of MODEL is left out and only direction and scale remain.
        Vector4f v = new Vector4f(x, y, z, 0f);
        MODEL.transform(v);
        return new class_243(v.x, v.y, v.z);
    }

    /** The body frame read from the captured model matrix, in world space. */
    private static Body modelBody(class_1309 patient) {
        // The model origin sits half a block below the top of the body frame, in model space where
        // y points down.
        Vector4f top = new Vector4f(0f, -0.5f, 0f, 1f);
        MODEL.transform(top);
        // The model's local axes in world space, one model pixel long.
        class_243 down = axis(0f, 0.0625f, 0f);
        class_243 left = axis(0.0625f, 0f, 0f);
        class_243 from = axis(0f, 0f, -1f);
        // The axis lengths are kept as tall and wide, so point() works in model pixels at the
        // rendered scale.
        return new Body(
                modelCamera.method_1031(top.x, top.y, top.z),
                down.method_1029(),
                left.method_1021(-1).method_1029(),
                from.method_1029(),
                patient.method_41328(class_4050.field_18078),
                down.method_1033(), left.method_1033());
    }

    public static void open(int id) {
        patientId = id;
        active = true;
        zoom = 0f;
    }

    public static void close() {
        active = false;
        zoom = 0f;
    }

    public static void zoom(float value) {
        zoom = class_3532.method_15363(value, 0f, 1f);
    }

    /** Smoothstepped camera blend for the given partial tick: 0 without the free camera, 1 with it. */
    public static float blend(float tickDelta) {
        float t = class_3532.method_16439(tickDelta, previous, current);
        // Smoothstep: 3t² - 2t³, so t = 0.5 stays 0.5 while the ends ease in and out.
        return t * t * (3f - 2f * t);
    }

    public static class_1309 patient() {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || patientId < 0) {
            return null;
        }
        class_1297 entity = client.field_1687.method_8469(patientId);
        return entity instanceof class_1309 living ? living : null;
    }

    /** The patient's body frame in world space: the top origin, unit axes, whether the patient lies, and
     *  the scale in blocks per model pixel along the body and across it. */
    @Environment(EnvType.CLIENT)
    public record Body(class_243 top, class_243 down, class_243 right, class_243 out, boolean lying, double tall,
            double wide) {
        /** A point on the patient in model pixels: x across, y down from the top, pushed out of the body. */
        public class_243 point(float x, float y) {
            // Points sit 3.2 model pixels out from the body axis, so they land on the body surface
            // rather than its center.
            return top.method_1019(down.method_1021(y * tall))
                    .method_1020(right.method_1021(x * wide))
                    .method_1019(out.method_1021(3.2 * wide));
        }

        public double height() {
            return 32 * tall;
        }
    }

    public static Body body(class_1309 patient, float tickDelta) {
        if (modelReady(patient)) {
            return modelBody(patient);
        }
        class_243 pos = patient.method_30950(tickDelta);
        // Standing height divided by 32 model pixels; a 1.8 block tall body gives 0.05625.
        double tall = patient.method_18377(class_4050.field_18076).comp_2186() / 32.0;
        double wide = tall * (ClientRaces.of(patient.method_5628()) == Race.GNOME ? 1.25 : 1.0);
        if (patient.method_41328(class_4050.field_18078)) {
            class_2350 bed = patient.method_18401();
            double turn = patient.field_6283 * 0.017453292F;
            class_243 head = bed != null
                    ? class_243.method_24954(bed.method_10163())
                    : new class_243(-Math.cos(turn), 0, Math.sin(turn));
            class_243 down = head.method_1021(-1);
            class_243 up = new class_243(0, 1, 0);
            class_243 right = up.method_1036(head);
            // Moves the origin from the lying position to the head end so the top matches a
            // standing frame.
            double shift = 32.0 * tall - patient.method_5751() + 0.1;
            return new Body(pos.method_1019(head.method_1021(shift)).method_1031(0, 0.12, 0), down, right, up, true,
                    tall, wide);
        }
        float yaw = patient.field_6283 * 0.017453292F;
        class_243 forward = new class_243(-class_3532.method_15374(yaw), 0, class_3532.method_15362(yaw));
        class_243 up = new class_243(0, 1, 0);
        class_243 right = forward.method_1036(up);
        return new Body(pos.method_1031(0, 32.0 * tall, 0), new class_243(0, -1, 0), right, forward, false, tall,
                wide);
    }

    /** The free camera's position and rotation as {x, y, z, yaw, pitch}, or null without a patient. */
    public static double[] target(float tickDelta) {
        class_1309 patient = patient();
        class_310 client = class_310.method_1551();
        if (patient == null || client.field_1724 == null || client.field_1687 == null) {
            return null;
        }
        Body body = body(patient, tickDelta);
        // Aim at the chest.
        class_243 look = body.point(0, 11);
        // Distance runs from 2.4 at zoom 0 to 1.3 at zoom 1, scaled for bodies taller than 1.8
        // blocks and never below 0.6 of it.
        double distance = class_3532.method_16436(zoom, 2.4, 1.3) * Math.max(0.6, body.height() / 1.8);
        class_243 eye;
        if (body.lying()) {
            class_243 medic = client.field_1724.method_30950(tickDelta);
            double across = medic.method_1020(look).method_1026(body.right());
            // Within 0.3 blocks of the centerline the old side is kept, so the camera does not
            // flip back and forth.
            if (Math.abs(across) > 0.3) {
                side = Math.signum(across);
            }
            // Look from the medic's side of the lying patient.
            class_243 offset = body.out().method_1021(1.0)
                    .method_1019(body.right().method_1021(0.62 * side))
                    .method_1019(body.down().method_1021(0.35))
                    .method_1029();
            eye = look.method_1019(offset.method_1021(distance));
        } else {
            eye = look.method_1019(body.out().method_1021(distance)).method_1031(0, 0.25, 0);
        }
        // Pull the camera in front of any block between it and the patient.
        class_3965 hit = client.field_1687.method_17742(new class_3959(look, eye,
                class_3959.class_3960.field_23142, class_3959.class_242.field_1348, client.field_1724));
        if (hit.method_17783() != class_239.class_240.field_1333) {
            class_243 toward = eye.method_1020(look).method_1029();
            // Placed 0.25 blocks short of the hit toward the patient, so the near plane does not
            // clip into the block.
            eye = hit.method_17784().method_1020(toward.method_1021(0.25));
        }
        class_243 dir = look.method_1020(eye);
        double horizontal = Math.sqrt(dir.field_1352 * dir.field_1352 + dir.field_1350 * dir.field_1350);
        // atan2 in radians converted to degrees, with the minus 90 matching Minecraft yaw, where 0
        // faces +z.
        float yaw = (float) (class_3532.method_15349(dir.field_1350, dir.field_1352) * 57.2957763671875) - 90f;
        float pitch = (float) -(class_3532.method_15349(dir.field_1351, horizontal) * 57.2957763671875);
        return new double[] {eye.field_1352, eye.field_1351, eye.field_1350, yaw, pitch};
    }

    /** Projects a world point into GUI pixels through the view and projection captured in the last frame.
     *  Null when nothing was captured or the point is behind the camera. */
    public static float[] project(class_243 world) {
        if (!captured) {
            return null;
        }
        class_310 client = class_310.method_1551();
        Vector4f clip = new Vector4f((float) (world.field_1352 - cameraPos.field_1352),
                (float) (world.field_1351 - cameraPos.field_1351),
                (float) (world.field_1350 - cameraPos.field_1350), 1f);
        VIEW.transform(clip);
        PROJECTION.transform(clip);
        // Points behind or almost on the camera plane would divide by a tiny or negative w, so
        // none is returned.
        if (clip.w <= 0.05f) {
            return null;
        }
        float nx = clip.x / clip.w;
        float ny = clip.y / clip.w;
        int width = client.method_22683().method_4486();
        int height = client.method_22683().method_4502();
        // Clip space y points up, screen y points down, hence the flip.
        return new float[] {(nx * 0.5f + 0.5f) * width, (1f - (ny * 0.5f + 0.5f)) * height};
    }

    private static void lamp(class_310 client) {
        class_638 world = client.field_1687;
        class_1309 patient = active ? patient() : null;
        // The first free spot in front of the patient's chest, or the lamp's current spot.
        class_2338 want = null;
        if (world != null && patient != null) {
            Body body = body(patient, 1f);
            class_243 chest = body.point(0, 11);
            // Tried in order: 0.9, then the further 1.6, then the closer 0.4 blocks out from the
            // chest.
            for (double lift : new double[] {0.9, 1.6, 0.4}) {
                class_2338 pos = class_2338.method_49638(chest.method_1019(body.out().method_1021(lift)));
                // The lamp's own spot counts as free, so a lamp already in place is kept instead
                // of moving.
                if (pos.equals(lampPos) || world.method_8320(pos).method_26215()) {
                    want = pos;
                    break;
                }
            }
        }
        // Moving or removing the lamp: put back the state it replaced.
        if (lampPos != null && !lampPos.equals(want)) {
            // The old state goes back only if the lamp is still there.
            if (world != null && world.method_8320(lampPos).method_27852(class_2246.field_31037)) {
                setLamp(world, lampPos, lampWas);
            }
            lampPos = null;
        }
        if (want != null && world != null) {
            class_2680 there = world.method_8320(want);
            if (!there.method_27852(class_2246.field_31037)) {
                // The replaced state is only stored when there is no lamp yet, so moving it never
                // records a lamp as the state to put back.
                if (lampPos == null) {
                    lampWas = there;
                }
                lampPos = want;
                setLamp(world, want,
                        class_2246.field_31037.method_9564().method_11657(class_2741.field_12538, 15));
            }
        }
    }

    private static void setLamp(class_638 world, class_2338 pos, class_2680 state) {
        world.method_8652(pos, state, 50);
    }
}
