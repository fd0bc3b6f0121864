/*
 * Runs scripted host sessions and checks their output for /ban, /unban, /mute, /unmute and /staff,
 * and for what the punished player sees. Each test clears what it set at the end, because bans and
 * staff are stored in config/.
 */
package ru.pelrabex.galaxy.moder;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** /ban and /mute (ModerCommands, Punishments, Staff). Bans and staff live in config/: fresh nicks each run. */
class ModerCommandsTest {

    /**
     * The nick is the head plus the clock's nanoseconds modulo one billion, written in base 36.
     */
    private static String nick(String head) {
        return head + Long.toString(System.nanoTime() % 1_000_000_000L, 36);
    }

    @Test
    void bannedPlayerIsKickedAndRefused() {
        String bad = nick("b"), ghost = nick("g");
        // The ghost nick never joins, so its ban is answered with "Moder unknown".
        String out = HostSession.run(bad + ": hi", "op: /ban " + ghost + " 1h x", "op: /ban " + bad + " 1h cheat",
                bad + ": back", "op: /unban " + bad);
        assertTrue(out.contains("[op] Moder unknown: " + ghost), out);
        assertTrue(out.contains("[" + bad + "] Kicked ban: 1ч, cheat"), out);
        assertTrue(out.contains("[" + bad + "] Screen banned: 1ч, cheat"), out);
        // The banned player's rejoin line must not reach the chat.
        assertFalse(out.contains(bad + ": back"), out);
    }

    @Test
    void onlyStaffMayMute() {
        String mod = nick("s"), loud = nick("l");
        // The first /mute comes before the staff grant and must fail with "Unknown command".
        String out = HostSession.run(loud + ": /chat", mod + ": /mute " + loud + " 10m x", "op: /staff add " + mod,
                mod + ": /mute " + loud + " 10m flood", loud + ": hello", "op: /unmute " + loud,
                "op: /staff remove " + mod);
        assertTrue(out.contains("[" + mod + "] Unknown command"), out);
        assertTrue(out.contains("[" + loud + "] Moder muted: " + loud + ", 10м, flood"), out);
        assertTrue(out.contains("[" + loud + "] Moder you muted: 10м, flood"), out);
        // Once muted, the player's chat line is dropped.
        assertFalse(out.contains(loud + ": hello"), out);
    }
}
