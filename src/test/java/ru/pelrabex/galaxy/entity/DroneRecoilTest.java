package ru.pelrabex.galaxy.entity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2338;
import ru.pelrabex.galaxy.HostSteps;

/**
 * A drone hit by its owner drifts away from him (its recoil) while the space ahead is free (DroneEntity.isFree: its box
 * against the blocks' collision shapes, VoxelShapes.matchesAnywhere): in the open it drifts on; a block beside it stops it.
 */
class DroneRecoilTest {

    /** The drone's x after a hit from the west, less the x of its placed block's west side. */
    private static double drift(String nick, boolean stone) {
        // A one-element array, so the lambda can hand back the drone's x.
        double[] x = new double[1];
        // With `stone`, a block goes at ~3, just east of the drone at ~2; otherwise only a tick
        // passes.
        HostSteps.run(nick + ": hi", "op: /galaxy profession engineer " + nick, "op: /galaxy give build 10000000 " + nick, nick + ": /newland",
                "op: /give " + nick + " galaxy-mod:drone", nick + " use ~2 ~-1 ~0", "op: /give " + nick + " minecraft:stone", nick + " hold 0",
                stone ? nick + " use ~3 ~-1 ~0" : "tick 1", HostSteps.act(s -> {
                    var p = HostSteps.player(s, nick);
                    // Centres him on his block so the hit comes straight from the west.
                    p.method_5814(p.method_24515().method_10263() + 0.5, p.method_23318(), p.method_24515().method_10260() + 0.5);
                }), nick + " hit Entity drone", "tick 10", HostSteps.act(s -> {
                    var p = HostSteps.player(s, nick);
                    // The drone's block is 2 east of his, and its west side is what the drift is
                    // measured from.
                    class_2338 at = p.method_24515().method_10069(2, 0, 0);
                    for (var e : p.method_51469().method_8390(DroneEntity.class, p.method_5829().method_1014(8), d -> true))
                        x[0] = e.method_23317() - at.method_10263();
                }));
        return x[0];
    }

    @Test
    void inTheOpenItDriftsOn() {
        // In the open, the drone must drift more than a block's width past that side.
        assertTrue(drift("dra", false) > 1.0);
    }

    @Test
    void aBlockBesideItStopsIt() {
        // its box (0.7 wide) stays out of the stone at x + 1
        double d = drift("drb", true);
        // The stone's west side is 1 past the reference, and half the 0.7 box is 0.35, so its
        // centre may reach at most 1 - 0.35 = 0.65.
        assertTrue(d <= 0.65 + 1.0E-6, "" + d);
    }
}
