package ru.pelrabex.galaxy.client;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import ru.pelrabex.galaxy.race.Race;

/** Races other players have picked, as far as this client has been told. */
@Environment(EnvType.CLIENT)
public final class ClientRaces {

    private static final Map<Integer, Race> RACES = new HashMap<>();

    private ClientRaces() {}

    public static void update(int entityId, String raceId) {
        // An id that does not resolve to a race removes the entity's entry.
        Race race = Race.byId(raceId);
        if (race == null) {
            RACES.remove(entityId);
        } else {
            RACES.put(entityId, race);
        }
    }

    /** Race of an entity — our own straight from the synced state, others from what the client was told. */
    public static Race of(int entityId) {
        net.minecraft.class_746 self = net.minecraft.class_310.method_1551().field_1724;
        // Before the first state sync, the local player is looked up in the map the same way as
        // others.
        if (self != null && self.method_5628() == entityId && GalaxyClientState.everSynced()) {
            return GalaxyClientState.state().race();
        }
        Race known = RACES.get(entityId);
        if (known != null) {
            return known;
        }
        // Not a known player: a race bot carries its own race.
        net.minecraft.class_638 world = net.minecraft.class_310.method_1551().field_1687;
        if (world != null && world.method_8469(entityId)
                instanceof ru.pelrabex.galaxy.entity.RaceBotEntity bot) {
            return bot.race();
        }
        return null;
    }

    /** Whether the entity's race is the T-800. */
    public static boolean isMachine(int entityId) {
        // The result is false when no race is known, because null is never equal to T800.
        return of(entityId) == Race.T800;
    }

    public static void clear() {
        RACES.clear();
    }
}
