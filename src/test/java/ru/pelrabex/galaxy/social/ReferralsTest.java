package ru.pelrabex.galaxy.social;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** /ref: Referrals.invite and the referral log. */
class ReferralsTest {

    @Test
    void inviteIsRecordedOnce() {
        // bob's first line only puts him in the session; its own output is not checked.
        String out = HostSession.run("bob: /ref", "alice: /ref nobody_here", "alice: /ref bob",
                "alice: /ref bob", "op: /galaxy ref list");
        assertTrue(out.contains("[alice] Ref no player: nobody_here"), out);
        assertTrue(out.contains("[alice] Ref set: bob, 10"), out);
        // The second /ref of the same inviter is answered "already" and leaves one entry in the
        // log.
        assertTrue(out.contains("[alice] Ref already: bob"), out);
        assertTrue(out.contains("[op] bob -> alice [WAITING]"), out);
    }

    /** A denied referral closed at level 10 (at the guest's next join), denied once more, then approved with both online, is paid. */
    @Test
    void approvalAfterASecondDenialPays() {
        // rfh stays online from the first line to the approval; the leave and rejoin of rfg is the
        // join on which level 10 closes the referral.
        String out = HostSession.run("rfh: hi", "rfg: /ref rfh", "op: /galaxy ref deny rfg", "op: /galaxy give build 100000 rfg",
                "leave rfg", "rfg: hi", "op: /galaxy ref deny rfg", "op: /galaxy ref approve rfg");
        assertTrue(out.contains("[rfh] Ref paid: rfg"), out);
    }
}
