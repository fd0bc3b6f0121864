/*
 * Each test scripts a host session and checks what /zone home reports back. A player given build
 * points who takes a new land far from spawn gets a 121x121 home, and a second /zone home fails on
 * the limit of 1; without the build grant the command fails on level 2. The last test sends a
 * reshape payload straight into the server's play channel to move a small home into another
 * player's city, and expects a city-permission error and no resize.
 */
package ru.pelrabex.galaxy.zone;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.impl.networking.PayloadChannel;
import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.net.ZoneBoxPayload;

/** /zone home through ZoneCommands and ZoneActions (after /newland leaves the spawn). */
class ZoneHomeTest {

    @Test
    void homeIsClaimedAwayFromSpawn() {
        // The second /zone home is the one expected to fail with the limit of 1.
        String out = HostSession.run("hana: hi", "op: /galaxy give build 100000 hana", "hana: /newland", "op: /tp hana 1500 64 -1700", "hana: /zone home", "hana: /zone home");
        assertTrue(out.contains("[hana] Newland done: "), out);
        assertTrue(out.contains("[hana] Zone created: Default name home: hana, 121x121"), out);
        assertTrue(out.contains("[hana] Error limit: 1"), out);
    }

    @Test
    void homeNeedsBuildLevel() {
        // hana gets no build grant and no /newland here, and the error must name level 2.
        String out = HostSession.run("hana: /zone home");
        assertTrue(out.contains("[hana] Error level: 2"), out);
    }

    @Test
    void homeIsNotMovedIntoAForeignCity() {
        // a reshape (the zone screen's box) that would put hana's home inside carl's city needs the city's consent
        String out = HostSteps.run("carl: hi", "hana: hi", "op: /galaxy group vip carl", "op: /galaxy gold 100 carl", "op: /tp carl 2500 64 -2500",
                "carl: /zone city 50", "op: /galaxy give build 100000 hana", "op: /tp hana 2700 64 -2500", "hana: /zone home 3",
                HostSteps.act(s -> PayloadChannel.receivePlay(HostSteps.player(s, "hana"),
                        ZoneBoxPayload.of(ZoneBoxPayload.RESHAPE, ZoneBox.of(2490, 60, -2510, 7, 10, 7), ""))));
        // The argument 3 to /zone home gives a 7x7 home; the reshape box near 2490, -2510 falls by
        // carl's city set up around 2500, -2500.
        assertTrue(out.contains("[hana] Zone created: Default name home: hana, 7x7"), out);
        assertTrue(out.contains("[hana] Error city permission"), out);
        // No resize message may appear: the refused reshape leaves the home as it was.
        assertFalse(out.contains("[hana] Zone resized"), out);
    }
}
