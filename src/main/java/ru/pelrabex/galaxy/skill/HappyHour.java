package ru.pelrabex.galaxy.skill;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.block.ExchangeMarket;

/**
 * «Счастливые часы» по Киеву: вычисление бонуса и объявления в чат по краям окна.
 * <p>
 * Окно задано часами Киева [start, end): начальный час включается, конечный
 * нет; {@code start > end} означает переход через полночь.
 */
public final class HappyHour {

    private static final ZoneId KYIV = ZoneId.of("Europe/Kyiv");

    private static boolean wasActive;
    private static int ticks;

    private HappyHour() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Tick handlers fire every server tick; checking once per 20 ticks keeps the clock and
            // config lookups to about once a second.
            if (++ticks % 20 != 0) return;
            boolean now = active();
            // Only edges are announced: each change of state sends one message, and the first
            // check after startup announces a start if the window is already open, since wasActive
            // begins false.
            if (now != wasActive) {
                wasActive = now;
                announce(server, now);
            }
        });
    }

    /** Идёт ли «Счастливый час» сейчас (по Киеву). */
    public static boolean active() {
        GalaxyConfig conf = GalaxyConfig.get();
        // A zero or negative bonus turns the window off entirely, whatever the hours.
        if (conf.happyHourBonus <= 0) return false;
        int hour = ZonedDateTime.now(KYIV).getHour();
        int start = conf.happyHourStart, end = conf.happyHourEnd;
        // Example with start 22, end 2: hours 22, 23, 0 and 1 are active. With start equal to end,
        // the first branch never holds, so the window is empty.
        return start <= end ? hour >= start && hour < end
            : hour >= start || hour < end;
    }

    /**
     * Применяет бонус окна к сумме. Дробная часть — вероятностью, чтобы
     * мелкие суммы не округлялись до 0.
     */
    public static long boost(long coins, class_5819 rng) {
        if (coins <= 0 || !active()) return coins;
        // Example: 7 coins at a 0.25 bonus gives exact 1.75; whole is 1, and a second coin is
        // added with 75% chance, so the mean bonus stays exact.
        double exact = coins * GalaxyConfig.get().happyHourBonus;
        long whole = (long) exact;
        if (rng.method_43058() < exact - whole) whole++;
        return coins + whole;
    }

    /** Начало следующего «Счастливого часа» (по Киеву, мс) строго после {@code nowMillis}. */
    public static long nextStart(long nowMillis) {
        return nextAt(nowMillis, GalaxyConfig.get().happyHourStart);
    }

    /** Конец следующего «Счастливого часа» (по Киеву, мс) строго после {@code nowMillis}. */
    public static long endAfter(long nowMillis) {
        return nextAt(nowMillis, GalaxyConfig.get().happyHourEnd);
    }

    /** Ближайший момент начала заданного киевского часа строго после {@code nowMillis}. */
    private static long nextAt(long nowMillis, int hour) {
        ZonedDateTime now = Instant.ofEpochMilli(nowMillis).atZone(KYIV);
        // floorMod keeps out-of-range config hours inside 0..23, so -1 becomes 23 and 25 becomes
        // 1.
        ZonedDateTime at = now.toLocalDate().atTime(Math.floorMod(hour, 24), 0).atZone(KYIV);
        // Strictly after: exactly on the hour, the next day's occurrence is returned, not the
        // current instant.
        if (!at.isAfter(now)) at = now.toLocalDate().plusDays(1).atTime(Math.floorMod(hour, 24), 0).atZone(KYIV);
        return at.toInstant().toEpochMilli();
    }

    /** Время до ближайшего конечного часа окна. Для текста объявления. */
    static long untilEnd() {
        ZonedDateTime now = ZonedDateTime.now(KYIV);
        // Today's end hour with seconds dropped; if it has already passed, the next day's is used.
        ZonedDateTime end = now.withHour(Math.floorMod(GalaxyConfig.get().happyHourEnd, 24)).withMinute(0)
            .withSecond(0).withNano(0);
        if (!end.isAfter(now)) end = end.plusDays(1);
        long millis = Duration.between(now, end).toMillis();
        // Example: 61 000 ms becomes 120 000 ms, so a remaining partial minute never shows as
        // zero.
        return ((millis + 59_999) / 60_000) * 60_000; // округляем ВВЕРХ до минуты
    }

    private static void announce(MinecraftServer server, boolean began) {
        GalaxyConfig conf = GalaxyConfig.get();
        class_2561 text = began
            ? class_2561.method_43469("galaxy.happy.start",
                ExchangeMarket.duration(untilEnd()),
                Math.round(conf.happyHourBonus * 100)) // до целых процентов
            : class_2561.method_43471("galaxy.happy.end");
        // The announcement goes to every player on the server, outside the action bar.
        server.method_3760().method_43514(text.method_27661().method_27692(class_124.field_1065), false);
    }
}
