// Stand-in for Minecraft 1.21.1 (intermediary names): Minecraft's /execute (its "in" and "run"), run by the host's server.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

/**
 * server/command/ExecuteCommand: "/execute in <dimension> run <command>" (op 2) runs the command as the source in that
 * world (its position scaled as between the worlds' coordinates). The host's Brigadier has no redirects, so "run" takes
 * the rest of the line and the dispatcher runs it with the new source.
 */
public class class_3050 {
    /** register */
    public static void method_13271(CommandDispatcher<class_2168> dispatcher, class_7157 commandRegistryAccess) {
        dispatcher.register(class_2170.method_9247("execute").requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("in").then(class_2170.method_9244("dimension", class_2181.method_9288())
                        .then(class_2170.method_9247("run").then(class_2170.method_9244("command", StringArgumentType.greedyString())
                                .executes(context -> dispatcher.execute(StringArgumentType.getString(context, "command"),
                                        context.getSource().method_9227(class_2181.method_9289(context, "dimension")))))))));
    }
}
