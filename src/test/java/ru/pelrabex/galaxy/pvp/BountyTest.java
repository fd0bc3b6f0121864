/*
 * Checks placing a bounty, its announcement to the target, and the board listing, including the
 * refusal when the placer has too little money.
 */
package ru.pelrabex.galaxy.pvp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** /bounty through BountyCommand and Bounties. */
class BountyTest {

    @Test
    void placedBountyIsAnnouncedAndOnTheBoard() {
        // Alice gets 500 before placing 100, so the charge succeeds and the bounty reaches the
        // board.
        String out = HostSession.run("bob: /bounty", "alice: /bounty", "op: /galaxy money 500 alice",
                "alice: /bounty bob 100", "alice: /bounty");
        assertTrue(out.contains("[bob] Bounty placed: alice, 100, bob, 100"), out);
        assertTrue(out.contains("[alice] • bob - 100$"), out);
    }

    @Test
    void tooLittleMoneyPlacesNothing() {
        // Alice has been given no money, so the 100 bounty is refused and the later listing is
        // empty.
        String out = HostSession.run("bob: /bounty", "alice: /bounty bob 100", "alice: /bounty");
        assertTrue(out.contains("[alice] Bounty poor: 100"), out);
        assertTrue(out.contains("[alice] Bounty empty"), out);
    }
}
