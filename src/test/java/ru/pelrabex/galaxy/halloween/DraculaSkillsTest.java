package ru.pelrabex.galaxy.halloween;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSteps;

/** Count Dracula, started on the arena, targets the player on the sand and hurts him with his skills (he has no melee here). */
class DraculaSkillsTest {

    @Test
    void draculaUsesHisSkillsOnThePlayerNotWithoutAnArena() {
        float[] health = new float[1];
        String out = HostSteps.run("op: /galaxy dracula start", "op: /galaxy arena", "op: /galaxy dracula start", "tick 400",
                HostSteps.act(s -> health[0] = HostSteps.player(s, "op").method_6032()));
        assertTrue(out.contains("[op] Арена не построена - /galaxy arena"), out);
        assertTrue(out.contains("[op] Dracula appear: "), out);
        assertTrue(health[0] < 20.0F, out);
    }
}
