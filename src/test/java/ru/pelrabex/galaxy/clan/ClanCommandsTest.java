/*
 * Scripts /clan create, invite and accept through HostSession and checks each player's messages,
 * including the refusals for missing gold, a missing invite and an existing membership.
 */
package ru.pelrabex.galaxy.clan;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** /clan create, invite and accept through ClanCommands and ClanActions. */
class ClanCommandsTest {

    @Test
    void foundedClanTakesInvitedPlayer() {
        // carl gets 500 gold against a creation price of 100, and dina, once she has joined,
        // cannot found a clan of her own.
        String out = HostSession.run("carl: hi", "dina: hi", "op: /galaxy gold 500 carl", "carl: /clan create ABC Alpha",
                "carl: /clan invite dina", "dina: /clan accept", "dina: /clan create XYZ Other");
        assertTrue(out.contains("[carl] Clan created: Alpha, ABC, 100"), out);
        assertTrue(out.contains("[dina] Clan invited you: Alpha, carl"), out);
        assertTrue(out.contains("[dina] Clan joined: dina"), out);
        assertTrue(out.contains("[dina] Error already in clan"), out);
    }

    @Test
    void createWithoutGoldIsRefused() {
        // With no gold, creation is refused with the price of 100; accepting with no pending
        // invite is refused too.
        String out = HostSession.run("carl: /clan create ABC Alpha", "carl: /clan accept");
        assertTrue(out.contains("[carl] Error no gold: 100"), out);
        assertTrue(out.contains("[carl] Error no invite"), out);
    }
}
