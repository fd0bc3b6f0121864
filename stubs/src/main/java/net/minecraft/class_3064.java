// Stand-in for Minecraft 1.21.1 (intermediary names): Minecraft's /gamemode, run by the host's server.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

/**
 * server/command/GameModeCommand: "/gamemode <survival|creative|adventure|spectator> [targets]" (op 2) sets the game mode
 * of the source's player or of the players named; each one whose mode changed is told.
 */
public class class_3064 {
    /** register */
    public static void method_13388(CommandDispatcher<class_2168> dispatcher) {
        LiteralArgumentBuilder<class_2168> command = class_2170.method_9247("gamemode").requires(source -> source.method_9259(2));
        for (class_1934 mode : class_1934.values()) {
            command.then(class_2170.method_9247(mode.method_8381())
                    .executes(context -> method_13387(context, java.util.List.of(context.getSource().method_9207()), mode))
                    .then(class_2170.method_9244("target", class_2186.method_9308())
                            .executes(context -> method_13387(context, class_2186.method_9312(context, "target"), mode))));
        }
        dispatcher.register(command);
    }

    /** execute: the players whose mode changed, each told. */
    private static int method_13387(CommandContext<class_2168> context, java.util.Collection<class_3222> targets, class_1934 gameMode) {
        int changed = 0;
        for (class_3222 player : targets) {
            if (player.method_7336(gameMode)) {
                method_13390(context.getSource(), player, gameMode);
                changed++;
            }
        }
        return changed;
    }

    /** sendFeedback: to the source about itself, else to the source and the player. */
    private static void method_13390(class_2168 source, class_3222 player, class_1934 gameMode) {
        class_2561 mode = class_2561.method_43471("gameMode." + gameMode.method_8381());
        if (source.method_9228() == player) source.method_9226(() -> class_2561.method_43469("commands.gamemode.success.self", mode), true);
        else {
            // Sent here whatever the sendCommandFeedback game rule says; Minecraft tells the
            // player only while that rule is on.
            player.method_43496(class_2561.method_43469("gameMode.changed", mode));
            source.method_9226(() -> class_2561.method_43469("commands.gamemode.success.other", player.method_5476(), mode), true);
        }
    }
}
