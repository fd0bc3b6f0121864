package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The diver perk, taken on the perk screen: under the lagoon's water air goes half as fast, out of it it comes back twice as fast (PerkMoveMixin's air). */
class DiverAirTest {
    @Test
    void diverKeepsAirLonger() {
        // The first spot is under the lagoon's water, the second is out of it, and each is
        // followed by a status.
        String out = ClientSession.run("click Welcome skip", "server op: /galaxy give build 100000 Alice", "key inventory", "click Tab perks",
                "click Category move", "click Perk pick", "click Perk sure", "server op: /galaxy races", "server op: /tp Alice -68.5 62 -43.5",
                "server tick 100", "server Alice status", "server op: /tp Alice -68.5 64 -40.5", "server tick 3", "server Alice status");
        assertTrue(out.contains("[Alice] Perk chosen: Perk diver"), out);
        // The first match is the status under water, the second the status out of it.
        Matcher air = Pattern.compile("\\[Server\\] Alice: .*, air (\\d+)").matcher(out);
        assertTrue(air.find(), out);
        // At half the rate, a diver loses about 50 of 300 in these 100 ticks, well above the plain
        // player's 200.
        int under = Integer.parseInt(air.group(1));
        // 100 ticks under water take 100 of a plain player's 300
        assertTrue(under > 200, out);
        assertTrue(air.find(), out);
        // 3 ticks out of it give back 8 a tick (a plain player's 4)
        assertEquals(under + 24, Integer.parseInt(air.group(1)), out);
    }
}
