package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * An amphibian's double tap of the sit key (the crawl key is unbound by default) lays him down: the swimming pose, 0.6 tall, holds
 * (CrawlPoseMixin); crawling forward in water, he rises or sinks with his look (CrawlSwimMixin).
 */
class CrawlPoseTest {
    @Test
    void doubleTapHoldsTheSwimmingPose() {
        // Two taps of the sit key one tick apart make the double tap. The swimming pose is 0.6
        // tall.
        String out = ClientSession.run("click Welcome skip", "server op: /galaxy race amphibian Alice", "tick 20", "key sit", "tick 1", "key sit", "tick 1", "server Alice status");
        assertTrue(out.matches("(?s).*\\[Server\\] Alice: [^\\n]*, pose swimming 0\\.6\\n.*"), out);
    }

    /** At the lagoon's bottom (62), the keys' lines, then forward while looking up. */
    private static String swimUp(String... crawl) {
        // The amphibian stands on the lagoon's bottom at 62 before the crawl lines run.
        java.util.List<String> lines = new java.util.ArrayList<>(java.util.List.of("click Welcome skip", "server op: /galaxy race amphibian Alice",
                "server op: /galaxy races", "server op: /tp Alice -66.5 62 -45.5", "tick 20"));
        lines.addAll(java.util.List.of(crawl));
        // She looks up ahead and moves forward for 12 ticks.
        lines.addAll(java.util.List.of("look ~0 ~3 ~3", "key forward down", "tick 12", "key forward up", "server Alice status"));
        return ClientSession.run(lines.toArray(String[]::new));
    }

    @Test
    void crawlingInWaterRisesWithTheLook() {
        String out = swimUp("key sit", "tick 1", "key sit");
        // When crawling, she rises from 62 to 63 and keeps the swimming pose.
        assertTrue(out.matches("(?s).*\\[Server\\] Alice: [^\\n]* at -67 63 -45, [^\\n]*, pose swimming 0\\.6\\n.*"), out);
    }

    @Test
    void notCrawlingTheLookDoesNotLiftHim() {
        String out = swimUp();
        // When not crawling, the same look and keys leave her at 62.
        assertTrue(out.matches("(?s).*\\[Server\\] Alice: [^\\n]* at -67 62 -45, .*"), out);
    }
}
