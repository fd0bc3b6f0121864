package ru.pelrabex.galaxy.cmd;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** /spawn through SpawnCommand: the countdown starts, a second /spawn cancels it. */
class SpawnCommandTest {

    @Test
    void spawnWaitsAndSecondCallCancels() {
        // The second /spawn comes 5 ticks in, during the countdown, and cancels it.
        String out = HostSession.run("sam: /spawn", "tick 5", "sam: /spawn");
        assertTrue(out.contains("[sam] Spawn waiting: 5"), out);
        assertTrue(out.contains("[sam] Spawn cancelled"), out);
    }
}
