/*
 * Fades in a "spooky" look near a zone box. Each tick moves current toward a target set by how
 * deep the player stands inside ZoneClientState.spookyBox(). The target is 1 in the menu room
 * while HalloweenSeason is active. previous keeps the last value so blend() can interpolate within
 * a tick. Above 0.3 the tick also spawns MistParticles around the player, up to a cap, and plays
 * an eerie sound now and then. Other code reads blend, fogStart/fogEnd with the FOG constants, and
 * timeOfDay, which pulls the clock toward dusk. BloodMoon uses raw() to read the unshifted clock.
 */
package ru.pelrabex.galaxy.client.halloween;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1047;
import net.minecraft.class_1058;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_4066;
import net.minecraft.class_5819;
import net.minecraft.class_638;
import net.minecraft.class_746;

import ru.pelrabex.galaxy.client.ZoneClientState;
import ru.pelrabex.galaxy.client.menu.MenuRoom;
import ru.pelrabex.galaxy.halloween.HalloweenSeason;
import ru.pelrabex.galaxy.mixin.ParticleManagerAtlasAccessor;

@Environment(EnvType.CLIENT)
public final class SpookySpawn {
    public static final float FOG_START = 4f;
    public static final float FOG_END = 64f;
    public static final float SKY_FOG_END = 96f;
    public static final float FOG_TINT = 0.65f;
    public static final float FOG_RED = 0.30f;
    public static final float FOG_GREEN = 0.25f;
    public static final float FOG_BLUE = 0.36f;

    /**
     * Dusk as a tick within the 24000-tick day.
     */
    private static final long DUSK = 13000L;
    /**
     * OUTSIDE is how far beyond the box edge the fade begins, and INSIDE is how deep inside it
     * reaches full strength.
     */
    private static final float OUTSIDE = 8f;
    private static final float INSIDE = 24f;
    private static final float STEP = 0.02f;

    private static final int MIST_RADIUS = 22;
    /**
     * Scaled by current, so at current 0.5 new mist stops once 80 particles are alive.
     */
    private static final int MIST_CAP = 160;

    /**
     * The first sound is listed twice, so it is picked 2 times in 5.
     */
    private static final class_3414[] SOUNDS = {
            class_3417.field_14564.comp_349(),
            class_3417.field_14564.comp_349(),
            class_3417.field_15117,
            class_3417.field_19153,
            class_3417.field_19167
    };

    private static float previous;
    private static float current;

    private static boolean raw;
    /**
     * Counts only ticks that pass the gate in tick, so the first sound comes after 200 of them.
     */
    private static int nextSound = 200;

    private static final class_5819 RANDOM = class_5819.method_43047();

    private SpookySpawn() {
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(SpookySpawn::tick);
    }

    public static float blend(float tickDelta) {
        // Linear interpolation from previous to current by tickDelta, followed by the same
        // smoothstep BloodMoon uses.
        float value = class_3532.method_16439(tickDelta, previous, current);
        return value * value * (3f - 2f * value);
    }

    public static void raw(boolean value) {
        raw = value;
    }

    // Pulls the time of day toward dusk by the current blend level.
    public static long timeOfDay(long real) {
        if (raw || current <= 0f) {
            return real;
        }
        long day = Math.floorMod(real, 24000L);
        // The signed distance from the day tick to dusk, from −12000 to 11999. For example, day
        // 6000 gives 7000 and day 20000 gives −7000. With a full blend, both land on 13000.
        long diff = Math.floorMod(DUSK - day + 12000L, 24000L) - 12000L;
        // blend(1f) is just the smoothed current, with no partial-tick interpolation.
        return real + Math.round(diff * blend(1f));
    }

    private static void tick(class_310 client) {
        // Saved before the update so blend() can interpolate from the last tick's value.
        previous = current;

        float target = target(client);
        current = target > current
                ? Math.min(target, current + STEP)
                : Math.max(target, current - STEP);

        // && binds first: skip when the level is 0.3 or less, when method_1493() is true outside
        // the menu room, or when world or player is missing. The level can still be above 0.3 for
        // a few ticks after the world goes away.
        if (current <= 0.3f || client.method_1493() && !inMenu() || client.field_1687 == null
                || client.field_1724 == null) {
            return;
        }
        mist(client, client.field_1687, client.field_1724);

        if (--nextSound <= 0) {
            // The next sound comes after another 300 to 899 qualifying ticks.
            nextSound = 300 + RANDOM.method_43048(600);
            sound(client.field_1687, client.field_1724);
        }
    }

    public static float fogStart(boolean sky) {
        // In the menu room, 10000 pushes the fog out of view.
        return inMenu() ? 10_000f : sky ? 0f : FOG_START;
    }

    public static float fogEnd(boolean sky) {
        if (inMenu()) {
            return 10_000f;
        }
        return sky ? SKY_FOG_END : FOG_END;
    }

    private static boolean inMenu() {
        return MenuRoom.live() && HalloweenSeason.active();
    }

    private static float target(class_310 client) {
        class_638 world = client.field_1687;
        class_746 player = client.field_1724;
        // Only the overworld counts. Anywhere else the level fades to 0.
        if (world == null || player == null || world.method_27983() != class_1937.field_25179) {
            return 0f;
        }
        if (inMenu()) {
            return 1f;
        }
        // The box is read as {minX, minZ, maxX, maxZ}. The +1 below makes the max block count as
        // inside.
        int[] box = ZoneClientState.spookyBox();
        if (box == null) {
            return 0f;
        }
        double x = player.method_23317();
        double z = player.method_23321();
        // The distance to the nearest edge: positive inside the box and negative outside it.
        double inside = Math.min(
                Math.min(x - box[0], box[2] + 1 - x),
                Math.min(z - box[1], box[3] + 1 - z)
        );
        // For example, standing on the edge (inside 0) gives 8 / 32 = 0.25, 24 blocks in gives 1,
        // and 8 blocks out gives 0.
        return class_3532.method_15363((float) ((inside + OUTSIDE) / (OUTSIDE + INSIDE)), 0f, 1f);
    }

    private static void mist(class_310 client, class_638 world, class_746 player) {
        class_4066 mode = client.field_1690.method_42475().method_41753();
        // The three particle settings give 4, 2 or 0 attempts per tick.
        int perTick = switch (mode) {
            case field_18197 -> 4;
            case field_18198 -> 2;
            case field_18199 -> 0;
        };
        // The menu room uses a fixed box instead of the zone's box.
        int[] box = inMenu() ? new int[]{-30, -40, 30, 30} : ZoneClientState.spookyBox();
        if (box == null) {
            return;
        }
        for (int n = 0; n < perTick && MistParticle.alive < MIST_CAP * current; n++) {
            double angle = RANDOM.method_43058() * Math.PI * 2d;
            // The square root spreads points evenly over the disc's area instead of bunching them
            // at the center.
            double distance = Math.sqrt(RANDOM.method_43058()) * MIST_RADIUS;
            int x = class_3532.method_15357(player.method_23317() + Math.cos(angle) * distance);
            int z = class_3532.method_15357(player.method_23321() + Math.sin(angle) * distance);
            // Skips points more than OUTSIDE blocks past the box.
            if (x < box[0] - OUTSIDE || x > box[2] + OUTSIDE || z < box[1] - OUTSIDE || z > box[3] + OUTSIDE) {
                continue;
            }
            Double ground = ground(world, x, class_3532.method_15357(player.method_23318()), z);
            if (ground == null) {
                continue;
            }
            class_1058 sprite = sprite(client);
            if (sprite == null) {
                // Returns instead of continuing, so no further attempts are made this tick.
                return;
            }
            client.field_1713.method_3058(new MistParticle(
                    world,
                    x + RANDOM.method_43058(),
                    ground + 0.2d + RANDOM.method_43058() * 0.5d,
                    z + RANDOM.method_43058(),
                    sprite,
                    RANDOM
            ));
        }
    }

    // Finds the top of a solid block with free space above it, scanning down near the player's feet.
    private static Double ground(class_638 world, int x, int feet, int z) {
        class_2338.class_2339 pos = new class_2338.class_2339();
        // Scans 13 heights from feet + 4 down to feet − 8, so the highest match wins.
        for (int y = feet + 4; y >= feet - 8; y--) {
            pos.method_10103(x, y, z);
            class_2680 state = world.method_8320(pos);
            // The block must pass method_26206 for its upper face, and the block above must fail
            // method_26216.
            if (!state.method_26206(world, pos, class_2350.field_11036)) {
                continue;
            }
            class_2338 up = pos.method_10084();
            if (!world.method_8320(up).method_26216(world, up)) {
                return (double) (y + 1);
            }
        }
        return null;
    }

    private static class_1058 sprite(class_310 client) {
        class_1058 sprite = ((ParticleManagerAtlasAccessor) client.field_1713)
                .galaxy$particleAtlas()
                .method_4608(class_2960.method_60656("big_smoke_" + RANDOM.method_43048(12)));
        // Rejects a null sprite and any sprite whose id equals class_1047.method_4539(), so the
        // caller stops spawning.
        return sprite != null && !sprite.method_45851().method_45816().equals(class_1047.method_4539()) ? sprite : null;
    }

    private static void sound(class_638 world, class_746 player) {
        class_3414 sound = SOUNDS[RANDOM.method_43048(SOUNDS.length)];
        double angle = RANDOM.method_43058() * Math.PI * 2d;
        // The sound plays 16 blocks away in a random direction and 2 blocks above the player, at
        // volume 0.6 with pitch 0.7 to 1.0.
        double x = player.method_23317() + Math.cos(angle) * 16d;
        double z = player.method_23321() + Math.sin(angle) * 16d;
        world.method_8486(
                x, player.method_23318() + 2d, z,
                sound, class_3419.field_15256,
                0.6f, 0.7f + RANDOM.method_43057() * 0.3f,
                false
        );
    }
}
