package ru.pelrabex.galaxy.zone;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** /zone home through ZoneCommands and ZoneActions (after /newland leaves the spawn). */
class ZoneHomeTest {

    @Test
    void homeIsClaimedAwayFromSpawn() {
        String out = HostSession.run("hana: hi", "op: /galaxy give build 100000 hana", "hana: /newland", "op: /tp hana 1500 64 -1700", "hana: /zone home", "hana: /zone home");
        assertTrue(out.contains("[hana] Newland done: "), out);
        assertTrue(out.contains("[hana] Zone created: Default name home: hana, 121x121"), out);
        assertTrue(out.contains("[hana] Error limit: 1"), out);
    }

    @Test
    void homeNeedsBuildLevel() {
        String out = HostSession.run("hana: /zone home");
        assertTrue(out.contains("[hana] Error level: 2"), out);
    }
}
