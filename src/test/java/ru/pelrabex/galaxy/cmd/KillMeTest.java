package ru.pelrabex.galaxy.cmd;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** /killme through KillMeCommand: death (the drop roll), then the respawn request. */
class KillMeTest {

    @Test
    void killedPlayerRespawnsOnRequest() {
        String out = HostSession.run("kim: hi", "kim respawn", "kim: /killme", "kim respawn");
        assertTrue(out.contains("[Server] kim is not respawned (health 20.0)"), out);
        assertTrue(out.contains("[kim] death.attack.genericKill"), out);
        assertTrue(out.contains("[kim] Death kept"), out);
        assertTrue(out.contains("[Server] kim respawned at 0 64 0"), out);
    }
}
