package ru.pelrabex.galaxy.halloween;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSteps;

/** Count Dracula, started on the arena, targets the player on the sand and hurts him with his skills (he has no melee here). */
class DraculaSkillsTest {

    @Test
    void draculaUsesHisSkillsOnThePlayerNotWithoutAnArena() {
        // the lowest health over the fight (a fed player heals back between the hits)
        float[] health = {20.0F};
        // The first start comes before the arena is built and is refused; the second, after it,
        // brings him in.
        java.util.List<Object> steps = new java.util.ArrayList<>(java.util.List.of("op: /galaxy dracula start", "op: /galaxy arena", "op: /galaxy dracula start"));
        // Health is read after every one of the 1000 ticks, because a single reading at the end
        // could miss a dip.
        for (int i = 0; i < 1000; i++) steps.addAll(java.util.List.of("tick 1", HostSteps.act(s -> health[0] = Math.min(health[0], HostSteps.player(s, "op").method_6032()))));
        String out = HostSteps.run(steps.toArray());
        assertTrue(out.contains("[op] Арена не построена - /galaxy arena"), out);
        assertTrue(out.contains("[op] Dracula appear: "), out);
        assertTrue(health[0] < 20.0F, out);
    }
}
