/*
 * Server-wide zone store, kept as saved data of the overworld. It holds the live zones, an archive
 * of removed ones, and counters for new ids. get loads it and, once per loaded instance,
 * reconciles the zones with ZoneRightsLedger. Lookups such as zoneAt, findConflict and cityAround
 * scan the list linearly. Each change calls method_80 so the state is written on the next save,
 * and fromNbt drops zones from other worlds and repairs the counters.
 */
package ru.pelrabex.galaxy.zone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_4284;
import net.minecraft.class_5321;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Все зоны сервера. Хранятся в сейвдате обычного мира; зоны других измерений при загрузке отбрасываются.
 */
public class ZoneManager extends class_18 {
    private static final String KEY = "galaxy_zones";
    private static final class_18.class_8645<ZoneManager> TYPE = new class_18.class_8645<ZoneManager>(ZoneManager::new, ZoneManager::fromNbt, class_4284.field_45077);

    private final List<Zone> zones = new ArrayList<Zone>();
    private int nextId = 1;
    private final List<Archived> archive = new ArrayList<Archived>();
    private int nextArchiveId = 1;
    /**
     * Not saved, so it is false after every load and the ledger is applied again to the freshly
     * loaded zones.
     */
    private boolean ledgerApplied;

    /**
     * Хранилище зон; при первом обращении применяет к зонам журнал прав.
     */
    public static ZoneManager get(MinecraftServer server) {
        ZoneManager manager = server.method_30002().method_17983().method_17924(TYPE, KEY);
        if (!manager.ledgerApplied) {
            // Set before the loop, so the reconciliation runs once per instance. Any zone the
            // ledger changes marks the state for saving, and retainBuilders then receives the full
            // zone list.
            manager.ledgerApplied = true;
            ZoneRightsLedger ledger = ZoneRightsLedger.get(server);
            for (Zone zone : manager.zones) {
                if (zone.applyLedger(ledger)) manager.method_80();
            }
            ledger.retainBuilders(manager.zones);
        }
        return manager;
    }

    /**
     * Read-only view. Changes must go through add and remove so that nextId and the save flag stay
     * in step.
     */
    public List<Zone> zones() {
        return Collections.unmodifiableList(zones);
    }

    public boolean isEmpty() {
        return zones.isEmpty();
    }

    public Zone byId(int id) {
        for (Zone zone : zones) {
            if (zone.id() == id) return zone;
        }
        return null;
    }

    /**
     * Зона, действующая в точке. Обычная зона важнее города.
     * При равенстве проигрывает та, что больше площадью.
     */
    public Zone zoneAt(class_5321<class_1937> world, class_2338 pos) {
        Zone best = null;
        for (Zone zone : zones) {
            if (!zone.contains(world, pos)) continue;
            // Lower rank wins, with cities ranking after every other type. Among equal ranks the
            // smaller footprint wins, and an exact tie keeps the earlier zone. Example: a home
            // with footprint 100 inside a city beats the city, and of two homes with footprints 25
            // and 100, the 25 one wins.
            if (best == null || rank(zone) < rank(best)
                    || (rank(zone) == rank(best) && zone.box().footprint() < best.box().footprint())) {
                best = zone;
            }
        }
        return best;
    }

    private static int rank(Zone zone) {
        return zone.type() == ZoneType.CITY ? 1 : 0;
    }

    public List<Zone> ownedBy(UUID owner) {
        List<Zone> result = new ArrayList<Zone>();
        for (Zone zone : zones) {
            if (zone.isOwner(owner)) result.add(zone);
        }
        return result;
    }

    /** Число зон владельца данного типа; world == null - во всех мирах. */
    public int countOwned(UUID owner, ZoneType type, String world) {
        int count = 0;
        for (Zone zone : zones) {
            if (!zone.isOwner(owner) || zone.type() != type) continue;
            if (world == null || zone.world().equals(world)) count++;
        }
        return count;
    }

    /** Первая зона, с которой кандидат пересекается недопустимо, или null. */
    public Zone findConflict(Zone candidate, UUID placer) {
        for (Zone zone : zones) {
            // Skipping by id means a zone already in the list is not matched against itself.
            if (zone.id() == candidate.id() || !zone.intersects(candidate)) continue;
            // Only full containment across the city boundary is allowed: a non-city zone fully
            // inside a city, or a city fully covering a non-city zone where placer is null or a
            // member. Any other overlap returns the first such zone in list order, including two
            // cities or any partial overlap.
            if (zone.type() == ZoneType.CITY && candidate.type() != ZoneType.CITY && candidate.isInside(zone)) continue;
            // Город поверх целиком вложенной зоны допустим, если ставящий в ней состоит или не задан.
            if (candidate.type() == ZoneType.CITY && zone.type() != ZoneType.CITY && zone.isInside(candidate)
                    && (placer == null || zone.isMember(placer))) continue;
            return zone;
        }
        return null;
    }

    /** Город, внутри которого целиком лежит кандидат, или null. */
    public Zone cityAround(Zone candidate) {
        for (Zone zone : zones) {
            // Returns the first matching city in list order, so with nested cities the result
            // depends on that order.
            if (zone.id() != candidate.id() && zone.type() == ZoneType.CITY && candidate.isInside(zone)) return zone;
        }
        return null;
    }

    public int nextId() {
        return nextId;
    }

    public void add(Zone zone) {
        zones.add(zone);
        // Keeps nextId above every stored id, even for a zone made with a larger id. Example:
        // adding id 7 while nextId is 3 makes it 8. nextId() only reads the counter; it advances
        // when a zone with that id is added.
        nextId = Math.max(nextId, zone.id() + 1);
        this.method_80();
    }

    public void remove(Zone zone) {
        // Marks the state for saving even if the zone was not in the list. nextId is never
        // lowered, so removed ids are not reused.
        zones.remove(zone);
        this.method_80();
    }

    public record Archived(int id, long removedAt, String reason, int refund, class_2487 zone) {
        /**
         * Only entries whose reason is not "owner" and that have no refund are restorable.
         */
        public boolean restorable() {
            return !"owner".equals(reason) && refund == 0;
        }
    }

    /** Снимает зону, сохраняя её копию в архиве. */
    public void remove(Zone zone, String reason, int refund) {
        // The snapshot is taken with toNbt before removal, and archive ids come from their own
        // counter.
        archive.add(new Archived(nextArchiveId++, System.currentTimeMillis(), reason, refund, zone.toNbt()));
        remove(zone);
        pruneArchive();
    }

    /** Архив, новые записи первыми. */
    public List<Archived> archive() {
        // Entries are appended in removal order, so reversing the copy puts the newest first.
        // Pruning first leaves expired entries out.
        pruneArchive();
        List<Archived> out = new ArrayList<Archived>(archive);
        Collections.reverse(out);
        return out;
    }

    public Archived archived(int id) {
        for (Archived entry : archive) {
            if (entry.id() == id) return entry;
        }
        return null;
    }

    public void dropArchived(Archived entry) {
        // Marks the state for saving only when the entry was present.
        if (archive.remove(entry)) this.method_80();
    }

    private void pruneArchive() {
        // Retention is at least one day, and the long literal keeps the product from overflowing.
        // Example: 7 days gives 604,800,000 ms, and 0 days counts as 1.
        long keep = Math.max(1, GalaxyConfig.get().zoneArchiveDays) * 86_400_000L;
        long now = System.currentTimeMillis();
        if (archive.removeIf(entry -> now - entry.removedAt() > keep)) this.method_80();
    }

    /**
     * Writes the zones, nextId, each archive entry's fields with its zone snapshot, and
     * nextArchiveId. fromNbt reads the same keys back.
     */
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registryLookup) {
        class_2499 list = new class_2499();
        for (Zone zone : zones) {
            list.add(zone.toNbt());
        }
        nbt.method_10566("zones", list);
        nbt.method_10569("nextId", this.nextId);
        class_2499 gone = new class_2499();
        for (Archived entry : archive) {
            class_2487 tag = new class_2487();
            tag.method_10569("id", entry.id());
            tag.method_10544("removedAt", entry.removedAt());
            tag.method_10582("reason", entry.reason());
            tag.method_10569("refund", entry.refund());
            tag.method_10566("zone", entry.zone());
            gone.add(tag);
        }
        nbt.method_10566("archive", gone);
        nbt.method_10569("nextArchiveId", this.nextArchiveId);
        return nbt;
    }

    private static ZoneManager fromNbt(class_2487 nbt, class_7225.class_7874 registryLookup) {
        ZoneManager manager = new ZoneManager();
        // Type 10 asks for a list of compounds.
        class_2499 list = nbt.method_10554("zones", 10);
        int dropped = 0;
        for (int i = 0; i < list.size(); ++i) {
            Zone zone = Zone.fromNbt(list.method_10602(i));
            // Зоны держим только в обычном мире.
            if (!zone.world().equals(class_1937.field_25179.method_29177().toString())) {
                ++dropped;
                continue;
            }
            manager.zones.add(zone);
        }
        if (dropped > 0) {
            GalaxyMod.LOGGER.info("[зоны] выброшено зон вне обычного мира: {}", dropped);
            // Marked for saving so the dropped zones also leave the stored data on the next save.
            manager.method_80();
        }
        // Stored counters are floored at 1 and later raised past the largest loaded id, so a stale
        // or missing counter cannot hand out an id already in use.
        manager.nextId = Math.max(1, nbt.method_10550("nextId"));
        // Archived zones are kept whatever world they name.
        class_2499 gone = nbt.method_10554("archive", 10);
        for (int i = 0; i < gone.size(); ++i) {
            class_2487 tag = gone.method_10602(i);
            manager.archive.add(new Archived(tag.method_10550("id"), tag.method_10537("removedAt"),
                    tag.method_10558("reason"), tag.method_10550("refund"), tag.method_10562("zone")));
        }
        manager.nextArchiveId = Math.max(1, nbt.method_10550("nextArchiveId"));
        for (Archived entry : manager.archive) {
            manager.nextArchiveId = Math.max(manager.nextArchiveId, entry.id() + 1);
        }
        for (Zone zone : manager.zones) {
            manager.nextId = Math.max(manager.nextId, zone.id() + 1);
        }
        return manager;
    }
}
