package ru.pelrabex.galaxy.social;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** /ref: Referrals.invite and the referral log. */
class ReferralsTest {

    @Test
    void inviteIsRecordedOnce() {
        String out = HostSession.run("bob: /ref", "alice: /ref nobody_here", "alice: /ref bob",
                "alice: /ref bob", "op: /galaxy ref list");
        assertTrue(out.contains("[alice] Ref no player: nobody_here"), out);
        assertTrue(out.contains("[alice] Ref set: bob, 10"), out);
        assertTrue(out.contains("[alice] Ref already: bob"), out);
        assertTrue(out.contains("[op] bob -> alice [WAITING]"), out);
    }
}
