/*
 * Mirrors the server's protection rules so the client can tell in advance whether a block action
 * is denied. update replaces the zone boxes and road settings from a tag, and clear resets them.
 * denies and deniesUse look up the zone that owns a position through zoneAt, check the road first
 * or after that zone depending on the method, and return a reason text or null. tell shows such a
 * reason to the player, limited to once every half second.
 */
package ru.pelrabex.galaxy.client;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import ru.pelrabex.galaxy.zone.ZonePermission;

/**
 * Клиентская копия правил защиты зон и дорог: по ней клиент заранее знает,
 * запрещено ли действие с блоком.
 */
@Environment(EnvType.CLIENT)
public final class ZoneGuardClient {
    @Environment(EnvType.CLIENT)
    private record Guarded(int minX, int minY, int minZ, int maxX, int maxY, int maxZ, int allowed, boolean use,
            boolean open, boolean own, boolean city, String name) {
        /**
         * Bounds are inclusive on all three axes, because update stores each maximum as min plus
         * size minus one.
         */
        boolean contains(net.minecraft.class_2338 pos) {
            return pos.method_10263() >= minX && pos.method_10263() <= maxX
                    && pos.method_10260() >= minZ && pos.method_10260() <= maxZ
                    && pos.method_10264() >= minY && pos.method_10264() <= maxY;
        }

        /** Разрешено ли действие: бит с номером права. */
        boolean allows(ZonePermission permission) {
            // One bit per permission, by ordinal: ordinal 3 checks mask 8, so allowed 9 grants
            // ordinals 0 and 3.
            return (allowed & (1 << permission.ordinal())) != 0;
        }

        /** Ранг при перекрытии: зона вне города важнее городской. */
        int rank() {
            return city ? 1 : 0;
        }

        /** Площадь по XZ; из зон равного ранга берётся меньшая. */
        long footprint() {
            // Cast to long before multiplying so large boxes do not overflow; a box from x 0 to 9
            // and z 0 to 4 gives 50.
            return (long) (maxX - minX + 1) * (maxZ - minZ + 1);
        }
    }

    /** Зона, к которой отнесён блок. */
    private static Guarded zoneAt(net.minecraft.class_2338 pos) {
        // The lowest rank wins first, then the smaller footprint; on a full tie the zone listed
        // first stays chosen. Returns null if no box contains pos.
        Guarded best = null;
        for (Guarded zone : zones) {
            if (!zone.contains(pos)) continue;
            if (best == null || zone.rank() < best.rank()
                    || zone.rank() == best.rank() && zone.footprint() < best.footprint())
                best = zone;
        }
        return best;
    }

    private static List<Guarded> zones = List.of();
    private static boolean roadClosed;
    private static int roadAllowed;
    private static boolean roadMember;
    /**
     * Shared across calls to tell and not reset by clear.
     */
    private static long lastToldAt;

    private ZoneGuardClient() {}

    public static void update(net.minecraft.class_2487 guard) {
        roadClosed = guard.method_10577("roadClosed");
        roadAllowed = guard.method_10550("roadAllowed");
        roadMember = guard.method_10577("roadMember");
        List<Guarded> parsed = new java.util.ArrayList<>();
        net.minecraft.class_2499 list = guard.method_10554("zones", 10);
        for (int i = 0; i < list.size(); i++) {
            net.minecraft.class_2487 entry = list.method_10602(i);
            int minX = entry.method_10550("minX");
            int minY = entry.method_10550("minY");
            int minZ = entry.method_10550("minZ");
            // The tag carries sizes, and they are turned into inclusive maximums here: minX 10
            // with sizeX 5 gives maxX 14.
            parsed.add(new Guarded(minX, minY, minZ,
                    minX + entry.method_10550("sizeX") - 1,
                    minY + entry.method_10550("sizeY") - 1,
                    minZ + entry.method_10550("sizeZ") - 1,
                    entry.method_10550("allowed"),
                    entry.method_10577("use"),
                    entry.method_10577("open"), entry.method_10577("own"),
                    entry.method_10577("city"), entry.method_10558("name")));
        }
        zones = List.copyOf(parsed);
    }

    /**
     * After this, zoneAt always returns null and every road check passes, so nothing is denied
     * until the next update.
     */
    public static void clear() {
        zones = List.of();
        roadClosed = false;
        roadAllowed = 0;
        roadMember = false;
    }

    /** Причина запрета действия на блоке или {@code null}, если оно разрешено. */
    public static net.minecraft.class_2561 denies(net.minecraft.class_2338 pos, ZonePermission permission) {
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        boolean overworld = client.field_1687 != null
                && client.field_1687.method_27983() == net.minecraft.class_1937.field_25179;
        // The road is checked before any zone, and only in the overworld while roads are closed; a
        // block on a closed road is denied even inside a zone that would allow it.
        if (overworld && roadClosed && ru.pelrabex.galaxy.zone.Road.onRoad(pos.method_10263(), pos.method_10260()))
            return net.minecraft.class_2561.method_43471("galaxy.road.protected");
        Guarded zone = zoneAt(pos);
        // Blocks outside every zone, or in a zone whose bit for this permission is set, fall
        // through to null.
        if (zone != null && !zone.allows(permission))
            return net.minecraft.class_2561.method_43469("galaxy.zone.protected", zone.name());
        return null;
    }

    /**
     * Причина запрета взаимодействия с блоком или {@code null}, если можно.
     * <p>{@code ownBlock} - блок из тех, что защищает только зона с флагом {@code own}.
     * Если {@code permission} задан, решает его бит; иначе - флаг {@code use} зоны
     * или членство на дороге.</p>
     */
    public static net.minecraft.class_2561 deniesUse(net.minecraft.class_2338 pos, boolean ownBlock, ZonePermission permission) {
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        boolean overworld = client.field_1687 != null
                && client.field_1687.method_27983() == net.minecraft.class_1937.field_25179;
        boolean road = overworld && ru.pelrabex.galaxy.zone.Road.onRoad(pos.method_10263(), pos.method_10260());
        Guarded zone = zoneAt(pos);
        if (zone == null) {
            // With no zone, the road only protects when the block is a general one, the position
            // is on the road and roads are closed.
            if (ownBlock || !road || !roadClosed) return null;
            // Without a permission, road members may use it; with one, its bit in roadAllowed
            // decides, as in Guarded.allows.
            boolean allowed = permission == null ? roadMember : (roadAllowed & (1 << permission.ordinal())) != 0;
            return allowed ? null : net.minecraft.class_2561.method_43471("galaxy.road.protected");
        }
        // Blocks that only own zones protect pass freely through zones without that flag, before
        // open or permission checks.
        if (ownBlock && !zone.own()) return null;
        if (zone.open()) return null;             // открытая зона доступна всем
        boolean allowed = permission == null ? zone.use() : zone.allows(permission);
        if (allowed) return null;
        // Inside a zone the road reason is still preferred when the position is also on the road,
        // even if the road is open.
        return road ? net.minecraft.class_2561.method_43471("galaxy.road.protected")
                : net.minecraft.class_2561.method_43469("galaxy.zone.protected", zone.name());
    }

    /** Показывает причину отказа над хотбаром, не чаще раза в полсекунды. */
    public static void tell(net.minecraft.class_1657 player, net.minecraft.class_2561 why) {
        long now = System.currentTimeMillis();
        // Repeated denials within 500 ms are dropped, so holding a key does not flood the message
        // line.
        if (now - lastToldAt < 500) return;
        // The time is stored before the player check, so a call without a player still starts the
        // half-second pause.
        lastToldAt = now;
        net.minecraft.class_310 client = net.minecraft.class_310.method_1551();
        if (client.field_1724 != null)
            client.field_1724.method_7353(why.method_27661()
                    .method_27692(net.minecraft.class_124.field_1061), true);
    }
}
