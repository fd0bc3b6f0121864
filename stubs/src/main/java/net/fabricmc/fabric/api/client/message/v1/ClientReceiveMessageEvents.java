// Stand-in for Fabric API (compile and in-process host only).
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_2561;

public final class ClientReceiveMessageEvents {
    private ClientReceiveMessageEvents() {}

    /** Each listener gets the message as the one before it left it. */
    public static final Event<ModifyGame> MODIFY_GAME = EventFactory.createArrayBacked(ModifyGame.class, listeners -> (message, overlay) -> {
        for (ModifyGame listener : listeners) {
            message = listener.modifyReceivedGameMessage(message, overlay);
        }
        return message;
    });

    @FunctionalInterface
    public interface ModifyGame {
        class_2561 modifyReceivedGameMessage(class_2561 message, boolean overlay);
    }
}
