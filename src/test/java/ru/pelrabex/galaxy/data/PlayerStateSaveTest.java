/*
 * Runs two server sessions on one temporary world directory and checks that the build level
 * /galaxy info reports for sara after a large grant is reported again after she rejoins; a console
 * /galaxy info with no target is refused.
 */
package ru.pelrabex.galaxy.data;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** The player's state (GalaxyPlayerDataHolder, mixed into the player) across a leave and a second session; /galaxy info. */
class PlayerStateSaveTest {

    @Test
    void buildLevelSurvivesRejoinInNextSession() throws Exception {
        Path world = Files.createTempDirectory("galaxy-world");
        String first = HostSession.run(world, "sara: hi", "op: /galaxy give build 100000 sara", "op: /galaxy info sara", "leave sara");
        assertTrue(first.contains("[op] Cmd gave xp: 100000, build, sara"), first);
        String level = first.substring(first.indexOf("[op] sara | build ")).split("\n")[0];
        // A level still at 1 would mean the grant had no effect, and then matching it in the
        // second session would prove nothing.
        assertTrue(!level.contains("build 1 "), level);
        String second = HostSession.run(world, "sara: hi", "op: /galaxy info sara");
        assertTrue(second.contains(level), second);
    }

    @Test
    void infoFromConsoleWithoutTargetIsRefused() {
        String out = HostSession.run("/galaxy info");
        assertTrue(out.contains("[Server] Error no target"), out);
    }
}
