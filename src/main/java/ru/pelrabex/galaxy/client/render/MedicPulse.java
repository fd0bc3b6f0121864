package ru.pelrabex.galaxy.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4588;
import net.minecraft.class_638;

import org.joml.Matrix4f;

import ru.pelrabex.galaxy.client.ClientProfessions;
import ru.pelrabex.galaxy.prof.Profession;

/// A medic carries a pulse around them: a glowing ring around the body,
/// drawn as a heartbeat trace that sweeps around as time passes and fades
/// towards its tail.
@Environment(EnvType.CLIENT)
public final class MedicPulse {

    /// One heartbeat in ticks.
    private static final int BEAT = 30;
    /// Where the second blow of a beat falls, in ticks.
    private static final float SECOND_BLOW = 6.0F;
    /// Beats shown around one full ring.
    private static final int BEATS_AROUND = 2;
    /// Segments around the ring.
    private static final int SEGMENTS = 96;
    /// Ring radius, in blocks at scale 1.
    private static final double RADIUS = 0.58;
    /// Height above the feet, in player-heights.
    private static final double HEIGHT = 0.55;
    /// Vertical swing of the trace, in blocks at scale 1.
    private static final float AMPLITUDE = 0.2F;
    /// Half-width of the bright core, and of the soft halo around it.
    private static final float CORE = 0.011F;
    /**
     * The halo band is drawn under the core at about four times its width, so the core reads as a
     * bright line inside a soft glow.
     */
    private static final float HALO = 0.04F;
    /// Trace color.
    private static final float RED = 0.40F;
    private static final float GREEN = 1.0F;
    private static final float BLUE = 0.60F;
    /// Core and halo alpha at the head of the trace.
    private static final float CORE_ALPHA = 0.70F;
    private static final float HALO_ALPHA = 0.10F;
    /// Alpha share left at the far end of the ring, so the pulse fades as it sweeps.
    private static final float TAIL = 0.15F;

    private MedicPulse() {}

    public static void render(WorldRenderContext context) {
        class_638 world = context.world();
        if (world == null) return;

        class_310 client = class_310.method_1551();
        boolean firstPerson = client.field_1690.method_31044().method_31034();
        float tickDelta = context.tickCounter().method_60637(false);
        class_243 camera = context.camera().method_19326();
        Matrix4f matrix = context.matrixStack().method_23760().method_23761();

        class_4588 glow = null;
        for (class_1309 entity : ProfessionBearers.of(world)) {
            if (ClientProfessions.of(entity.method_5628()) != Profession.MEDIC) continue;
            if (entity.method_5767()) continue;
            /// A first-person camera sits at the avatar's own eyes, inside the
            /// ring; the mark is for everyone else to see.
            if (firstPerson && entity == client.field_1724) continue;

            if (glow == null) glow = context.consumers().getBuffer(class_1921.method_23593());

            class_243 position = entity.method_30950(tickDelta).method_1020(camera);
            double y = position.field_1351 + entity.method_17682() * HEIGHT;
            // Adding id * 11 puts each medic's pulse at a different phase, so several medics
            // standing together don't beat in step.
            float now = entity.field_6012 + tickDelta + entity.method_5628() * 11;
            ring(matrix, glow, position.field_1352, y, position.field_1350, now, entity.method_55693());
        }
    }

    /// Draws the ring as a trace whose head sweeps around, fading towards its tail.
    private static void ring(Matrix4f matrix, class_4588 glow,
                             double cx, double cy, double cz, float now, float size) {
        // The head goes around once every 60 ticks, which is two 30-tick beats, so BEATS_AROUND
        // heartbeats show around the ring. Changing BEAT or BEATS_AROUND alone leaves this at 60.
        double perTick = Math.PI * 2 / 60;
        double head = now * perTick;

        // There is one more point than segments so segment i can always read point i + 1. The last
        // point sits a full turn behind the head, at the same place as point 0.
        float[] x = new float[SEGMENTS + 1];
        float[] y = new float[SEGMENTS + 1];
        float[] z = new float[SEGMENTS + 1];
        float[] fade = new float[SEGMENTS + 1];
        for (int i = 0; i <= SEGMENTS; i++) {
            double behind = i * Math.PI * 2 / SEGMENTS;
            double angle = head - behind;
            // This is the time this point showed the head. A point a quarter turn behind lies 15
            // ticks in the past, so the trace looks like a recording being swept around.
            float then = (float) (now - behind / perTick);
            x[i] = (float) (cx + Math.cos(angle) * RADIUS * size);
            z[i] = (float) (cz + Math.sin(angle) * RADIUS * size);
            y[i] = (float) cy + signal(then) * AMPLITUDE * size;
            // Fade falls off in a straight line from 1 at the head to TAIL at the far end. Halfway
            // round it is 1 - 0.85 * 0.5 = 0.575.
            fade[i] = 1 - (1 - TAIL) * (float) (behind / (Math.PI * 2));
        }

        for (int i = 0; i < SEGMENTS; i++) {
            band(matrix, glow, x, y, z, fade, i, HALO, HALO_ALPHA);
            band(matrix, glow, x, y, z, fade, i, CORE, CORE_ALPHA);
        }
    }

    /// Height of the heartbeat trace at the given time: sharp spikes and soft
    /// bumps, repeating every beat.
    private static float signal(float t) {
        // The time is rounded to sixteenths of a tick and wrapped into [0, 30). floorMod keeps the
        // phase positive even for negative times near the tail.
        float phase = Math.floorMod(Math.round(t * 16), BEAT * 16) / 16.0F;
        float v = 0;
        v += spike(phase, 0.0F, 0.9F, 1.0F);
        // This dip sits at 28.6, just before the wrap, so it runs into the main spike at 0 of the
        // next beat.
        v += spike(phase, 28.6F, 0.8F, -0.22F);
        v += spike(phase, 1.5F, 0.9F, -0.30F);
        v += spike(phase, 6.0F, 0.9F, 0.45F);
        v += spike(phase, 7.3F, 0.7F, -0.12F);
        v += bump(phase, 13.0F, 2.6F, 0.20F);
        v += bump(phase, 25.5F, 1.8F, 0.10F);
        return v;
    }

    /// A peak of the given half-width, symmetric around its center.
    private static float spike(float t, float at, float half, float height) {
        return height * Math.max(0, 1 - Math.abs(t - at) / half);
    }

    /// Same as {@link #spike}, without the sharp edge.
    private static float bump(float t, float at, float half, float height) {
        float x = (t - at) / half;
        return height * Math.max(0, 1 - x * x);
    }

    private static void band(Matrix4f matrix, class_4588 glow,
                             float[] x, float[] y, float[] z, float[] fade,
                             int i, float half, float alpha) {
        // Each segment takes its alpha from its two end points, so the fade changes smoothly along
        // the ring.
        float a0 = alpha * fade[i];
        float a1 = alpha * fade[i + 1];
        // The quad is emitted twice, the second time in reverse winding, so it can be seen from
        // both sides whether or not face culling is on.
        glow.method_22918(matrix, x[i], y[i] - half, z[i]).method_22915(RED, GREEN, BLUE, a0);
        glow.method_22918(matrix, x[i], y[i] + half, z[i]).method_22915(RED, GREEN, BLUE, a0);
        glow.method_22918(matrix, x[i + 1], y[i + 1] + half, z[i + 1]).method_22915(RED, GREEN, BLUE, a1);
        glow.method_22918(matrix, x[i + 1], y[i + 1] - half, z[i + 1]).method_22915(RED, GREEN, BLUE, a1);
        glow.method_22918(matrix, x[i + 1], y[i + 1] - half, z[i + 1]).method_22915(RED, GREEN, BLUE, a1);
        glow.method_22918(matrix, x[i + 1], y[i + 1] + half, z[i + 1]).method_22915(RED, GREEN, BLUE, a1);
        glow.method_22918(matrix, x[i], y[i] + half, z[i]).method_22915(RED, GREEN, BLUE, a0);
        glow.method_22918(matrix, x[i], y[i] - half, z[i]).method_22915(RED, GREEN, BLUE, a0);
    }
}
