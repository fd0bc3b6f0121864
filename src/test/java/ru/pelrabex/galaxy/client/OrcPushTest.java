package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * An orc's bare-handed hit pushes the client's player (GalaxyEvents' AFTER_DAMAGE: takeKnockback, velocityModified): the
 * server sends her the velocity, and her own movement carries her 3 blocks on; with an item in his hand, or bare-handed
 * (the hand seen empty) once he is human, no push.
 */
class OrcPushTest {
    @Test
    void anOrcsBareHitMovesAliceHisHeldItemOrAnotherRaceDoesNot() {
        // Alice stands one block east of grom (x 2700.5 against 2699.5), so a push carries her
        // toward +x.
        String[] hit = {"server op: /tp Alice 2700.5 64 -1900.5", "server op: /tp grom 2699.5 64 -1900.5", "tick 5", "server grom hit Alice", "tick 20",
                "server Alice status"};
        List<String> lines = new ArrayList<>(List.of("click Welcome skip", "server grom: hi", "server op: /galaxy race orc grom",
                "server op: /galaxy give build 100000 grom", "server op: /galaxy give build 100000 Alice"));
        lines.addAll(List.of(hit));
        lines.add("server op: /give grom galaxy-mod:silicon");
        lines.addAll(List.of(hit));
        // Slot 1 is empty, as the holds line asserts, so the third hit is bare-handed again, but
        // from a human.
        lines.addAll(List.of("server grom hold 1", "server op: /galaxy race human grom"));
        lines.addAll(List.of(hit));
        String out = ClientSession.run(lines.toArray(String[]::new));
        // z is -1901 because the teleport's -1900.5 is rounded down.
        Matcher at = Pattern.compile("\\[Server\\] Alice: .* at (\\d+) 64 -1901,").matcher(out);
        List<String> xs = new ArrayList<>();
        while (at.find()) xs.add(at.group(1));
        assertTrue(out.contains("[Server] grom holds 0 minecraft:air (slot 1)"), out);
        // One x per hit, in order: pushed 3 blocks to 2703, then no push with the item, and none
        // as a human.
        assertEquals(List.of("2703", "2700", "2700"), xs, out);
    }
}
