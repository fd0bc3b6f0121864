/*
 * Drives DailyCase.doubleOrNothing directly on a server started in a fresh temporary world with
 * one joined player, rather than through a HostSession script. The double is refused while no case
 * is pending, allowed once after a pending case is set, and refused again afterwards whether that
 * try won or lost. Everything runs while holding the lock on HostSession's class, and the server
 * is stopped even when an assertion fails.
 */
package ru.pelrabex.galaxy.cases;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.impl.launch.Main;
import net.minecraft.class_3176;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;

/** DailyCase.doubleOrNothing (asked over the network by the case screen): one try, win doubles, loss drops. */
class CaseDoubleTest {

    @Test
    void oneDoubleThenRefusedWhateverTheOutcome() throws Exception {
        synchronized (HostSession.class) {
            Main.initialize();
            class_3176 server = new class_3176(Files.createTempDirectory("galaxy-world"), Set.of());
            server.start();
            try {
                class_3222 player = server.join("dee");
                GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
                // With nothing pending, the call is refused before any state is touched.
                assertFalse(DailyCase.doubleOrNothing(player).allowed());
                state.setCasePending(0, 7L);
                DailyCase.DoubleResult first = DailyCase.doubleOrNothing(player);
                assertTrue(first.allowed());
                assertFalse(first.again());
                // The draw is random, so each expectation branches on won(): a win leaves
                // multiplier 2 and pending 0, a loss leaves multiplier 1 and pending -1.
                assertEquals(first.won() ? 2 : 1, state.caseMultiplier());
                assertEquals(first.won() ? 0 : -1, state.casePending());
                // A second try on the same case is refused in both outcomes.
                assertFalse(DailyCase.doubleOrNothing(player).allowed());
            } finally {
                // Stopping in finally keeps a failed assertion from leaving the server running.
                server.stop();
            }
        }
    }
}
