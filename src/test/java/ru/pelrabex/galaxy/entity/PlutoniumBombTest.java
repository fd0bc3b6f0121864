/*
 * Spawns a primed bomb through an act step, lets 140 ticks pass, then checks the transcript and
 * the last session's world. In the first test the bomb is owned by a player 20 blocks west of it,
 * and the blast must clear the block under it and send him a warning. In the second it is
 * ownerless at 2.5 64 2.5, where no warning comes, the block below stays, and the bomb is found as
 * a dropped item.
 */
package ru.pelrabex.galaxy.entity;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.block.GalaxyBlocks;

/** A primed plutonium bomb: when its fuse runs out, the nuclear blast breaks the ground and leaves fallout; in the spawn it is defused. */
class PlutoniumBombTest {

    @Test
    void fuseRunsOutIntoTheBlastAndRadiation() {
        String out = HostSteps.run("bomba: hi", HostSteps.act(s -> {
            class_3222 p = HostSteps.player(s, "bomba");
            // The player is moved first so that the bomb at -3480.5 lands exactly 20 blocks east
            // of him.
            p.method_5808(-3500.5, 64, 3500.5, 0, 0);
            class_3218 world = p.method_51469();
            world.method_8649(PlutoniumBombEntity.primed(world, -3480.5, 64, 3500.5, p));
        }), "tick 140");
        assertTrue(out.contains("[bomba] Radiation warning"), out);
        // Block -3481 63 3500 is the one right under the bomb at -3480.5 64 3500.5, and
        // method_22347 must hold there after the blast.
        assertTrue(HostSession.last.method_30002().method_22347(new class_2338(-3481, 63, 3500)));
    }

    @Test
    void bombInTheSpawnIsDefused() {
        String out = HostSteps.run("bombo: hi", HostSteps.act(s -> {
            class_3218 world = s.method_30002();
            world.method_8649(PlutoniumBombEntity.primed(world, 2.5, 64, 2.5, null));
        }), "tick 140");
        assertFalse(out.contains("Radiation warning"), out);
        boolean dropped = false;
        for (class_1297 e : HostSession.last.method_30002().method_27909())
            if (e instanceof class_1542 item && item.method_6983().method_31574(GalaxyBlocks.PLUTONIUM_BOMB.method_8389())) dropped = true;
        assertTrue(dropped);
        // Block 2 63 2 lies under the bomb at 2.5 64 2.5. Here the same check must fail, the
        // opposite of the blast test.
        assertFalse(HostSession.last.method_30002().method_22347(new class_2338(2, 63, 2)));
    }
}
