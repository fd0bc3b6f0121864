package ru.pelrabex.galaxy.world;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Finds dry land for the spawn.
 *
 * <p>If the current world spawn is not on dry land, searches outward from the
 * origin and moves the spawn to the first dry spot found.
 */
public final class SpawnPoint {

    private static final int SEARCH_RADIUS = 96;

    private SpawnPoint() {
    }

    public static void place(MinecraftServer server) {
        class_3218 world = server.method_30002();
        class_2338 current = world.method_43126();
        if (isDryLand(world, current)) {
            return;
        }
        // Square rings outward from the origin, in two-block steps.
        for (int radius = 0; radius <= SEARCH_RADIUS; radius += 2) {
            for (int dx = -radius; dx <= radius; dx += 2) {
                for (int dz = -radius; dz <= radius; dz += 2) {
                    // This keeps only the perimeter of each square, so tiles already checked in
                    // smaller rings are not checked again.
                    if (radius > 0 && Math.abs(dx) != radius && Math.abs(dz) != radius) {
                        continue;
                    }
                    // The search runs around the world origin, not around the current spawn.
                    class_2338 spot = surfaceAt(world, dx, dz);
                    if (isDryLand(world, spot)) {
                        world.method_8554(spot, 0.0F);
                        GalaxyMod.LOGGER.info("Spawn moved to dry land at {}, {}, {}",
                                spot.method_10263(), spot.method_10264(), spot.method_10260());
                        return;
                    }
                }
            }
        }
        // No dry land within reach: leave the spawn as it was.
        GalaxyMod.LOGGER.warn("No dry land within {} blocks of the origin; spawn left as it was",
                SEARCH_RADIUS);
    }

    /** The position just above the top of a column — where feet would stand. */
    private static class_2338 surfaceAt(class_3218 world, int x, int z) {
        // Motion-blocking height is the first free block above the top solid or fluid block, so
        // over water it lands on the surface of the water and the check below rejects it.
        int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
        return new class_2338(x, y, z);
    }

    private static boolean isDryLand(class_3218 world, class_2338 feet) {
        class_2680 ground = world.method_8320(feet.method_10074());
        // The ground must have a full top face and must not be leaves.
        if (!ground.method_26212(world, feet.method_10074())
                || ground.method_26164(class_3481.field_15503)) {
            return false;
        }
        // The ground block must hold no fluid.
        if (!world.method_8316(feet.method_10074()).method_15769()) {
            return false;
        }
        // Two blocks of air leave headroom for a standing player; the water test after the air
        // test changes nothing, since an air block is never water.
        return world.method_8320(feet).method_26215()
                && world.method_8320(feet.method_10084()).method_26215()
                && !world.method_8320(feet).method_27852(class_2246.field_10382);
    }
}
