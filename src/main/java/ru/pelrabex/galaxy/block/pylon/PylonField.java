/*
 * Keeps, for each dimension, the synthesizers that recently reported in, each tagged with the zone
 * it stood in when it last called note. powering drops entries older than STALE_TICKS, keeps the
 * pylons whose square covers the position and whose zone contains it, and returns the generator
 * with the most battery charge. forget removes an entry at once; otherwise entries expire lazily
 * during powering.
 */
package ru.pelrabex.galaxy.block.pylon;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_5321;

import ru.pelrabex.galaxy.block.collider.ColliderGeneratorBlockEntity;
import ru.pelrabex.galaxy.zone.SpawnZone;
import ru.pelrabex.galaxy.zone.Zone;
import ru.pelrabex.galaxy.zone.ZoneManager;
import ru.pelrabex.galaxy.zone.ZoneType;

public final class PylonField {

    /**
     * An entry not refreshed by note within 200 ticks is removed the next time powering walks the
     * map.
     */
    private static final long STALE_TICKS = 200L;

    /**
     * Sentinel values stored in Seen.area next to city zone ids.
     */
    private static final int SPAWN_AREA = -1;

    private static final int NO_AREA = Integer.MIN_VALUE;

    private record Seen(long at, int area) {
    }

    /**
     * Keyed by dimension key, then by synthesizer position.
     */
    private static final Map<class_5321<class_1937>, Map<class_2338, Seen>> ACTIVE = new HashMap<>();

    private PylonField() {
    }

    public static void note(class_3218 world, class_2338 synthesizer) {
        // Each call replaces the previous entry, and the zone is worked out again at this moment.
        ACTIVE.computeIfAbsent(world.method_27983(), key -> new HashMap<>())
                .put(synthesizer.method_10062(), new Seen(world.method_8510(), areaOf(world, synthesizer)));
    }

    private static int areaOf(class_3218 world, class_2338 synthesizer) {
        Zone zone = ZoneManager.get(world.method_8503()).zoneAt(world.method_27983(), synthesizer);
        // A city zone takes precedence over the spawn checks.
        if (zone != null && zone.type() == ZoneType.CITY) {
            return zone.id();
        } else if (SpawnZone.inside(world, synthesizer)
                || zone != null && zone.type() == ZoneType.SPAWN) {
            return SPAWN_AREA;
        }
        return NO_AREA;
    }

    private static boolean inArea(class_3218 world, int area, class_2338 pos) {
        // A pylon outside every zone powers nothing.
        if (area == NO_AREA) {
            return false;
        } else if (area == SPAWN_AREA) {
            if (SpawnZone.inside(world, pos)) {
                return true;
            }
            Zone zone = ZoneManager.get(world.method_8503()).zoneAt(world.method_27983(), pos);
            return zone != null && zone.type() == ZoneType.SPAWN;
        }
        // The city is looked up by id on every call, so if that id no longer resolves, nothing is
        // covered.
        Zone city = ZoneManager.get(world.method_8503()).byId(area);
        return city != null && city.contains(world.method_27983(), pos);
    }

    public static void forget(class_3218 world, class_2338 synthesizer) {
        Map<class_2338, Seen> pylons = ACTIVE.get(world.method_27983());
        if (pylons != null) {
            pylons.remove(synthesizer);
        }
    }

    public static ColliderGeneratorBlockEntity powering(class_3218 world, class_2338 pos) {
        Map<class_2338, Seen> pylons = ACTIVE.get(world.method_27983());
        if (pylons == null || pylons.isEmpty()) {
            return null;
        }

        ColliderGeneratorBlockEntity best = null;
        long now = world.method_8510();
        // An explicit iterator lets stale entries be removed while the map is being walked.
        Iterator<Map.Entry<class_2338, Seen>> it = pylons.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<class_2338, Seen> entry = it.next();
            // Example: at tick 1000, an entry noted at 790 is 210 old and is removed, while one
            // noted at 800 is exactly 200 old and is kept.
            if (now - entry.getValue().at() > STALE_TICKS) {
                it.remove();
            }
            else if (Pylon.covers(entry.getKey(), pos)
                        && inArea(world, entry.getValue().area(), pos)) {
                ColliderGeneratorBlockEntity generator = generator(world, entry.getKey());

                // Generators with no charge are skipped; on equal charge the one found first is
                // kept, and the result is null if none qualify.
                if (generator != null && generator.batteryCharge() > 0
                        && (best == null || generator.batteryCharge() > best.batteryCharge())) {
                    best = generator;
                }
            }

        }
        return best;
    }

    public static boolean covered(class_3218 world, class_2338 pos) {
        return powering(world, pos) != null;
    }

    public static ColliderGeneratorBlockEntity generator(class_3218 world, class_2338 synthesizer) {
        class_2338 at = Pylon.generatorPos(synthesizer);
        // Block coordinates shifted right by 4 give chunk coordinates, for example x = 35 gives 2
        // and x = -1 gives -1. The block entity is read only when method_12123 accepts that chunk.
        if (!world.method_14178().method_12123(at.method_10263() >> 4, at.method_10260() >> 4)) {
            return null;
        }
        return world.method_8321(at) instanceof ColliderGeneratorBlockEntity generator ? generator : null;
    }
}
