/*
 * Removes dropped item entities that have lain too long, measured in wall-clock milliseconds from
 * a timestamp kept on each item through the Aged interface. Two paths apply the same rules. One is
 * a sweep over all loaded worlds, run from the server tick handler every SWEEP_TICKS ticks. The
 * other is a check when an item entity loads, which catches items whose time ran out while
 * unloaded. An item with no timestamp is stamped when first seen, so its countdown starts then. A
 * groundItemHours of zero or less turns off both paths, litter included.
 */
package ru.pelrabex.galaxy.world;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3218;
import net.minecraft.class_3489;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Исчезновение лежачего на земле: любая вещь исчезает через N часов,
 * а «мусор» — через пять минут. Вещи с собственным именем не трогаются.
 */
public final class GroundItems {
    /**
     * Item entities that do not implement this are skipped by both paths; a value of zero or less
     * counts as no timestamp.
     */
    public interface Aged { long galaxy$droppedAt(); void galaxy$setDroppedAt(long ms); }

    /**
     * 300,000 ms, applied to litter whatever the hour setting is, as long as that setting is
     * positive.
     */
    private static final long LITTER_MS = 5 * 60_000L;
    /**
     * At 20 ticks per second, 600 ticks means a sweep every 30 seconds.
     */
    private static final int SWEEP_TICKS = 600;
    private static int sweepTicks;

    public static boolean isLitter(class_1799 stack) {
        return stack.method_31573(class_3489.field_15528) || stack.method_31573(class_3489.field_15558)
                || stack.method_31574(class_1802.field_8600) || stack.method_31574(class_1802.field_8317)
                || stack.method_31574(class_1802.field_8309) || stack.method_31574(class_1802.field_46250)
                || stack.method_31574(class_1802.field_46249) || stack.method_31574(class_1802.field_42711)
                || stack.method_31574(class_1802.field_43195) || stack.method_31574(class_1802.field_8602)
                || stack.method_31574(class_1802.field_8256) || stack.method_31574(class_1802.field_8689)
                || stack.method_31574(class_1802.field_17523);
    }

    private GroundItems() {
    }

    private static void sweep(MinecraftServer server) {
        // The counter resets before the config check, so a disabled setting is read again only
        // every 600 ticks.
        if (++sweepTicks < SWEEP_TICKS) return;
        sweepTicks = 0;
        int hours = GalaxyConfig.get().groundItemHours;
        if (hours <= 0) return;
        long now = System.currentTimeMillis();
        int removed = 0;
        for (class_3218 world : server.method_3738()) {
            List<class_1542> doomed = new ArrayList<>();
            for (class_1297 entity : world.method_27909()) {
                if (!(entity instanceof class_1542 item)) continue;
                if (!(entity instanceof Aged aged)) continue;
                if (item.method_16914() || !item.method_5805()) continue;
                long at = aged.galaxy$droppedAt();
                if (at <= 0) { aged.galaxy$setDroppedAt(now); continue; }
                // With hours = 2 the limit is 2 × 3,600,000 = 7,200,000 ms. The long multiply
                // keeps large hour counts from overflowing int.
                long limit = isLitter(item.method_6983()) ? LITTER_MS : (long) hours * 3600_000L;
                if (now - at >= limit) doomed.add(item);
            }
            // Discards run after each world's scan, not inside the entity loop.
            for (class_1542 item : doomed) { item.method_31472(); removed++; }
        }
        if (removed > 0) {
            GalaxyMod.LOGGER.debug("[мусор] обход убрал {} лежавших вещей", removed);
        }
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(GroundItems::sweep);

        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (!(entity instanceof class_1542 item)) return;
            if (!(entity instanceof Aged aged)) return;
            int hours = GalaxyConfig.get().groundItemHours;
            if (hours <= 0) return;
            if (item.method_16914() || !item.method_5805()) return;
            long now = System.currentTimeMillis();
            long at = aged.galaxy$droppedAt();
            if (at <= 0) { aged.galaxy$setDroppedAt(now); return; }
            long age = now - at;
            long limit = isLitter(item.method_6983()) ? LITTER_MS : (long) hours * 3600_000L;
            if (age >= limit) {
                item.method_31472();
                GalaxyMod.LOGGER.debug("[мусор] убрал {} после {} мин на земле",
                        item.method_6983().method_7947() + "x" + item.method_6983().method_7909(), age / 60_000);
            }
        });
    }
}
