// Stand-in for Minecraft 1.21.1 (intermediary names): Minecraft's /time set, run by the host's server.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

/**
 * server/command/TimeCommand: "/time set day|noon|night|midnight|<time>" (op 2) sets the time of day of every
 * world; the reply is the source's world's time of the day.
 */
public class class_3149 {
    /** register */
    public static void method_13786(CommandDispatcher<class_2168> dispatcher) {
        // Only set exists, with plain ticks; Minecraft also has add, query and units such as 1d.
        dispatcher.register(class_2170.method_9247("time").requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("set")
                        .then(class_2170.method_9247("day").executes(context -> method_13784(context.getSource(), 1000)))
                        .then(class_2170.method_9247("noon").executes(context -> method_13784(context.getSource(), 6000)))
                        .then(class_2170.method_9247("night").executes(context -> method_13784(context.getSource(), 13000)))
                        .then(class_2170.method_9247("midnight").executes(context -> method_13784(context.getSource(), 18000)))
                        .then(class_2170.method_9244("time", IntegerArgumentType.integer(0))
                                .executes(context -> method_13784(context.getSource(), IntegerArgumentType.getInteger(context, "time"))))));
    }

    /** executeSet: each world's time of day. */
    public static int method_13784(class_2168 source, int time) {
        for (class_3218 world : source.method_9211().method_3738()) world.method_29199(time);
        source.method_9226(() -> class_2561.method_43469("commands.time.set", time), true);
        return method_13787(source.method_9225());
    }

    /** getDayTime */
    private static int method_13787(class_3218 world) { return (int) (world.method_8532() % 24000L); }
}
