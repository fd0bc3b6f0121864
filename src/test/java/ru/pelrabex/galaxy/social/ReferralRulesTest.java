/*
 * Drives scripted host sessions through HostSession.run, where each string is a step such as a
 * player's chat or command, an op command or a leave. Each test then checks the returned
 * transcript for the lines each player was sent.
 */
package ru.pelrabex.galaxy.social;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** Referrals.invite's refusals (self, circle, level 10) and checkLevel's payout at level 10 (on the next join). */
class ReferralRulesTest {

    @Test
    void selfAndCircleAreRefused() {
        // After alice invites bob, bob inviting alice would close a loop, so he gets the circle
        // refusal and no Ref set line.
        String out = HostSession.run("bob: hi", "alice: /ref alice", "alice: /ref bob", "bob: /ref alice");
        assertTrue(out.contains("[alice] Ref self"), out);
        assertTrue(out.contains("[bob] Ref circle: alice"), out);
        assertFalse(out.contains("[bob] Ref set"), out);
    }

    @Test
    void levelTenClosesTheInviteAndPaysTheInviter() {
        // level 10 takes 1839 experience
        String out = HostSession.run("bob: hi", "alice: /ref bob", "carl: /ref bob", "op: /galaxy give build 1839 alice",
                "op: /galaxy give build 1838 carl", "leave alice", "leave carl", "alice: hi", "carl: hi",
                "dan: hi", "op: /galaxy give build 1839 dan", "dan: /ref bob");
        // alice rejoined at level 10, so bob is paid; carl, one point short of 1839, is not; dan
        // reached level 10 before inviting, so his invite is refused.
        assertTrue(out.contains("[bob] Ref paid: alice, "), out);
        assertFalse(out.contains("[bob] Ref paid: carl"), out);
        assertTrue(out.contains("[dan] Ref too late: 10"), out);
    }
}
