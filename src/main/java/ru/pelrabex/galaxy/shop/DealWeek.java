package ru.pelrabex.galaxy.shop;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Неделя скидок — по-киевски.
 *
 * Неделя начинается в понедельник 00:00 по Киеву и ровно через 7 дней сменяется другой.
 * Номер недели считается от фиксированной даты, а не от номера недели в году, поэтому на границе
 * лет номера идут подряд.
 */
public final class DealWeek {

    /** Все границы недели считаются по Киеву. */
    public static final ZoneId KYIV = ZoneId.of("Europe/Kyiv");

    /** Точка отсчёта — она же понедельник. Менять нельзя: от неё считаются все прошлые недели. */
    private static final LocalDate FIRST_MONDAY = LocalDate.of(1970, 1, 5);

    private DealWeek() {
    }

    /** Понедельник киевской недели, в которую попал момент {@code now} (epoch millis). */
    public static LocalDate monday(long now) {
        // Converting to the Kyiv zone before taking the date means a moment late on Sunday UTC can
        // already count as Monday in Kyiv.
        LocalDate today = Instant.ofEpochMilli(now).atZone(KYIV).toLocalDate();
        return today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
    }

    /** Номер недели — по нему детерминированно выбираются скидочные позиции. */
    public static long index(LocalDate monday) {
        // FIRST_MONDAY is a Monday and the argument is a Monday, so whole weeks fall out exactly;
        // a non-Monday date would be truncated toward the earlier week count.
        return ChronoUnit.WEEKS.between(FIRST_MONDAY, monday);
    }

    /** Когда эта неделя кончится (epoch millis). */
    public static long endsAt(LocalDate monday) {
        // Computed through the zone at start of day rather than adding 7×24h, so a week spanning a
        // DST change ends at local midnight, not an hour off.
        return monday.plusWeeks(1).atStartOfDay(KYIV).toInstant().toEpochMilli();
    }

    /**
     * Выбирает {@code count} позиций для скидки.
     *
     * Каждая позиция получает оценку от пары (неделя, id), поэтому для одной и той же недели
     * выбор всегда одинаков.
     */
    public static List<String> pick(long week, List<String> candidates, int count) {
        List<String> sorted = new ArrayList<>(candidates);
        // The tie-break by id keeps the order total when two ids score the same, so the pick stays
        // stable for equal scores.
        sorted.sort(Comparator.comparingLong((String id) -> score(week, id)).thenComparing(id -> id));
        // Copied out of subList so callers get an independent list; a count larger than the
        // candidate list just returns all of them.
        return new ArrayList<>(sorted.subList(0, Math.min(count, sorted.size())));
    }

    /** Стабильная оценка шагом SplitMix64 — без состояния, только от входа. */
    static long score(long week, String id) {
        // Mixes in id.hashCode(), so two ids with equal hash codes always get equal scores and are
        // ordered only by the id tie-break.
        long z = week * 0x9E3779B97F4A7C15L + id.hashCode();
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    /**
     * Цена со скидкой, округлённая, но не меньше одного Gold.
     */
    public static int discounted(int price, int percent) {
        // Adds 50 before dividing by 100 to round half up, e.g. price 15 at 30% gives
        // (1050+50)/100 = 11.
        int value = (price * (100 - percent) + 50) / 100;
        // Prices that round down to 0, e.g. price 1 at 90% gives 0, become 1 instead.
        return Math.max(1, value);
    }
}
