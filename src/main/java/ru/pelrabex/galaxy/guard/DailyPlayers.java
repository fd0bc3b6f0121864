package ru.pelrabex.galaxy.guard;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * Сколько разных ников заходило за сутки.
 *
 * Живёт вместе с миром и переживает рестарты.
 *
 * Счётчик УНИКАЛЬНЫХ ников (без учёта регистра), а не сессий.
 */
public class DailyPlayers extends class_18 {

    private static final String KEY = "galaxy_daily_players";

    private static final class_18.class_8645<DailyPlayers> TYPE = new class_18.class_8645<>(
            DailyPlayers::new, DailyPlayers::fromNbt, class_4284.field_45077);

    /** Сутки в миллисекундах. */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** ник -> когда последний раз видели. */
    private final Map<String, Long> seen = new HashMap<>();

    public static DailyPlayers get(MinecraftServer server) {
        // State is always stored in the overworld's storage, whatever world the player is in.
        return server.method_30002().method_17983().method_17924(TYPE, KEY);
    }

    public void mark(String nick) {
        if (nick == null || nick.isBlank()) return;

        // Nicks are lowercased with Locale.ROOT so the same nick in different case is counted
        // once; a new visit overwrites the time.
        seen.put(nick.toLowerCase(java.util.Locale.ROOT), System.currentTimeMillis());

        prune();
        // Marks the state dirty so the change is written with the world.
        method_80();
    }

    /** Сколько разных ников за сутки. */
    public int count() {
        // Only entries from the last 24 hours count, though entries up to 48 hours old are kept in
        // the map.
        long edge = System.currentTimeMillis() - DAY_MS;
        int count = 0;
        for (long when : seen.values()) {
            if (when >= edge) count++;
        }
        return count;
    }

    /** Записи старше двух суток выкидываем: лишнего мусора в файле не нужно. */
    private void prune() {
        long edge = System.currentTimeMillis() - 2L * DAY_MS;
        seen.values().removeIf(when -> when < edge);
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 lookup) {
        class_2487 all = new class_2487();
        // Each nick is written as a long tag under its lowercased key.
        seen.forEach(all::method_10544);
        nbt.method_10566("seen", all);
        return nbt;
    }

    private static DailyPlayers fromNbt(class_2487 nbt, class_7225.class_7874 lookup) {
        DailyPlayers state = new DailyPlayers();
        class_2487 all = nbt.method_10562("seen");
        for (String nick : all.method_10541()) {
            state.seen.put(nick, all.method_10537(nick));
        }
        // Entries that expired while the server was off are dropped on load.
        state.prune();
        return state;
    }
}
