/*
 * Runs /vote once from a player and once from the server console, checking the transcript.
 */
package ru.pelrabex.galaxy.vote;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** /vote: the links and the player's own progress from VoteRewards. */
class VoteCommandTest {

    @Test
    void showsLinksAndProgress() {
        // The bare /vote runs as the server, which is no player, so it gets the permission error
        // key.
        String out = HostSession.run("alice: /vote", "/vote");
        assertTrue(out.contains("[alice] Vote title"), out);
        assertTrue(out.contains("[alice]  • HotMC - https://vote.example/"), out);
        assertTrue(out.contains("[alice] Vote mine: 0, 5"), out);
        assertTrue(out.contains("[Server] permissions.requires.player"), out);
    }
}
