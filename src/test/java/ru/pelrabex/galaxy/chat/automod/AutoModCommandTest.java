package ru.pelrabex.galaxy.chat.automod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** /automod test: the detector and the plan on a probe line; staff only. */
class AutoModCommandTest {

    @Test
    void probeShowsHitAndPlan() {
        // alice is not staff, so to her the command does not exist.
        String out = HostSession.run("op: /automod test visit http://evil.example now", "alice: /automod test hi");
        assertTrue(out.contains("[op]  · 2.4 HIGH ads.host «evil.example»"), out);
        assertTrue(out.contains("статья 2.4"), out);
        assertTrue(out.contains("[alice] Unknown command"), out);
    }
}
