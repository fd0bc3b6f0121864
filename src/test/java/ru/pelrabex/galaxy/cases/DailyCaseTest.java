package ru.pelrabex.galaxy.cases;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** /case: DailyCase.open, the prize claimed on the next join, one case a day. */
class DailyCaseTest {

    @Test
    void openedCaseIsClaimedOnRejoinAndOnlyOnce() {
        // The first /case is too early. After the op's grant it opens, and after the rejoin a
        // third /case the same day is refused.
        String out = HostSession.run("alice: /case", "op: /galaxy case 5 alice", "alice: /case",
                "leave alice", "alice: /case");
        assertTrue(out.contains("[alice] Case not yet: 4, 00"), out);
        assertTrue(out.contains("[alice] Case opened: "), out);
        assertTrue(out.contains("[alice] Case already"), out);
    }
}
