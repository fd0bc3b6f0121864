package ru.pelrabex.galaxy.entity;

import net.minecraft.class_1297;
import net.minecraft.class_2398;
import net.minecraft.class_3218;

/**
 * Дым от повреждённого бота; частицы рассылает сервер.
 */
public final class BotDamageFx {
    /** Ниже этой прочности бот дымит. */
    public static final float SMOKE_BELOW = 0.4F;
    /** Ниже этой — дымит гуще и чаще. */
    public static final float HEAVY_SMOKE_BELOW = 0.2F;

    private static final int SMOKE_INTERVAL = 15;
    private static final int HEAVY_SMOKE_INTERVAL = 5;

    private BotDamageFx() {
    }

    /** Вызывать из тика бота; вне серверного мира ничего не делает. */
    public static void tick(class_1297 bot, float structureLeft, int age) {
        // At or above 0.4 no smoke; below 0.2 it switches to the heavy mode.
        if (structureLeft >= SMOKE_BELOW) return;
        // Particles are only spawned on the server world, which sends them to clients.
        if (!(bot.method_37908() instanceof class_3218 world)) return;
        boolean heavy = structureLeft < HEAVY_SMOKE_BELOW;
        int interval = heavy ? HEAVY_SMOKE_INTERVAL : SMOKE_INTERVAL;
        // Smoke every 15 ticks normally, every 5 when heavy, with 2 particles instead of 1.
        if (age % interval != 0) return;
        world.method_14199(class_2398.field_11251,
                bot.method_23317(), bot.method_23323(0.8), bot.method_23321(),
                heavy ? 2 : 1, 0.12, 0.05, 0.12, 0.005);
    }
}
