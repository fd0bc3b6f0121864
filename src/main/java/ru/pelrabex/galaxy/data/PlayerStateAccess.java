package ru.pelrabex.galaxy.data;

import java.util.function.Function;

import net.minecraft.class_1657;

/**
 * One entry point to the player state. On the client a resolver installed by the
 * client side may supply the state; otherwise the state attached to the player is used.
 */
public final class PlayerStateAccess {
    private static Function<class_1657, GalaxyPlayerState> clientResolver;

    private PlayerStateAccess() {
    }

    /** Is installed by the client: returns the player's state, or null. */
    public static void setClientResolver(Function<class_1657, GalaxyPlayerState> resolver) {
        clientResolver = resolver;
    }

    public static GalaxyPlayerState of(class_1657 player) {
        // The resolver is asked only in a client world; on the server the attached state is always
        // used.
        if (player.method_37908().method_8608() && clientResolver != null) {
            // When the resolver has nothing, fall back to the player's own state
            GalaxyPlayerState mirrored = clientResolver.apply(player);
            if (mirrored != null) {
                return mirrored;
            }
        }
        // The cast requires the player to implement GalaxyPlayerDataHolder; otherwise it throws
        // ClassCastException.
        return ((GalaxyPlayerDataHolder) player).galaxy$getState();
    }
}
