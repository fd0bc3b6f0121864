/*
 * Turns the positions hit by an explosion into notices for zone owners, at most one per owner and
 * at most three owners. report samples the hit positions one chunk at a time and looks up the zone
 * at each through ZoneProtection. It skips zones owned by the entity behind the blast. For each
 * zone found it then calls FleeGuard.explosion and sends a notice through Notify.offline, worded
 * with the label from what().
 */
package ru.pelrabex.galaxy.zone;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1541;
import net.minecraft.class_1548;
import net.minecraft.class_1701;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.entity.PlutoniumBombEntity;
import ru.pelrabex.galaxy.guard.FleeGuard;
import ru.pelrabex.galaxy.item.PlutoniumBombItem;
import ru.pelrabex.galaxy.site.Notify;

/**
 * Оповещает владельцев зон о взрывах в их зонах.
 */
public final class ZoneBoom {

    /** Сколько блоков из списка взрыва проверять. */
    private static final int PROBE = 96;
    /** Больше стольких зон за один взрыв не оповещаем. */
    private static final int ZONES = 3;

    private ZoneBoom() {}

    /**
     * Returns early when there is no server or the list is empty. blamed is the source entity's
     * UUID, so an owner with that same UUID is never told. A null source blames nobody.
     */
    public static void report(class_1937 world, class_1297 source, List<class_2338> hit) {
        MinecraftServer server = world.method_8503();
        if (server == null || hit.isEmpty()) return;
        UUID blamed = source == null ? null : source.method_5667();
        Map<UUID, Zone> found = new HashMap<>();
        Set<Long> seen = new HashSet<>();
        int probed = 0;
        for (class_2338 pos : hit) {
            // probed counts every list entry, including same-chunk repeats that get skipped, so at
            // most 96 entries are looked at. The loop also stops as soon as three owners are
            // found.
            if (probed++ >= PROBE || found.size() >= ZONES) break;
            // Проверяем не больше одного блока на чанк.
            long cell = ((long) (pos.method_10263() >> 4) << 32) | (pos.method_10260() >> 4) & 0xFFFFFFFFL;
            if (!seen.add(cell)) continue;
            Zone zone = ZoneProtection.zoneAt(world, pos);
            if (zone == null || zone.owner() == null || zone.owner().equals(blamed)) continue;
            // Keyed by owner, so a later zone of the same owner is ignored and only the first one
            // met is reported.
            found.putIfAbsent(zone.owner(), zone);
        }
        for (Zone zone : found.values()) {
            FleeGuard.explosion(zone, source);
            Notify.offline(server, zone.owner(), zone.ownerName(), "boom", "В твоей зоне «" + zone.displayName().getString()
                    + "» взрыв: " + what(source) + ". Приват от взрывов не защищает - сходи посмотри.");
        }
    }

    /**
     * Checks the types in a fixed order and falls back to the entity's own name. The nuclear
     * variant is considered only for the first type.
     */
    private static String what(class_1297 source) {
        if (source == null) return "неизвестно чем";
        if (source instanceof class_1548) return PlutoniumBombItem.nuclear(source)
                ? "ядерный крипер" : "крипер";
        if (source instanceof class_1701) return "вагонетка с динамитом";
        if (source instanceof PlutoniumBombEntity) return "плутониевая бомба";
        if (source instanceof class_1541) return "динамит";
        return source.method_5477().getString();
    }
}
