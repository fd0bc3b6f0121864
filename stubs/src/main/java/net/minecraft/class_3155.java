// Stand-in for Minecraft 1.21.1 (intermediary names): Minecraft's /weather, run by the host's server.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;

/**
 * server/command/WeatherCommand: "/weather clear|rain" (op 2) sets the weather (every world's: the host's worlds keep their
 * own; no thunder, no duration: it lasts until changed).
 */
public class class_3155 {
    /** register */
    public static void method_13827(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("weather").requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("clear").executes(context -> method_13824(context.getSource(), -1)))
                .then(class_2170.method_9247("rain").executes(context -> method_13828(context.getSource(), -1))));
    }

    /** executeClear */
    private static int method_13824(class_2168 source, int duration) {
        // Minecraft turns -1 into a random duration first; here -1 goes to the world as is.
        for (class_3218 world : source.method_9211().method_3738()) world.method_27910(duration, 0, false, false);
        source.method_9226(() -> class_2561.method_43471("commands.weather.set.clear"), true);
        return duration;
    }

    /** executeRain */
    private static int method_13828(class_2168 source, int duration) {
        for (class_3218 world : source.method_9211().method_3738()) world.method_27910(0, duration, true, false);
        source.method_9226(() -> class_2561.method_43471("commands.weather.set.rain"), true);
        return duration;
    }
}
