/*
 * Posts a reminder line with a clickable channel link to all online players on a wall-clock
 * schedule, checked from the end-of-tick event. `register` hooks `tick`, which rereads the config
 * on each check and keeps the next due time in the static `nextAt`. `line` builds the text that
 * `tick` broadcasts.
 */
package ru.pelrabex.galaxy.chat;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;

/**
 * Периодическое напоминание о Telegram-канале в общем чате.
 */
public final class ChannelReminder {
    private ChannelReminder() {}

    /**
     * Метка «следующий показ ещё не запланирован».
     */
    private static final long NEVER = -1_000_000L;

    /**
     * The due time is examined only on ticks where `method_3780()` is a multiple of this value, so
     * config reads stay rare.
     */
    private static final int CHECK_TICKS = 200;
    private static final long FIRST_DELAY_MS = 10L * 60_000L;

    /**
     * Due time in epoch milliseconds. While reminders are disabled, `tick` returns before touching
     * it, so re-enabling resumes the old schedule.
     */
    private static long nextAt = NEVER;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(ChannelReminder::tick);
    }

    private static void tick(MinecraftServer server) {
        if (server.method_3780() % CHECK_TICKS != 0) return;

        GalaxyConfig cfg = GalaxyConfig.get();
        int every = cfg.telegramChannelEveryMinutes;
        String url = cfg.telegramChannelUrl == null ? "" : cfg.telegramChannelUrl.trim();
        // A zero or negative interval, or a blank or null URL, turns reminders off.
        if (every <= 0 || url.isEmpty()) return;

        long now = System.currentTimeMillis();
        // The first enabled check only schedules: at now = 0 the first reminder falls due at
        // 600,000 ms.
        if (nextAt == NEVER) {
            nextAt = now + FIRST_DELAY_MS;
            return;
        }
        if (now < nextAt) return;

        // Rescheduling happens before the empty-server check, so a slot with nobody online is
        // dropped, not postponed; with `every` = 30 the next try is 1,800,000 ms later.
        nextAt = now + (long) every * 60_000L;
        if (server.method_3760().method_14571().isEmpty()) return;

        server.method_3760().method_43514(line(url), false);
    }

    /**
     * Строчка напоминания: метка общего чата и кликабельный адрес канала посреди фразы.
     */
    public static class_2561 line(String url) {
        String shown = url.replaceFirst("^https?://", "");
        class_5250 link = class_2561.method_43470(shown).method_27694(s -> s
                .method_10977(class_124.field_1075).method_30938(true)
                .method_10958(new class_2558(class_2558.class_2559.field_11749, url))
                .method_10949(new class_2568(class_2568.class_5247.field_24342,
                        class_2561.method_43471("galaxy.channel.hover"))));
        return class_2561.method_43473()
                // метка общего чата
                .method_10852(class_2561.method_43471(GalaxyChat.Channel.GLOBAL.tagKey)
                        .method_27692(GalaxyChat.Channel.GLOBAL.color))
                .method_10852(class_2561.method_43470(" "))
                .method_10852(class_2561.method_43469("galaxy.channel.reminder", link)
                        .method_27692(class_124.field_1065));
    }
}
