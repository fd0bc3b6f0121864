/*
 * Keeps the last zone tag the server sent and turns parts of it into records: the current zone,
 * the nearby plots and the player's own plots. update must run before the readers mean anything,
 * because until then info is an empty tag and received reports false. Most getters read one key of
 * info straight away, so they always reflect the latest update. update also passes the road shape
 * to Road, so road checks on the client match the server.
 */
package ru.pelrabex.galaxy.client;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneType;

/**
 * Клиентский снимок состояния земель, присланный сервером.
 */
@Environment(EnvType.CLIENT)
public final class ZoneClientState {
    @Environment(EnvType.CLIENT)
    public record Nearby(int minX, int minZ, int sizeX, int sizeZ, boolean mine, String owner) {
        /**
         * Half-open ranges on both axes: with minX 10 and sizeX 5, x from 10 to 14 overlaps and x
         * 15 does not.
         */
        public boolean overlaps(int x, int z) {
            return x >= minX && x < minX + sizeX && z >= minZ && z < minZ + sizeZ;
        }
    }

    /** Участок игрока. */
    @Environment(EnvType.CLIENT)
    public record Owned(String name, String type, String world, int minX, int minZ,
                        int sizeX, int sizeZ, int rentDays) {
        /**
         * Integer division rounds the half size down: minX 10 and sizeX 5 give a center of 12.
         */
        public int centerX() { return minX + sizeX / 2; }

        public int centerZ() { return minZ + sizeZ / 2; }

        /** Имя участка, а для безымянного - название его типа. */
        public net.minecraft.class_2561 title() {
            // An empty name falls back to a translation key built from the type, for example
            // galaxy.zone.type. followed by the type id; any other name is shown as it is.
            return name.isEmpty() ? net.minecraft.class_2561.method_43471("galaxy.zone.type." + type)
                    : net.minecraft.class_2561.method_43470(name);
        }
    }

    /**
     * Starts as an empty tag, so received reads false and the boolean and int getters read false
     * and 0 until update runs.
     */
    private static net.minecraft.class_2487 info = new net.minecraft.class_2487();
    private static Zone zone = null;
    private static List<Nearby> nearby = List.of();
    private static List<Owned> owned = List.of();
    /**
     * Changes only when an update carries a road entry; otherwise it keeps its last value, which
     * is 0 before any road arrives.
     */
    private static int bufferHalf;

    private ZoneClientState() {}

    /**
     * The whole tag replaces info first, so every getter switches to the new data at once, even if
     * parsing further down fails.
     */
    public static void update(net.minecraft.class_2487 tag) {
        info = tag;
        // If hasZone is missing or false, the zone is cleared to null instead of keeping the
        // previous one.
        zone = tag.method_10577("hasZone") ? Zone.fromNbt(tag.method_10562("zone")) : null;
        List<Nearby> parsed = new java.util.ArrayList<>();
        net.minecraft.class_2499 list = tag.method_10554("nearby", 10);
        for (int i = 0; i < list.size(); i++) {
            net.minecraft.class_2487 entry = list.method_10602(i);
            parsed.add(new Nearby(entry.method_10550("minX"), entry.method_10550("minZ"),
                    entry.method_10550("sizeX"), entry.method_10550("sizeZ"),
                    entry.method_10577("mine"), entry.method_10558("owner")));
        }
        // The parsed list is stored as an unmodifiable copy, so callers of nearby cannot change
        // the shared state.
        nearby = List.copyOf(parsed);
        List<Owned> mine = new java.util.ArrayList<>();
        net.minecraft.class_2499 ownedList = tag.method_10554("owned", 10);
        for (int i = 0; i < ownedList.size(); i++) {
            net.minecraft.class_2487 entry = ownedList.method_10602(i);
            mine.add(new Owned(entry.method_10558("name"), entry.method_10558("type"),
                    entry.method_10558("world"), entry.method_10550("minX"), entry.method_10550("minZ"),
                    entry.method_10550("sizeX"), entry.method_10550("sizeZ"),
                    entry.method_10550("rentDays")));
        }
        owned = List.copyOf(mine);
        // Фигура дорог приходит с сервера, чтобы клиент считал дороги так же.
        if (tag.method_10545("road")) {
            // Road.use is only called when the tag has a road entry, so an update without one
            // leaves the earlier shape and bufferHalf in place.
            net.minecraft.class_2487 road = tag.method_10562("road");
            ru.pelrabex.galaxy.zone.Road.use(new ru.pelrabex.galaxy.zone.Road.Shape(
                    road.method_10577("enabled"), road.method_10550("halfWidth"), road.method_10550("reach"),
                    road.method_10577("ringEnabled"), road.method_10550("ringRadius"),
                    road.method_10577("pathsEnabled"), road.method_10550("pathHalfWidth"),
                    road.method_10550("pathInner"), road.method_10550("spawnHalf")));
            bufferHalf = road.method_10550("bufferHalf");
        }
    }


    public static int bufferHalf() {
        return bufferHalf;
    }

    /** Участки игрока. */
    public static List<Owned> owned() {
        return owned;
    }

    /** Стоит ли игрок на дороге. */
    public static boolean onRoad() {
        return info.method_10577("onRoad");
    }

    /** Находится ли игрок в логове. */
    public static boolean inLair() {
        return info.method_10577("inLair");
    }

    /** Находится ли игрок на арене. */
    public static boolean inArena() {
        return info.method_10577("inArena");
    }

    /** Логово: {x, z, r} или null, если его нет. */
    public static int[] lairCircle() {
        // Presence of lairR alone decides whether a lair exists; lairX and lairZ are read without
        // their own check.
        if (!info.method_10545("lairR")) return null;
        return new int[]{info.method_10550("lairX"), info.method_10550("lairZ"), info.method_10550("lairR")};
    }

    /** Арена: {x, z, r} или null, если её нет. */
    public static int[] arenaCircle() {
        if (!info.method_10545("arenaR")) return null;
        return new int[]{info.method_10550("arenaX"), info.method_10550("arenaZ"), info.method_10550("arenaR")};
    }

    /** Жуткая зона {minX, minZ, maxX, maxZ} или null, если её нет. */
    public static int[] spookyBox() {
        // Unlike the lair and arena, the spooky box depends on the spooky flag, not on whether its
        // coordinate keys are present.
        if (!info.method_10577("spooky")) return null;
        return new int[]{info.method_10550("spookyMinX"), info.method_10550("spookyMinZ"),
                info.method_10550("spookyMaxX"), info.method_10550("spookyMaxZ")};
    }

    /** Находится ли игрок в зоне гонок. */
    public static boolean inRaces() {
        return info.method_10577("inRaces");
    }

    /** Находится ли игрок в зоне объединений. */
    public static boolean inUnions() {
        return info.method_10577("inUnions");
    }

    /** Квадратные зоны {x, z, r}: гонки, объединения и рынок, если они присланы. */
    public static java.util.List<int[]> squares() {
        // A new list is built on each call, in the fixed order races, unions, market, with one
        // entry for each radius key that is present.
        java.util.List<int[]> found = new java.util.ArrayList<>();
        if (info.method_10545("racesR"))
            found.add(new int[]{info.method_10550("racesX"), info.method_10550("racesZ"), info.method_10550("racesR")});
        if (info.method_10545("unionsR"))
            found.add(new int[]{info.method_10550("unionsX"), info.method_10550("unionsZ"), info.method_10550("unionsR")});
        if (info.method_10545("marketR"))
            found.add(new int[]{info.method_10550("marketX"), info.method_10550("marketZ"), info.method_10550("marketR")});
        return found;
    }

    public static Zone zone() {
        return zone;
    }

    public static List<Nearby> nearby() {
        return nearby;
    }

    public static boolean received() {
        // Before the first update info is the empty starting tag, so this is false; any non-empty
        // tag from the server makes it true.
        return !info.method_33133();
    }

    public static boolean isOwner() {
        return info.method_10577("isOwner");
    }

    public static boolean isMayor() {
        return info.method_10577("isMayor");
    }

    public static int buildLevel() {
        return info.method_10550("buildLevel");
    }

    public static int minSide() {
        // Never returns less than 1, so a missing or zero value cannot give a side limit of 0.
        return Math.max(1, info.method_10550("minSide"));
    }

    public static int maxSide(ZoneType type) {
        // City and spawn zones use the separate city maximum; every other type uses maxSide, and
        // both are raised to at least 1.
        boolean fullSize = type == ZoneType.CITY || type == ZoneType.SPAWN;
        return Math.max(1, fullSize ? info.method_10550("cityMaxSide") : info.method_10550("maxSide"));
    }

    public static boolean isOperator() {
        return info.method_10577("operator");
    }

    /** Нижняя граница мира; без данных с сервера -64. */
    public static int worldBottom() {
        return info.method_10545("worldBottom") ? info.method_10550("worldBottom") : -64;
    }

    public static int worldHeight() {
        return info.method_10545("worldHeight") ? info.method_10550("worldHeight") : 384;
    }

    public static int minLevel(ZoneType type) {
        return info.method_10550("minLevel_" + type.id());
    }

    public static int limit(ZoneType type) {
        return info.method_10550("limit_" + type.id());
    }

    public static int owned(ZoneType type) {
        return info.method_10550("owned_" + type.id());
    }

    public static boolean canCreate(ZoneType type) {
        // Types players cannot claim need operator status as well as room under the limit; the
        // rest need enough build level. With no counts sent, owned and limit are both 0, so 0 < 0
        // is false and nothing can be created.
        if (!type.playerClaimable()) return isOperator() && owned(type) < limit(type);
        return buildLevel() >= minLevel(type) && owned(type) < limit(type);
    }

    /** Цена зоны на клиенте не считается - всегда 0. */
    public static double cost(ZoneType type, int longestSide) {
        return 0.0;
    }

    /** Цена города по его площади, не меньше 1. */
    public static int cityPrice(int sizeX, int sizeZ) {
        int perGold = Math.max(1, info.method_10550("cityAreaPerGold"));
        // The product is taken as long so large sides do not overflow int. A 100 by 100 city with
        // 1000 area per gold costs 10; 20 by 20 gives 400 / 1000 = 0, which is raised to 1.
        return (int) Math.max(1, (long) sizeX * sizeZ / perGold);
    }

    public static int cityMinSide() {
        return info.method_10550("cityMinSide");
    }

    public static boolean rentEnabled() {
        return info.method_10577("rentEnabled");
    }

    /** Относится ли аренда к текущей зоне. */
    public static boolean rentApplies() {
        return info.method_10577("rentApplies");
    }

    public static int rentPrice() {
        return info.method_10550("rentPrice");
    }

    public static int factories() {
        return info.method_10550("factories");
    }

    public static double taxPerDay() {
        return info.method_10574("taxPerDay");
    }

    public static int taxPerPeriod() {
        return info.method_10550("taxPerPeriod");
    }

    public static int factoryLimit() {
        return info.method_10550("factoryLimit");
    }

    public static double rentPerDay() {
        return info.method_10574("rentPerDay");
    }

    public static int rentMaxDaysAhead() {
        // Kept at least 1 like rentPeriodDays below, while rentMaxPeriods and rentWarnDays may
        // come back as 0.
        return Math.max(1, info.method_10550("rentMaxDaysAhead"));
    }

    public static int rentPeriodDays() {
        return Math.max(1, info.method_10550("rentPeriodDays"));
    }

    public static int rentMaxPeriods() {
        return info.method_10550("rentMaxPeriods");
    }

    public static int rentWarnDays() {
        return info.method_10550("rentWarnDays");
    }
}
