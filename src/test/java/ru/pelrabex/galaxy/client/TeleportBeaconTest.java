package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The teleport beacon used from the client's hand (ClientPlayerInteractionManager.interactItem, the use-item packet,
 * the server's interactItem → TeleportBeaconItem.use): from the spawn back to the home set by /zone home.
 */
class TeleportBeaconTest {

    @Test
    void beaconTakesThePlayerHome() {
        // The three status lines record home after /zone home, the spawn after the 120-tick wait,
        // and the place after using the beacon.
        String out = ClientSession.run("click Welcome skip", "server op: /galaxy give build 100 Alice", "/newland", "/zone home",
                "server Alice status", "/spawn", "tick 120", "server Alice status",
                "server op: /give Alice galaxy-mod:teleport_beacon", "use", "server Alice status");
        // Only whole-block coordinates are captured, so a drift inside the same block still counts
        // as the same place.
        Matcher at = Pattern.compile("\\[Server\\] Alice: .* at (-?\\d+ \\d+ -?\\d+)").matcher(out);
        java.util.List<String> places = new java.util.ArrayList<>();
        while (at.find()) places.add(at.group(1));
        assertTrue(places.size() == 3, out);
        // home, then the spawn, then home again
        assertTrue(!places.get(0).equals(places.get(1)) && places.get(0).equals(places.get(2)), out);
        assertTrue(out.contains("[Alice] Home done"), out);
        // Using the beacon consumes it, so the hand ends empty.
        assertTrue(out.contains("[client] use: SUCCESS, holds 0 minecraft:air"), out);
    }

    @Test
    void beaconWithoutHomeStays() {
        String out = ClientSession.run("click Welcome skip", "server op: /give Alice galaxy-mod:teleport_beacon", "use", "server Alice status");
        assertTrue(out.contains("[Alice] Home none"), out);
        // Without a home the beacon stays in the hand.
        assertTrue(out.contains("holds 1 galaxy-mod:teleport_beacon"), out);
    }
}
