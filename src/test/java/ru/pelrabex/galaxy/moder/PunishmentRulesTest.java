/*
 * Checks Punishment's pure rules directly: duration parsing, how time left is written, and expiry.
 * One case runs a host session so that Punishments can mute a joined nick.
 */
package ru.pelrabex.galaxy.moder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** Punishment's time format (parseDuration, spell, expiry) and Punishments.muteAtLeast. */
class PunishmentRulesTest {

    @Test
    void durationNeedsDigitsThenAKnownUnit() {
        // 90 minutes is 5,400,000 ms.
        assertEquals(90 * 60_000L, Punishment.parseDuration("90m"));
        // Surrounding spaces are trimmed and the Cyrillic unit is matched in either case.
        assertEquals(2 * 3_600_000L, Punishment.parseDuration(" 2Ч "));
        // A week is seven days, so "2w" is 14 × 86,400,000 ms.
        assertEquals(14 * 86_400_000L, Punishment.parseDuration("2w"));
        assertEquals(Punishment.FOREVER, Punishment.parseDuration("навсегда"));
        assertEquals(-1, Punishment.parseDuration("30"));
        assertEquals(-1, Punishment.parseDuration("m"));
        assertEquals(-1, Punishment.parseDuration("0m"));
        assertEquals(-1, Punishment.parseDuration("5y"));
        // 9999999999999999 weeks overflows a long in milliseconds, so it is refused like the other
        // bad inputs.
        assertEquals(-1, Punishment.parseDuration("9999999999999999w"));
    }

    @Test
    void timeLeftRoundsMinutesUp() {
        assertEquals("меньше минуты", Punishment.spell(0));
        assertEquals("1м", Punishment.spell(1));
        // 61,000 ms is about 1.02 minutes, which rounds up to 2м.
        assertEquals("2м", Punishment.spell(61_000));
        assertEquals("1ч", Punishment.spell(3_600_000));
        // One millisecond past an hour adds a whole minute.
        assertEquals("1ч 1м", Punishment.spell(3_600_001));
        // 76 hours is written as 3 days and 4 hours.
        assertEquals("3д 4ч", Punishment.spell(76 * 3_600_000L));
        // A zero remainder is left out: 48 hours is just "2д".
        assertEquals("2д", Punishment.spell(48 * 3_600_000L));
    }

    @Test
    void timedPunishmentEndsAtUntilAndForeverNever() {
        Punishment timed = new Punishment(Punishment.Kind.MUTE, "k", "n", 1000, "r", "b", 0, false);
        assertFalse(timed.expired(999));
        // Expiry is inclusive: the mute has ended at the very millisecond of until.
        assertTrue(timed.expired(1000));
        Punishment forever = new Punishment(Punishment.Kind.MUTE, "k", "n", Punishment.FOREVER, "r", "b", 0, false);
        // FOREVER never expires, even at the largest time.
        assertFalse(forever.expired(Long.MAX_VALUE));
        assertEquals("навсегда", forever.left(5));
    }

    @Test
    void muteAtLeastKeepsALongerMuteAndReplacesAShorter() {
        String nick = "ma" + Long.toString(System.nanoTime() % 1_000_000_000L, 36);
        HostSession.run(nick + ": hi");
        try {
            Punishment hour = Punishments.mute(nick, 3_600_000L, "first", "op");
            // A shorter request keeps the same hour-long instance.
            assertSame(hour, Punishments.muteAtLeast(nick, 600_000L, "shorter", "op"));
            assertEquals("longer", Punishments.muteAtLeast(nick, 7_200_000L, "longer", "op").reason());
            // The key parses as a UUID, which muteOf looks up.
            assertEquals("longer", Punishments.muteOf(java.util.UUID.fromString(hour.key())).reason());
        } finally {
            // Lifted in finally so the mute does not stay in the stored config.
            Punishments.unmute(nick);
        }
    }
}
