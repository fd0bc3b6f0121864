/*
 * Sends a player's statistics snapshot to their client only when it differs from the last one
 * sent, keeping that last array per player.
 */
package ru.pelrabex.galaxy.stats;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_3222;

import ru.pelrabex.galaxy.data.GalaxyPlayerState;

/** Pushes a player's statistics to their client whenever they change. */
public final class StatsSync {

    /**
     * Weak keys let an entry drop once its player object is no longer reachable.
     */
    private static final Map<class_3222, long[]> SENT = new WeakHashMap<>();

    private StatsSync() {
    }

    public static void tick(class_3222 owner, GalaxyPlayerState state) {
        long[] snapshot = state.statsSnapshot();
        long[] previous = SENT.get(owner);
        // With no stored record, the first call always sends.
        if (previous != null && java.util.Arrays.equals(previous, snapshot)) {
            return;
        }
        // When the client cannot receive the payload, nothing is stored, so the send is retried on
        // the next call.
        if (!net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
                .canSend(owner, ru.pelrabex.galaxy.net.StatsPayload.ID)) {
            return;
        }
        net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
                .send(owner, new ru.pelrabex.galaxy.net.StatsPayload(snapshot));
        SENT.put(owner, snapshot);
    }
}
