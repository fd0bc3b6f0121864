/*
 * For each player, builds an NBT snapshot with the bypass status, the spawn-road flags and every
 * zone in the player's world within 192 blocks horizontally, and sends it to that player's client
 * as a ZoneGuardPayload. tick rebuilds the snapshot every 40 ticks and compares it with the last
 * one kept in LAST. It sends only on a change or on every 600th tick. Rights are encoded as bit
 * masks in ZonePermission order.
 */
package ru.pelrabex.galaxy.zone;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.net.ZoneGuardPayload;

/**
 * Рассылает клиенту границы зон рядом с игроком и его права в них.
 * <p>
 * Сервер всё равно проверяет права сам; клиенту это нужно только для подсказок.
 */
public final class ZoneGuard {

    /** Радиус в блоках, в котором зоны уходят клиенту. */
    private static final int REACH = 192;
    /** Как часто пересобирать данные, в тиках. */
    private static final int EVERY_TICKS = 40;
    /** Раз в столько тиков данные шлются даже без изменений. */
    private static final int FORCE_TICKS = 600;

    /**
     * Last snapshot sent, keyed by player UUID. It is shared static state, and entries leave it
     * only through forget.
     */
    private static final Map<UUID, class_2487> LAST = new HashMap<>();

    private ZoneGuard() {}

    /** Шлёт клиенту новые данные, если они изменились или пора переслать их принудительно. */
    public static void tick(class_3222 player, int tickCounter) {
        // tickCounter belongs to the caller. Since 600 is a multiple of 40, forced resends always
        // fall on rebuild ticks. The snapshot is built even when it ends up not being sent.
        if (tickCounter % EVERY_TICKS != 0) return;
        MinecraftServer server = player.method_5682();
        if (server == null) return;
        class_2487 guard = build(player, server);
        class_2487 last = LAST.get(player.method_5667());
        // Compound equality compares contents, so an unchanged neighbourhood costs no packet.
        if (last != null && last.equals(guard) && tickCounter % FORCE_TICKS != 0) return;
        // Stored before sending, so the next comparison is against what was just sent.
        LAST.put(player.method_5667(), guard);
        ServerPlayNetworking.send(player, new ZoneGuardPayload(guard));
    }

    /** Забывает последние отправленные игроку данные. */
    public static void forget(class_3222 player) {
        LAST.remove(player.method_5667());
    }

    private static class_2487 build(class_3222 player, MinecraftServer server) {
        class_2487 guard = new class_2487();
        boolean bypass = ZoneProtection.hasBypass(player);
        guard.method_10556("bypass", bypass);
        boolean overworld = player.method_37908().method_27983() == class_1937.field_25179;
        Zone spawn = SpawnZone.find(server);
        // roadClosed needs all four conditions: overworld, no bypass, Road enabled and a spawn
        // zone. The road-rights keys are written whenever a spawn zone exists, in any world.
        guard.method_10556("roadClosed", overworld && !bypass && Road.enabled() && spawn != null);
        if (spawn != null) {
            guard.method_10569("roadAllowed", allowedIn(spawn, player, bypass));
            guard.method_10556("roadMember", bypass || spawn.isMember(player.method_5667()));
        }
        class_2499 zones = new class_2499();
        String world = player.method_37908().method_27983().method_29177().toString();
        int px = player.method_24515().method_10263();
        int pz = player.method_24515().method_10260();
        for (Zone zone : ZoneManager.get(server).zones()) {
            if (!zone.world().equals(world)) continue;
            ZoneBox box = zone.box();
            // Tests horizontal overlap with a square reaching 192 blocks out from the player on
            // each axis. Height is ignored, so a zone far above or below is still sent.
            if (box.maxX() < px - REACH || box.minX() > px + REACH
                    || box.maxZ() < pz - REACH || box.minZ() > pz + REACH) {
                continue;
            }
            int allowed = allowedIn(zone, player, bypass);
            class_2487 entry = new class_2487();
            // Market zones count as usable and open for everyone. Bypass forces use and open,
            // while own and city depend only on the zone type.
            entry.method_10556("use", bypass || zone.type() == ZoneType.MARKET || zone.isMember(player.method_5667()));
            entry.method_10556("open", bypass || zone.type() == ZoneType.MARKET);
            entry.method_10556("own", zone.type() == ZoneType.HOME || zone.type() == ZoneType.CITY);
            entry.method_10556("city", zone.type() == ZoneType.CITY);
            entry.method_10569("minX", box.minX());
            entry.method_10569("minY", box.minY());
            entry.method_10569("minZ", box.minZ());
            entry.method_10569("sizeX", box.sizeX());
            entry.method_10569("sizeY", box.sizeY());
            entry.method_10569("sizeZ", box.sizeZ());
            entry.method_10569("allowed", allowed);
            entry.method_10582("name", zone.displayName().getString());
            zones.add(entry);
        }
        guard.method_10566("zones", zones);
        return guard;
    }

    /** Битовая маска прав игрока в зоне, по порядку ZonePermission. */
    private static int allowedIn(Zone zone, class_3222 player, boolean bypass) {
        // Bit n stands for the permission with ordinal n, so reordering ZonePermission changes
        // what each bit means to the client. Example: if only ordinals 0 and 2 are allowed, the
        // mask is 0b101 = 5. Bypass sets every bit.
        int allowed = 0;
        for (ZonePermission permission : ZonePermission.values()) {
            if (bypass || zone.can(player.method_5667(), permission)) {
                allowed |= 1 << permission.ordinal();
            }
        }
        return allowed;
    }
}
