package ru.pelrabex.galaxy.block.factory;

import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.zone.SpawnZone;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneManager;
import ru.pelrabex.galaxy.zone.ZoneRent;
import ru.pelrabex.galaxy.zone.ZoneType;

/** Rules for how many factories a zone keeps working. */
public final class FactoryLimits {
    private FactoryLimits() {}

    /** How many factories the zone allows given its rent and tax state (0 = none). */
    public static int allowed(MinecraftServer server, Zone zone) {
        if (zone == null) return 0;
        GalaxyConfig config = GalaxyConfig.get();
        // An expired rent or an unpaid tax overrides the zone type, so even a spawn or market zone
        // then gets factoriesWhenUnpaid.
        if (ZoneRent.expired(zone) || ZoneRent.taxUnpaid(server, zone)) return config.factoriesWhenUnpaid;
        return switch (zone.type()) {
            case CITY -> config.factoriesPerCity;
            case HOME -> config.factoriesPerHome;
            // Market and spawn zones never allow factories on their own terms.
            case MARKET, SPAWN -> 0;
        };
    }

    public static boolean inCity(class_1937 world, class_2338 pos) {
        MinecraftServer server = world.method_8503();
        if (server == null) return false;
        Zone z = ZoneManager.get(server).zoneAt(world.method_27983(), pos);
        return z != null && z.type() == ZoneType.CITY;
    }

    /** Inside a city zone, the spawn area or a spawn zone. */
    public static boolean inCityOrSpawn(class_1937 world, class_2338 pos) {
        // The city check comes first; the spawn-zone lookup below is only reached when neither
        // matches.
        if (inCity(world, pos) || SpawnZone.inside(world, pos)) return true;
        MinecraftServer server = world.method_8503();
        if (server == null) return false;
        Zone z = ZoneManager.get(server).zoneAt(world.method_27983(), pos);
        return z != null && z.type() == ZoneType.SPAWN;
    }

    /**
     * Whether this factory sits within the zone's allowance — and so works. Outside every zone
     * and in spawn zones this follows {@code factoriesOutsideZones}.
     * Within a zone the first {@link #allowed} factories (ordered by placement) work;
     * an unregistered position works while the zone still has room.
     */
    public static boolean working(class_1937 world, class_2338 pos) {
        MinecraftServer server = world.method_8503();
        if (server == null) return false;
        Zone zone = ZoneManager.get(server).zoneAt(world.method_27983(), pos);
        // Spawn zones are treated like open land, so a spawn factory never depends on allowed().
        if (zone == null || zone.type() == ZoneType.SPAWN) return GalaxyConfig.get().factoriesOutsideZones;
        int allowed = allowed(server, zone);
        if (allowed <= 0) return false;
        List<class_2338> inside = FactoryRegistry.get(world).factoriesInside(zone.box());
        // Rank is the position's index among counted factories in placement order; cores are
        // excluded, so they never take a slot.
        int rank = inside.indexOf(pos);
        // With allowed 2 and inside [a, b, c], a and b work and c does not; an unregistered
        // position works only while fewer than 2 are registered.
        return rank < 0 ? inside.size() < allowed : rank < allowed;
    }

    /**
     * Counts only factories, not cores, of the zone's own world; a null server or zone gives 0.
     */
    public static int count(MinecraftServer server, Zone zone) {
        if (server == null || zone == null) return 0;
        class_3218 world = server.method_3847(class_5321.method_29179(class_7924.field_41223,
                class_2960.method_60654(zone.world())));
        return world == null ? 0 : FactoryRegistry.get(world).factoriesInside(zone.box()).size();
    }
}
