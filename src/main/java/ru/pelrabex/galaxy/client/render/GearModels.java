package ru.pelrabex.galaxy.client.render;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_630;

/**
 * Cached gear models of a given tooth count, built from boxes: a ring of rim
 * parts, one tooth per pitch step along the circumference, three spokes and a
 * small hub.
 */
@Environment(EnvType.CLIENT)
public final class GearModels {
    private static final float TOOTH_WIDTH = 1.6F;
    private static final float TOOTH_REACH = 1.6F;
    private static final float PITCH = 3.2F;
    private static final float THICK = 2.0F;
    private static final float RIM = 1.6F;
    private static final int RIM_PARTS = 8;
    private static final int SPOKES = 3;
    private static final float SPOKE_WIDTH = 1.2F;
    private static final float HUB = 2.4F;

    private static final Map<Integer, class_630> CACHE = new HashMap<>();

    private GearModels() {
    }

    public static float radius(int teeth) {
        // Radius is circumference over 2 pi, with circumference = teeth * PITCH; 12 teeth give
        // about 6.11.
        return teeth * PITCH / (2F * (float) Math.PI);
    }

    public static float meshDistance(int teeth, int other) {
        // Two gears mesh when their centres sit one rim width beyond the sum of their radii.
        return radius(teeth) + radius(other) + RIM;
    }

    /** Outer radius, for parts that must clear a gear rather than mesh with it. */
    public static float outerRadius(int teeth) {
        return radius(teeth) + RIM;
    }

    public static class_630 of(int teeth) {
        // Each tooth count is built once and reused; the map is a plain HashMap, so all calls are
        // expected on one thread.
        return CACHE.computeIfAbsent(teeth, GearModels::build);
    }

    private static class_630 build(int teeth) {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();

        float r = radius(teeth);
        float inner = r - TOOTH_REACH / 2F;
        // Side of an octagon around the middle of the rim, widened slightly so the parts overlap.
        float ribbonWidth = 2F * inner * (float) Math.tan(Math.PI / RIM_PARTS) * 1.08F;

        // The rim and the teeth are parts added rotated about origin.
        for (int i = 0; i < RIM_PARTS; i++) {
            double a = Math.PI * 2D * i / RIM_PARTS;
            root.method_32117("rim" + i,
                    class_5606.method_32108().method_32101(0, 0).method_32097(-ribbonWidth / 2F, -RIM, -1F, ribbonWidth, RIM, THICK),
                    spoke(a, r));
        }
        for (int i = 0; i < teeth; i++) {
            double a = Math.PI * 2D * i / teeth;
            root.method_32117("tooth" + i,
                    class_5606.method_32108().method_32101(0, 0).method_32097(-TOOTH_WIDTH / 2F, 0F, -0.9F, TOOTH_WIDTH, TOOTH_REACH, THICK - 0.2F),
                    spoke(a, r));
        }

        // The hub — 3 long thin spokes plus a small pivot cube.
        for (int i = 0; i < SPOKES; i++) {
            double a = Math.PI * 2D * i / SPOKES;
            // Spokes stop at the inner edge of the rim, so they reach from the centre to r - RIM.
            float reach = r - RIM;
            root.method_32117("spoke" + i,
                    class_5606.method_32108().method_32101(32, 0).method_32097(-SPOKE_WIDTH / 2F, 0F, -0.7F, SPOKE_WIDTH, reach, THICK - 0.6F),
                    spoke(a, 0F));
        }
        root.method_32117("hub",
                class_5606.method_32108().method_32101(32, 16).method_32097(-HUB / 2F, -HUB / 2F, -HUB / 2F, HUB, HUB, HUB),
                class_5603.field_27701);
        // The 64 by 32 texture size matches the UV offsets used above (0,0; 32,0; 32,16).
        return class_5607.method_32110(data, 64, 32).method_32109();
    }

    private static class_5603 spoke(double a, float distance) {
        // The part is placed at angle a on a circle of this distance and turned by a - 90° so its
        // local Y axis points outward.
        return class_5603.method_32091((float) (Math.cos(a) * distance), (float) (Math.sin(a) * distance), 0F, 0F, 0F, (float) (a - Math.PI / 2D));
    }
}
