package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The jetpack's flight (JetpackFlight, each second): a builder of level 21 in his full set with a jetpack worn is told
 * there is no field and a double jump leaves him on the ground; in a pylon's field (a cell its generator charged) he
 * may fly (the abilities packet), the double jump lifts him (the client's abilities packet back) and the cell's charge
 * goes down while he flies.
 */
class JetpackFlightTest {
    @Test
    void flightNeedsThePoweredFieldAndDrawsItsBatteries() {
        // Alice's own lines run these commands. She is among the operators passed to runWithOps
        // below.
        List<String> lines = new ArrayList<>(List.of("click Welcome skip", "/zone bypass", "/galaxy profession builder Alice",
                "/galaxy give build 1000000 Alice", "/tp Alice 203 64 -200"));
        for (String item : List.of("builder_helmet", "builder_chestplate", "builder_leggings", "builder_boots", "jetpack", "closet", "uranium_accumulator")) {
            lines.add("/give Alice galaxy-mod:" + item);
        }
        // The give order fixes the hotbar: slots 0 to 3 hold the set, worn one by one here. Slot 4
        // has the jetpack, 5 the closet, 6 the cell.
        for (int i = 0; i < 4; i++) lines.addAll(List.of("hold " + i, "use"));
        lines.addAll(List.of("hold 5", "use ~0 ~-1 ~2", "use ~0 ~ ~2", "slot 65", "slot 32", "press ESCAPE", "server tick 20"));
        // The same double jump runs before and after the field is built, each ending in a status.
        List<String> doubleJump = List.of("key jump", "tick 1", "key jump", "tick 20", "server Alice status");
        lines.addAll(doubleJump);
        // Two-high superconductor arms reach 2 blocks out along x and along z, leaving the centre
        // column free.
        for (int d = -2; d <= 2; d++) {
            for (int y = 63; y <= 64; y++) {
                if (d != 0) lines.addAll(List.of("/setblock " + (200 + d) + " " + y + " -200 galaxy-mod:superconductor", "/setblock 200 " + y + " " + (-200 + d) + " galaxy-mod:superconductor"));
            }
        }
        // The centre column from 63 to 66 is superconductor, synthesizer, superconductor, then the
        // generator. The generator gets a stack, then 400 ticks before the first charge readout.
        lines.addAll(List.of("/setblock 200 63 -200 galaxy-mod:superconductor", "/setblock 200 65 -200 galaxy-mod:superconductor",
                "/setblock 200 64 -200 galaxy-mod:synthesizer", "/setblock 200 66 -200 galaxy-mod:collider_generator",
                "hold 7", "use 200 66 -200", "slot 37 shift", "press ESCAPE", "server tick 400", "use 200 64 -200"));
        lines.addAll(doubleJump);
        // The second readout comes 40 ticks into the flight, so the charge must have dropped.
        lines.addAll(List.of("tick 40", "use 200 64 -200"));
        String out = ClientSession.runWithOps(Set.of("op", "alice"), lines.toArray(String[]::new));
        // The no-field message must come before the first status.
        assertTrue(out.indexOf("[Alice] Jetpack no field") < out.indexOf("[Server] Alice: ") && out.contains("[Alice] Jetpack ready"), out);
        Matcher at = Pattern.compile("\\[Server\\] Alice: .* at 203 (\\d+) -200,").matcher(out);
        List<String> heights = new ArrayList<>();
        while (at.find()) heights.add(at.group(1));
        // Only the two statuses at 203 _ -200 match: first on the ground at 64, then lifted to 65.
        assertEquals(List.of("64", "65"), heights, out);
        Matcher charge = Pattern.compile("\\[Alice\\] Pylon charge: (\\d+)").matcher(out);
        assertTrue(charge.find(), out);
        int before = Integer.parseInt(charge.group(1));
        assertTrue(charge.find() && Integer.parseInt(charge.group(1)) < before, out);
    }
}
