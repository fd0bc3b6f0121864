package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

/** Shared countdown text in minutes and seconds. */
@Environment(EnvType.CLIENT)
public final class BotClock {
    private BotClock() {
    }

    /** "Time left" text with the remaining seconds as m:ss; negative values show 0:00. */
    public static class_2561 clock(int seconds) {
        // Negative values are clamped so the clock never shows a minus sign; 125 seconds reads
        // 2:05.
        seconds = Math.max(0, seconds);
        return class_2561.method_43469("galaxy.bot.time_left",
            String.format("%d:%02d", seconds / 60, seconds % 60));
    }
}
