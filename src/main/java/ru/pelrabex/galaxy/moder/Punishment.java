/*
 * Holds one stored punishment (kind, target, absolute expiry in milliseconds, reason, issuer,
 * creation time, silent flag), where until equal to 0 means forever. expired and left take the
 * current time from the caller. parseDuration turns text such as "30m" into milliseconds, and
 * spell turns a remaining span into short Russian text.
 */
package ru.pelrabex.galaxy.moder;

import java.util.Locale;

/**
 * Одно наказание.
 *
 * @param until <b>0 — навсегда</b>.
 * @param by    ник того, кто наказал.
 */
public record Punishment(
        Kind kind,
        String key,
        String nick,
        long until,
        String reason,
        String by,
        long at,
        boolean hidden
) {

    public enum Kind {
        BAN("ban"),
        MUTE("mute"),
        IP_BAN("ip_ban");

        private final String id;

        Kind(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }

        /**
         * Returns null for an id that matches no kind.
         */
        public static Kind byId(String id) {
            for (var k : values()) {
                if (k.id.equals(id)) {
                    return k;
                }
            }
            return null;
        }
    }

    public static final long FOREVER = 0L;

    public boolean forever() {
        return until == FOREVER;
    }

    /**
     * A forever record never expires; any other record expires once now reaches until.
     */
    public boolean expired(long now) {
        return !forever() && now >= until;
    }

    public String left(long now) {
        return forever() ? "навсегда" : spell(until - now);
    }

    /**
     * Человеческая длительность в мс: «30m», «14d», «3h», «forever» → 0.
     *
     * @return -1, если не распарсилось
     */
    public static long parseDuration(String text) {
        if (text == null || text.isBlank()) {
            return -1;
        }

        var s = text.trim().toLowerCase(Locale.ROOT);
        if (s.equals("навсегда") || s.equals("forever") || s.equals("перм") || s.equals("-")) {
            return FOREVER;
        }

        // A digit prefix is followed by a unit suffix; "30" has no unit and "m" has no number, so
        // both return -1.
        int i = 0;
        while (i < s.length() && Character.isDigit(s.charAt(i))) {
            i++;
        }

        if (i == 0 || i == s.length()) {
            return -1;
        }

        long amount;
        try {
            // Fails for digit runs too long to fit in a long.
            amount = Long.parseLong(s.substring(0, i));
        } catch (NumberFormatException e) {
            return -1;
        }
        if (amount <= 0) {
            return -1;
        }

        var unit = switch (s.substring(i)) {
            case "m", "м", "мин" -> 60_000L;
            case "h", "ч", "час" -> 3_600_000L;
            case "d", "д", "дн" -> 86_400_000L;
            case "w", "нед" -> 7 * 86_400_000L;
            default -> -1L;
        };

        if (unit < 0) {
            return -1;
        }

        // отсекает ноль и отрицательный результат переполнения
        long ms = amount * unit;
        return ms > 0 ? ms : -1;
    }

    public static final String[] DURATION_HINTS = {"30m", "1h", "6h", "1d", "3d", "7d", "30d", "forever"};

    /** Осталось — «3д 4ч», «45м». */
    public static String spell(long millis) {
        if (millis <= 0) {
            return "меньше минуты";
        }

        // Rounds up to whole minutes: 61_000 ms gives 2 minutes, and 90_000_000 ms gives 1500
        // minutes, which prints "1д 1ч" because minutes are dropped once days are present.
        long minutes = (millis + 59_999) / 60_000;
        long days = minutes / 1440;
        long hours = (minutes / 60) % 24;
        long leftover = minutes % 60;

        if (days > 0) {
            return hours > 0 ? days + "д " + hours + "ч" : days + "д";
        }

        if (hours > 0) {
            return leftover > 0 ? hours + "ч " + leftover + "м" : hours + "ч";
        }

        return Math.max(1, leftover) + "м";
    }
}
