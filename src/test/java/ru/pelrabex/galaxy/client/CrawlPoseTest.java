package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** An amphibian's double tap of the sit key (the crawl key is unbound by default) lays him down: the swimming pose, 0.6 tall, holds (CrawlPoseMixin). */
class CrawlPoseTest {
    @Test
    void doubleTapHoldsTheSwimmingPose() {
        String out = ClientSession.run("click Welcome skip", "server op: /galaxy race amphibian Alice", "tick 20", "key sit", "tick 1", "key sit", "tick 1", "server Alice status");
        assertTrue(out.matches("(?s).*\\[Server\\] Alice: [^\\n]*, pose swimming 0\\.6\\n.*"), out);
    }
}
