package ru.pelrabex.galaxy.zone;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** /zone home through ZoneCommands and ZoneActions (after /newland leaves the spawn). */
class ZoneHomeTest {

    @Test
    void homeIsClaimedAwayFromSpawn() {
        String out = HostSession.run("hana: hi", "op: /galaxy give build 100000 hana", "hana: /newland", "hana: /zone home", "hana: /zone home");
        assertTrue(out.contains("[hana] galaxy.newland.done"), out);
        assertTrue(out.contains("[hana] galaxy.zone.created"), out);
        assertTrue(out.contains("[hana] galaxy.zone.error.limit"), out);
    }

    @Test
    void homeNeedsBuildLevel() {
        String out = HostSession.run("hana: /zone home");
        assertTrue(out.contains("[hana] galaxy.zone.error.level"), out);
    }
}
