package ru.pelrabex.galaxy.cmd;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** /killme through KillMeCommand: death (the drop roll), then the respawn request. */
class KillMeTest {

    @Test
    void killedPlayerRespawnsOnRequest() {
        String out = HostSession.run("bob: hi", "bob respawn", "bob: /killme", "bob respawn");
        assertTrue(out.contains("[Server] bob is not respawned (health 20.0)"), out);
        assertTrue(out.contains("[bob] death.attack.genericKill"), out);
        assertTrue(out.contains("[bob] galaxy.death.kept"), out);
        assertTrue(out.contains("[Server] bob respawned at 0 64 0"), out);
    }
}
