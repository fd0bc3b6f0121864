/*
 * Sets up an engineer who wears a chestplate with a charged uranium cell in one session, and
 * captures that world's save path in the session's last step. It then starts a second session on
 * the same path and has the op hit him. The path is read only after every earlier step has run,
 * including the 201-tick wait, so the restart begins from the state those steps left.
 */
package ru.pelrabex.galaxy.prof;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.minecraft.class_5218;
import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.HostSteps;

/** The worn engineer chestplate's cells (its container) and their spin-up (the level's time) are kept over a restart: the first hit after it is absorbed. */
class BarrierRestartTest {

    @Test
    void theChestplatesCellsAbsorbAHitAfterARestart() {
        // A one-element array lets the lambda in the final step hand the path out, because a
        // captured local must be effectively final.
        Path[] world = new Path[1];
        HostSteps.run("op: hi", "eng: hi", "op: /galaxy profession engineer eng", "op: /galaxy give build 100000 eng", "op: /galaxy give build 100000 op",
                "op: /tp eng 5000 64 5000", "op: /tp op 5001 64 5000", "op: /setblock 5004 64 5003 galaxy-mod:collider_generator",
                "op: /give eng galaxy-mod:uranium_accumulator", "eng use 5004 64 5003", "eng click 31", "eng click 2", "eng close", "tick 300",
                "op: /give eng galaxy-mod:engineer_helmet", "op: /give eng galaxy-mod:engineer_chestplate", "op: /give eng galaxy-mod:engineer_leggings",
                "op: /give eng galaxy-mod:engineer_boots", "op: /give eng galaxy-mod:uranium_accumulator", "eng hold 1", "eng use", "eng click 34", "eng click 0", "eng close",
                "eng hold 0", "eng wear", "eng hold 1", "eng wear", "eng hold 2", "eng wear", "eng hold 3", "eng wear",
                "eng use 5004 64 5003", "eng click 2", "eng click 31", "eng close", "op: /give eng galaxy-mod:engineer_chestplate",
                "eng hold 1", "eng use", "eng click 30", "eng click 1", "eng close", "tick 201", HostSteps.act(s -> world[0] = s.method_27050(class_5218.field_24188)));
        // The second session reads the world written by the first, so the chestplate and its cells
        // come from the save, not from any new setup.
        String out = HostSession.run(world[0], "op: hi", "eng: hi", "tick 5", "op hit eng");
        // The whole log is the failure message, so a missing barrier line shows what happened
        // instead.
        assertTrue(out.contains("[eng] Barrier from: 2, op"), out);
    }
}
