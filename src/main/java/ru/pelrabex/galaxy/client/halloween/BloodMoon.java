/*
 * Drives a client-side blood-moon fade. Each tick, current moves toward 1 while the overworld is
 * loaded, the cosmetics seasonSale flag is set and HalloweenSeason.bloodMoonAt reports true for
 * the unshifted time of day. Otherwise it moves toward 0. level() smooths that value, and tintSky
 * uses it to pull the sky color toward the dark-red SKY constants, weighted by how far into night
 * it is. The MOON constants are public for other callers.
 */
package ru.pelrabex.galaxy.client.halloween;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_638;

import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.halloween.HalloweenSeason;

@Environment(EnvType.CLIENT)
public final class BloodMoon {
    public static final float MOON_RED = 1f;
    public static final float MOON_GREEN = 0.22f;
    public static final float MOON_BLUE = 0.16f;
    public static final float MOON_SCALE = 1.5f;

    public static final float SKY_RED = 0.30f;
    public static final float SKY_GREEN = 0.03f;
    public static final float SKY_BLUE = 0.04f;
    public static final float SKY_TINT = 0.80f;

    /**
     * At 0.01 per tick, a full fade in or out takes 100 ticks.
     */
    private static final float STEP = 0.01f;
    private static float current;

    private BloodMoon() {
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(BloodMoon::tick);
    }

    // Smoothstep of the fade level.
    public static float level() {
        // For example, current 0.25 gives 0.0625 × 2.5 ≈ 0.156, and current 0.5 gives 0.5. The
        // ends stay at 0 and 1.
        return current * current * (3f - 2f * current);
    }

    public static class_243 tintSky(class_638 world, class_243 sky, float tickDelta) {
        float level = level();
        if (level <= 0f) {
            return sky;
        }
        // Doubling before the 0..1 clamp means any world.method_23787 value of 0.5 or more counts
        // as full night.
        float night = class_3532.method_15363(world.method_23787(tickDelta) * 2f, 0f, 1f);
        // For example, level 1 and night 1 give a mix of 0.8. A sky red of 0.5 then becomes 0.5 +
        // (0.30 − 0.5) × 0.8 = 0.34.
        float mix = level * night * SKY_TINT;
        if (mix <= 0f) {
            return sky;
        }
        return new class_243(
                sky.field_1352 + (SKY_RED - sky.field_1352) * mix,
                sky.field_1351 + (SKY_GREEN - sky.field_1351) * mix,
                sky.field_1350 + (SKY_BLUE - sky.field_1350) * mix
        );
    }

    private static void tick(class_310 client) {
        // The raw time is used so that SpookySpawn's pull toward dusk cannot make a blood moon
        // appear or hide it.
        float target = live(client) && HalloweenSeason.bloodMoonAt(realTime(client.field_1687)) ? 1f : 0f;
        // Steps by STEP but clamps at the target, so current never overshoots 0 or 1.
        current = target > current
                ? Math.min(target, current + STEP)
                : Math.max(target, current - STEP);
    }

    // Reads the time of day without the spooky dusk shift.
    private static long realTime(class_638 world) {
        SpookySpawn.raw(true);
        try {
            return world.method_8532();
        } finally {
            // Cleared in finally so later time reads are shifted again, even if the read throws.
            SpookySpawn.raw(false);
        }
    }

    private static boolean live(class_310 client) {
        return client.field_1687 != null
                && client.field_1687.method_27983() == class_1937.field_25179
                && GalaxyClientState.state().cosmetics().seasonSale();
    }
}
