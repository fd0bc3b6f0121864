package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/**
 * The client's player climbs the races quarter's treehouse ladder (#climbable from a data pack) with the jump key held:
 * a plain player 0.12 a tick and slides down when he lets go; with the climber perk (PerkMoveMixin) 0.31 a tick, and he holds on.
 */
class ClimberLadderTest {
    @Test
    void climberClimbsFasterAndHoldsOn() {
        // The world carries a data pack file at this path with these values.
        Path world = HostSession.worldWithData("minecraft/tags/block/field_22414.json", "{\"values\": [\"minecraft:field_9983\"]}");
        // Jump is held for 10 ticks and then released for 40. Each climb adds two status lines, so
        // there are four heights in all.
        String[] climb = {"server op: /tp Alice -46.5 64 -76.5", "tick 1", "key jump down", "tick 10", "server Alice status", "key jump up", "tick 40", "server Alice status"};
        List<String> lines = new ArrayList<>(List.of("click Welcome skip", "server op: /galaxy races"));
        lines.addAll(List.of(climb));
        // The build currency pays for the perk before it is picked and confirmed.
        lines.addAll(List.of("server op: /galaxy give build 100000 Alice", "key inventory", "click Tab perks", "click Category move",
                "mouse 582 260", "click Perk sure"));
        // The same climb is repeated with the perk.
        lines.addAll(List.of(climb));
        String out = ClientSession.run(world, lines.toArray(String[]::new));
        assertTrue(out.contains("[Alice] Perk chosen: Perk climber"), out);
        // The block coordinates -47 and -77 are the floors of -46.5 and -76.5.
        Matcher at = Pattern.compile("\\[Server\\] Alice: .* at -47 (\\d+) -77").matcher(out);
        List<Integer> heights = new ArrayList<>();
        while (at.find()) heights.add(Integer.parseInt(at.group(1)));
        // plain: 11 ticks up to 65.5, then down to the ground; climber: to 67.1, and there he stays
        assertEquals(List.of(65, 64, 67, 67), heights, out);
    }
}
