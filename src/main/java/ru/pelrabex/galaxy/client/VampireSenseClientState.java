/*
 * Holds the set of entity ids last passed to update and answers isSensed by membership; until the
 * first update the set is empty, so no entity counts as sensed.
 */
package ru.pelrabex.galaxy.client;

import java.util.Collections;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Какие мобы сейчас «видит» вампир. */
@Environment(EnvType.CLIENT)
public final class VampireSenseClientState {
    private static Set<Integer> sensedIds = Collections.emptySet();

    private VampireSenseClientState() {}

    public static void update(Set<Integer> ids) {
        sensedIds = ids;
    }

    public static boolean isSensed(int entityId) {
        return sensedIds.contains(entityId);
    }
}
