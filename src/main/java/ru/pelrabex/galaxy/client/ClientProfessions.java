package ru.pelrabex.galaxy.client;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import ru.pelrabex.galaxy.prof.Profession;

/** Professions other players have adopted, as far as this client is told. */
@Environment(EnvType.CLIENT)
public final class ClientProfessions {

    private static final Map<Integer, Profession> PROFESSIONS = new HashMap<>();

    private ClientProfessions() {}

    /**
     * An unknown or empty id removes the entry, so an update can also clear a profession.
     */
    public static void update(int entityId, String id) {
        Profession profession = Profession.byId(id);
        if (profession == null) {
            PROFESSIONS.remove(entityId);
        } else {
            PROFESSIONS.put(entityId, profession);
        }
    }

    /** Profession of an entity — our own straight from the synced state. */
    public static Profession of(int entityId) {
        net.minecraft.class_746 self = net.minecraft.class_310.method_1551().field_1724;
        // Until the first sync, the local player falls through to the map lookup like any other
        // entity.
        if (self != null && self.method_5628() == entityId && GalaxyClientState.everSynced()) {
            return GalaxyClientState.state().profession();
        }
        Profession known = PROFESSIONS.get(entityId);
        if (known != null) {
            return known;
        }
        // Not a known player: a union bot carries its own profession.
        net.minecraft.class_638 world = net.minecraft.class_310.method_1551().field_1687;
        // The result is null when there is no world, the entity is missing, or it is not a union
        // bot.
        return world != null && world.method_8469(entityId)
                instanceof ru.pelrabex.galaxy.entity.UnionBotEntity bot ? bot.profession() : null;
    }

    public static void clear() {
        PROFESSIONS.clear();
    }
}
