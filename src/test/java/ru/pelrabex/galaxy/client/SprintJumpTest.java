package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The client's player sprint-jumps (the sprint key held with forward): plain he lands at 3004.6; in the blacksmith set,
 * not a blacksmith (speed a third), HeavyJumpMixin keeps that share of the jump's sprint push: at 3002.7 (all of it: 3003.2).
 */
class SprintJumpTest {
    @Test
    void slowedSprintJumpKeepsLessPush() {
        // Each jump starts at x and z 3000.5. "tick 11" lets the player land before status reports
        // the position.
        String[] jump = {"server op: /tp Alice 3000.5 64 3000.5", "key forward down", "key sprint down", "tick 3", "key jump down",
                "key jump up", "tick 11", "server Alice status", "key forward up", "key sprint up"};
        List<String> lines = new ArrayList<>(List.of("click Welcome skip"));
        lines.addAll(List.of(jump));
        for (String piece : List.of("helmet", "chestplate", "leggings", "boots")) {
            lines.addAll(List.of("server op: /give Alice galaxy-mod:blacksmith_" + piece, "server Alice wear"));
        }
        // The second jump waits 20 ticks after the last piece is worn.
        lines.add("tick 20");
        lines.addAll(List.of(jump));
        String out = ClientSession.run(lines.toArray(String[]::new));
        // Only y and z are captured because the sprint runs along z and x stays 3000. A landing at
        // 3004.6 reads as 3004, and 3002.7 as 3002.
        Matcher at = Pattern.compile("\\[Server\\] Alice: .* at 3000 (\\d+) (\\d+),").matcher(out);
        List<String> landed = new ArrayList<>();
        while (at.find()) landed.add(at.group(1) + " " + at.group(2));
        assertEquals(List.of("64 3004", "64 3002"), landed, out);
    }
}
