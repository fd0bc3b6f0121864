package ru.pelrabex.galaxy.halloween;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.item.GalaxyItems;

/**
 * Хэллоуинский сезон по киевскому времени. Окно задаётся в конфиге;
 * результат active() кешируется на секунду.
 */
public final class HalloweenSeason {

    public static final ZoneId KYIV = ZoneId.of("Europe/Kyiv");

    /** Тег фестивных предметов. */
    public static final class_6862<class_1792> FESTIVE =
            class_6862.method_40092(class_7924.field_41197,
                    class_2960.method_60655("galaxy-mod", "festive"));

    private static final long CACHE_MS = 1_000L;
    /**
     * Far below any real time, so the first active() call always recomputes.
     */
    private static final long NEVER = -1_000_000L;

    private static long cachedAt = NEVER;
    private static boolean cached;
    /**
     * Holds the last bad value, so the log warns once per new bad string and not on every check.
     */
    private static String complained = "";
    /** Кровавая луна - в ночь каждого N-го дня. */
    public static final int BLOOD_MOON_EVERY = 6;

    private HalloweenSeason() {
    }

    /** Идёт ли сейчас сезон. */
    public static boolean active() {
        long now = System.currentTimeMillis();
        // now < cachedAt also recomputes if the clock moves backwards.
        if (now < cachedAt || now - cachedAt >= CACHE_MS) {
            // Cache is static and unsynchronized; the config is read at most once a second.
            cached = activeOn(today());
            cachedAt = now;
        }
        return cached;
    }

    /** Сбросить кеш, например после изменения конфига. */
    public static void invalidate() {
        cachedAt = NEVER;
    }

    /** Идёт ли сезон в указанный день. */
    public static boolean activeOn(LocalDate day) {
        GalaxyConfig config = GalaxyConfig.get();
        if (!config.halloweenEnabled) {
            return false;
        }
        // Force overrides the dates but not halloweenEnabled; any other value falls through to the
        // window.
        String force = config.halloweenForce == null ? "" : config.halloweenForce.trim();
        if (force.equalsIgnoreCase("on")) {
            return true;
        }
        if (force.equalsIgnoreCase("off")) {
            return false;
        }
        LocalDate start = start();
        LocalDate end = end();
        // Both ends are inclusive; a missing or bad date means the season is never on by dates.
        return start != null && end != null && !day.isBefore(start) && !day.isAfter(end);
    }

    /** Ключ сезона: меняется вместе с датами окна. */
    public static String key() {
        GalaxyConfig config = GalaxyConfig.get();
        // Built from raw config text, so a key changes with spelling even when the parsed date is
        // the same.
        return config.halloweenStart + ".." + config.halloweenEnd;
    }

    /** Сегодняшняя дата по Киеву. */
    public static LocalDate today() {
        return LocalDate.now(KYIV);
    }

    /** Кровавая луна: вторая половина суток каждого шестого игрового дня. */
    public static boolean bloodMoonAt(long timeOfDay) {
        // floorDiv and floorMod keep the result right for negative times.
        long day = Math.floorDiv(timeOfDay, 24000L);
        // True on days 5, 11, 17... (from 0) at time of day 12000 and later; 150000 is day 6 at
        // 6000, so false.
        return Math.floorMod(day, BLOOD_MOON_EVERY) == BLOOD_MOON_EVERY - 1
                && Math.floorMod(timeOfDay, 24000L) >= 12000L;
    }

    public static LocalDate start() {
        return date(GalaxyConfig.get().halloweenStart);
    }

    public static LocalDate end() {
        return date(GalaxyConfig.get().halloweenEnd);
    }

    /** Сезон прошёл: дата конца позади и сезон не активен. */
    public static boolean over() {
        LocalDate end = end();
        // !active() keeps a forced-on season from being treated as over.
        return end != null && !active() && today().isAfter(end);
    }

    /** Очистка включена и сезон прошёл. */
    public static boolean expired() {
        return GalaxyConfig.get().halloweenPurge && over();
    }

    /** Сезонные предметы: хэллкоины, души и фонари душ. */
    public static boolean perishable(class_1799 stack) {
        class_1792 item = stack.method_7909();
        return item == GalaxyItems.HELLCOIN || item == GalaxyItems.SOUL
                || item == GalaxyItems.SOUL_LANTERN || item == GalaxyItems.SOUL_LANTERN_FILLED;
    }

    /** Сезонный предмет, подлежащий очистке сейчас. */
    public static boolean expired(class_1799 stack) {
        return !stack.method_7960() && perishable(stack) && expired();
    }

    /** Предмет с тегом festive. */
    public static boolean festive(class_1799 stack) {
        return !stack.method_7960() && stack.method_31573(FESTIVE);
    }

    /** Сколько дней сезона ещё впереди, включая сегодня (0 — не идёт). */
    public static long daysLeft() {
        LocalDate start = start();
        LocalDate end = end();
        LocalDate today = today();
        // The window check also returns 0 for a forced season outside its dates.
        if (!active() || start == null || end == null || today.isBefore(start) || today.isAfter(end)) {
            return 0;
        }
        // Inclusive: today the 30th, end the 31st gives 2.
        return ChronoUnit.DAYS.between(today, end) + 1;
    }

    /** Миллисекунды до начала сезона (0 — дата не задана, отрицательно — начало уже прошло). */
    public static long untilStart() {
        LocalDate start = start();
        if (start == null) {
            return 0L;
        }
        ZonedDateTime now = ZonedDateTime.now(KYIV);
        // Measured to midnight Kyiv time on the start date.
        return Duration.between(now, start.atStartOfDay(KYIV)).toMillis();
    }

    /** Время появления Дракулы; null, если не задано. */
    public static ZonedDateTime draculaAt() {
        return time(GalaxyConfig.get().draculaAt);
    }

    /** Время второй попытки; null, если не задано. */
    public static ZonedDateTime draculaRetryAt() {
        return time(GalaxyConfig.get().draculaRetryAt);
    }

    /** Длительность появления Дракулы в минутах, не меньше 1. */
    public static int draculaMinutes() {
        // Values of 0 or below become 1, so the window always has some length.
        return Math.max(1, GalaxyConfig.get().draculaMinutes);
    }

    private static LocalDate date(String text) {
        if (text == null || text.isBlank()) {
            return null;
        }
        try {
            return LocalDate.parse(text.trim());
        } catch (DateTimeParseException broken) {
            complain(text);
            return null;
        }
    }

    private static ZonedDateTime time(String text) {
        if (text == null || text.isBlank()) {
            return null;
        }
        try {
            // Read as local Kyiv time; an offset or zone in the text fails parsing.
            return LocalDateTime.parse(text.trim()).atZone(KYIV);
        } catch (DateTimeParseException broken) {
            complain(text);
            return null;
        }
    }

    private static void complain(String text) {
        if (!text.equals(complained)) {
            complained = text;
            GalaxyMod.LOGGER.warn("Хэллоуин: в настройках не дата - «{}». Формат: 2026-10-15 или 2026-10-31T20:00", text);
        }
    }
}
