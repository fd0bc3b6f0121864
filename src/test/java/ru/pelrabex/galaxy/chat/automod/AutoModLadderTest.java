/*
 * Unit tests of AutoMod's static rules against a GalaxyConfig, with no server; each test sets only
 * the config strings it reads.
 */
package ru.pelrabex.galaxy.chat.automod;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.LinkedHashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.GalaxyConfig;

/** AutoMod's punishment ladder: steps, lengths, the plan over several articles, ban hints, the mode. */
class AutoModLadderTest {

    /**
     * JUnit makes a new instance for each test by default, so a ladder set in one test does not
     * reach another.
     */
    private final GalaxyConfig c = new GalaxyConfig();

    @Test
    void stepPastTheLadderEndKeepsTheLastLength() {
        // Commas and semicolons both split and spaces are trimmed, giving three steps: 1h, 6h and
        // 1d. Step 1 is 3,600,000 ms, and step 3 and any later step keep the last length,
        // 86,400,000 ms.
        c.automodInsultLadder = "1h, 6h;1d";
        assertEquals(3_600_000L, AutoMod.duration(c, "2.1", 1));
        assertEquals(86_400_000L, AutoMod.duration(c, "2.1", 3));
        assertEquals(86_400_000L, AutoMod.duration(c, "2.1", 9));
    }

    @Test
    void badOrEmptyLadderFallsBackToOneHour() {
        // A ladder with no readable length falls back to one hour, and one holding only blanks
        // reads as the single step "1h".
        c.automodFloodLadder = "soon";
        assertEquals(3_600_000L, AutoMod.duration(c, "2.3", 1));
        c.automodHateLadder = " , ";
        assertArrayEquals(new String[]{"1h"}, AutoMod.ladder(c, "2.2"));
    }

    @Test
    void planTakesTheHeaviestArticleAndTheLongestLength() {
        c.automodInsultLadder = "7d";
        c.automodHateLadder = "1h";
        // With 2.1 at 7d and 2.2 at 1h, the plan takes article 2.2 but the 7-day length from 2.1,
        // at step 1 from a count of 0.
        AutoMod.Plan plan = AutoMod.plan(c, null, new LinkedHashSet<>(List.of("2.1", "2.2")), 0);
        assertEquals("2.2", plan.article());
        assertEquals(7 * 86_400_000L, plan.ms());
        assertEquals(1, plan.step());
        assertNull(plan.banHint());
    }

    @Test
    void banHintsStartAtStepTwoForHateAndStopAtTheLast() {
        // Entries are article=list. For 2.2 the list begins at step 2 (7d), with 30d at step 3;
        // for 2.4 it begins at step 1 and keeps "forever" past its end. An unlisted article has no
        // hint.
        c.automodBanHints = "2.2=7d,30d;2.4=7d,forever";
        assertNull(AutoMod.banHint(c, "2.2", 1));
        assertEquals("7d", AutoMod.banHint(c, "2.2", 2));
        assertEquals("30d", AutoMod.banHint(c, "2.2", 3));
        assertEquals("7d", AutoMod.banHint(c, "2.4", 1));
        assertEquals("forever", AutoMod.banHint(c, "2.4", 5));
        assertNull(AutoMod.banHint(c, "2.1", 3));
    }

    @Test
    void unknownModeMeansAlert() {
        // Case and surrounding spaces are ignored; a near miss such as "of", and null, both give
        // ALERT.
        assertEquals(AutoMod.Mode.ACT, AutoMod.Mode.of(" Act "));
        assertEquals(AutoMod.Mode.OFF, AutoMod.Mode.of("off"));
        assertEquals(AutoMod.Mode.ALERT, AutoMod.Mode.of("of"));
        assertEquals(AutoMod.Mode.ALERT, AutoMod.Mode.of(null));
    }
}
