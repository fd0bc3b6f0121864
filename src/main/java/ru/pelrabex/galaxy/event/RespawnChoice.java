package ru.pelrabex.galaxy.event;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;

/**
 * Что игрок выбрал в меню смерти: «spawn», «home» или «death». Выбор «death» (вернуться к месту
 * смерти) разрешает возрождение не раньше чем через {@link #DELAY_TICKS} тиков после смерти.
 */
public final class RespawnChoice {

    /** 200 тиков = 10 секунд. */
    public static final int DELAY_TICKS = 200;

    /** Какой выбор сделал игрок. */
    private static final Map<UUID, String> CHOICE = new HashMap<>();

    /** Когда игрок умер — окно возврата меряем отсюда, а не с момента выбора. */
    private static final Map<UUID, Long> DEATH_TIME = new HashMap<>();

    private RespawnChoice() {
    }

    /** Запоминаем выбор до возрождения. */
    public static void remember(class_3222 player, String choice) {
        // Any other string is ignored, and an earlier valid choice stays in place.
        if ("spawn".equals(choice) || "home".equals(choice) || "death".equals(choice)) {
            CHOICE.put(player.method_5667(), choice);
        }
    }

    /** Забираем выбор, удаляя его. */
    public static String take(class_3222 player) {
        // Returns null when there is no choice. Because the choice is removed, it applies to one
        // respawn only.
        return CHOICE.remove(player.method_5667());
    }

    /** Игрок умер — сбрасываем прежний выбор и запоминаем время смерти. */
    public static void noteDeath(class_3222 player) {
        CHOICE.remove(player.method_5667());
        // Time is counted in ticks of the world the player is in. mayRespawn reads the same clock.
        DEATH_TIME.put(player.method_5667(), player.method_37908().method_8510());
    }

    /**
     * Можно ли возрождать сейчас. Ждать приходится только при выборе «death».
     */
    public static boolean mayRespawn(class_3222 player) {
        // With no choice, or any choice other than "death", the player never waits.
        if (!"death".equals(CHOICE.get(player.method_5667()))) {
            return true;
        }

        Long died = DEATH_TIME.get(player.method_5667());

        // If no death time is recorded, respawn is allowed. Example: a player who died at tick
        // 1000 may respawn from tick 1200.
        return died == null || player.method_37908().method_8510() - died >= DELAY_TICKS;
    }

    /** Игрок вышел — забываем его данные. */
    public static void forget(UUID uuid) {
        // Both maps must be cleared, or entries for departed players stay in them.
        CHOICE.remove(uuid);
        DEATH_TIME.remove(uuid);
    }
}
