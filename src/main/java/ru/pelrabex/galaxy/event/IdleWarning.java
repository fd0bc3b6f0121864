package ru.pelrabex.galaxy.event;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Мягкое предупреждение перед AFK-киком. За минуту до кика по idle-таймауту сервера игрок
 * видит строку в чате.
 *
 * Шлём один раз на сессию idle: как только игрок снова активен — сброс.
 */
public final class IdleWarning {

    /** За сколько до кика предупреждать. */
    private static final long WARN_BEFORE_MS = 60_000;

    /** Проверка всех игроков раз в секунду. */
    private static final int EVERY_TICKS = 20;

    /** Кого уже предупредили в этой idle-сессии. */
    private static final Set<UUID> WARNED = ConcurrentHashMap.newKeySet();

    /**
     * Only the tick callback reads or writes this counter.
     */
    private static int ticks;

    private IdleWarning() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(IdleWarning::tick);
    }

    private static void tick(MinecraftServer server) {
        // The body runs on every 20th call, which is once a second at 20 ticks per second.
        if (++ticks < EVERY_TICKS) {
            return;
        }
        ticks = 0;

        int minutes = server.method_3862();

        // A timeout of zero or less means there are no idle kicks. Marks are cleared so they do
        // not outlive the setting.
        if (minutes <= 0) {
            WARNED.clear();
            return;
        }

        // Example: a 5-minute timeout gives a limit of 300000 ms, so the warning starts at 240000
        // ms of idleness. With a 1-minute timeout the threshold is 0.
        long limit = minutes * 60_000L;
        long now = class_156.method_658();

        for (class_3222 player : server.method_3760().method_14571()) {
            long stamp = player.method_14219();

            // Players without a positive activity stamp are skipped and keep their mark.
            if (stamp <= 0) {
                continue;
            }

            long idle = now - stamp;

            if (idle >= limit - WARN_BEFORE_MS) {
                // add() returns false for someone already warned, so each idle stretch gets one
                // message. Activity below the threshold clears the mark.
                if (WARNED.add(player.method_5667())) {
                    player.method_7353(class_2561.method_43471("galaxy.idle.warning").method_27692(class_124.field_1054), false);
                }
            } else {
                WARNED.remove(player.method_5667());
            }
        }
    }
}
