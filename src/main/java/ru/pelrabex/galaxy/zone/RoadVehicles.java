/*
 * Every 20 server ticks, each level's entities are scanned, and each boat or minecart for which
 * method_5782 is false and whose block is a road cell per Road.onRoad gets moved by shove. shove
 * picks the nearest air block off the road within a 13×13 square at the vehicle's own height. It
 * then stops the vehicle and teleports it there, or leaves it alone if no such block exists.
 */
package ru.pelrabex.galaxy.zone;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1688;
import net.minecraft.class_1690;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * Лодки и вагонетки не стоят на дороге.
 *
 * Пустые лодки и вагонетки, оказавшиеся на дороге, периодически останавливаются и
 * переносятся на ближайшую свободную клетку рядом, вне дороги.
 */
public final class RoadVehicles {

    /** Как часто проверять, в тиках. */
    private static final int EVERY_TICKS = 20;

    /** На каком расстоянии искать свободную клетку вне дороги. */
    private static final int SEARCH = 6;

    /**
     * One counter shared by all levels, advanced once per server tick.
     */
    private static int ticks;

    private RoadVehicles() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(RoadVehicles::tick);
    }

    /** Проверка по клетке позиции. */
    public static boolean onRoad(class_1937 level, class_2338 pos) {
        return Road.onRoad(level, pos.method_10263(), pos.method_10260());
    }

    private static void tick(MinecraftServer server) {
        // The check runs on ticks 20, 40, 60 and so on.
        if (++ticks % EVERY_TICKS != 0) {
            return;
        }
        for (class_3218 level : server.method_3738()) {
            // Vehicles are collected first and moved afterwards, so positions don't change while
            // the level's entity list is being iterated.
            List<class_1297> found = new ArrayList<>();
            for (class_1297 entity : level.method_27909()) {
                // && binds tighter than ||: skipped are entities that are neither type, and any
                // vehicle for which method_5782 is true.
                if (!(entity instanceof class_1690) && !(entity instanceof class_1688) || entity.method_5782()) {
                    continue;
                }
                if (onRoad(level, entity.method_24515())) {
                    found.add(entity);
                }
            }
            found.forEach(vehicle -> shove(level, vehicle));
        }
    }

    private static void shove(class_3218 level, class_1297 entity) {
        class_2338 from = entity.method_24515();
        class_2338 best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int dx = -SEARCH; dx <= SEARCH; dx++) {
            for (int dz = -SEARCH; dz <= SEARCH; dz++) {
                class_2338 candidate = from.method_10069(dx, 0, dz);
                if (onRoad(level, candidate) || !level.method_8320(candidate).method_26215()) {
                    continue;
                }
                // Squared distance to the exact position; on ties the first candidate found
                // (lowest dx, then dz) wins.
                double distance = candidate.method_19770(entity.method_19538());
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = candidate;
                }
            }
        }
        if (best == null) {
            return;
        }
        entity.method_18799(class_243.field_1353);
        // The +0.5 centres the vehicle on the block; its rotation is kept.
        entity.method_5808(best.method_10263() + 0.5, best.method_10264(), best.method_10260() + 0.5,
            entity.method_36454(), entity.method_36455());
    }
}
