/*
 * Caches, per entity id, the back item, the head item and a station string reported for other
 * players, in three static maps that update() fills. worn and wornHead answer for the local player
 * from its own equipment and for other entities from the maps. station returns "" for unknown ids,
 * and clear() empties all three maps.
 */
package ru.pelrabex.galaxy.client;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.equip.EquipSlot;

/**
 * What other players wear on their backs and heads, as far as this client has
 * been told. Our own equipment is always read from the local player.
 */
@Environment(EnvType.CLIENT)
public final class ClientBackpacks {

    private static final Map<Integer, class_1792> WORN = new HashMap<>();
    private static final Map<Integer, class_1792> HEADS = new HashMap<>();
    private static final Map<Integer, String> STATIONS = new HashMap<>();

    private ClientBackpacks() {}

    /**
     * Each call replaces all three entries for the entity. An empty or unresolvable id removes
     * that entry instead.
     */
    public static void update(int entityId, String itemId, String headId, String station) {
        put(WORN, entityId, itemId);
        put(HEADS, entityId, headId);
        if (station.isEmpty()) {
            STATIONS.remove(entityId);
        } else {
            STATIONS.put(entityId, station);
        }
    }

    public static String station(int entityId) {
        String station = STATIONS.get(entityId);
        return station == null ? "" : station;
    }

    private static void put(Map<Integer, class_1792> table, int entityId, String itemId) {
        // A null from method_12829, a null registry result, or field_8162 all remove the entry, so
        // the maps hold only resolved items other than field_8162.
        class_2960 id = itemId.isEmpty() ? null : class_2960.method_12829(itemId);
        class_1792 item = id == null ? null : class_7923.field_41178.method_10223(id);
        if (item == null || item == class_1802.field_8162) {
            table.remove(entityId);
        } else {
            table.put(entityId, item);
        }
    }

    /** Item the entity is wearing on the back, or {@link class_1799#field_8037}. */
    public static class_1799 worn(int entityId) {
        class_310 client = class_310.method_1551();
        // The local player's own id is answered from its equipment, even if a map also holds an
        // entry for that id.
        if (client.field_1724 != null && client.field_1724.method_5628() == entityId) {
            return ((GalaxyPlayerDataHolder) client.field_1724).galaxy$getEquipment().get(EquipSlot.BACKPACK);
        }
        class_1792 item = WORN.get(entityId);
        // A new class_1799 is built on each call, so changing it does not touch the cache.
        return item == null ? class_1799.field_8037 : new class_1799(item);
    }

    public static class_1799 wornHead(int entityId) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null && client.field_1724.method_5628() == entityId) {
            return ((GalaxyPlayerDataHolder) client.field_1724).galaxy$getEquipment().get(EquipSlot.HEAD);
        }
        class_1792 item = HEADS.get(entityId);
        return item == null ? class_1799.field_8037 : new class_1799(item);
    }

    public static void clear() {
        WORN.clear();
        HEADS.clear();
        STATIONS.clear();
    }
}
