/*
 * Sets the join grace value to 0 through JoinGraceAccessor whenever a player connects or respawns.
 */
package ru.pelrabex.galaxy.guard;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

import ru.pelrabex.galaxy.mixin.JoinGraceAccessor;

/** Обнуляет защиту после входа при каждом заходе и каждом возрождении. */
public final class JoinGrace {
    private JoinGrace() {}

    public static void register() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // When the handler returns no player, nothing is set.
            if (handler.method_32311() != null)
                ((JoinGraceAccessor) handler.method_32311()).galaxy$setJoinGrace(0);
        });

        // The value is set on newPlayer, the object given after the respawn, not on oldPlayer.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) ->
                ((JoinGraceAccessor) newPlayer).galaxy$setJoinGrace(0));
    }
}
