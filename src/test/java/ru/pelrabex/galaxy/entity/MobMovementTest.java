package ru.pelrabex.galaxy.entity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSteps;

/** Mobs go where their goals send them: the eagle flies and dives on food, the porter walks after its owner, an idle mob wanders. */
class MobMovementTest {

    /** A summoned eagle soars (SoarGoal's move control), the server runs on, and it dives to snatch a tomato from a player's hand below it. */
    @Test
    void aSummonedEagleFliesAndSnatchesFood() {
        // The eagle's height 40 ticks after it was summoned.
        double[] height = new double[1];
        List<Object> lines = new ArrayList<>(List.of("eve: hi", "op: /tp eve -1700 64 -2200", "op: /give eve galaxy-mod:tomato 3",
                "op: /summon galaxy-mod:eagle -1700 64 -2197", "tick 40", HostSteps.act(s -> height[0] = eagle(s).method_23318())));
        // eve keeps under the soaring eagle, so that it comes within its 16 blocks when low enough
        for (int i = 0; i < 12; i++) lines.addAll(List.of(HostSteps.act(s -> s.line("op: /tp eve " + (int) eagle(s).method_23317() + " 64 " + (int) eagle(s).method_23321())), "tick 50"));
        lines.add("eve status");
        String out = HostSteps.run(lines.toArray());
        // Above 68, at least 4 blocks over the ground at 64, it has taken off.
        assertTrue(height[0] > 68, "eagle at " + height[0]);
        // The eagle has taken one of the 3 tomatoes.
        assertTrue(out.contains("[eve] Eagle snatched") && out.contains("holds 2 galaxy-mod:tomato"), out);
    }

    /** An engineer's porter walks after its owner when he goes off; past 48 blocks it is put beside him instead. */
    @Test
    void aPorterWalksAfterItsOwnerAndJumpsToHimFarAway() {
        double[][] at = new double[2][];
        // eng walks 12 blocks east in two moves (to -1688), then is teleported 88 further, past
        // the 48.
        String out = HostSteps.run("eng: hi", "op: /galaxy profession engineer eng", "op: /galaxy give build 10000000 eng", "op: /tp eng -1700 64 -2400",
                "op: /give eng galaxy-mod:porter", "eng use ~2 ~-1 ~0", "eng move -1694 64 -2400", "eng move -1688 64 -2400", "tick 100",
                HostSteps.act(s -> at[0] = new double[] {porter(s).method_23317(), porter(s).method_23318()}), "op: /tp eng -1600 64 -2400", "tick 20",
                HostSteps.act(s -> at[1] = new double[] {porter(s).method_23317(), porter(s).method_23318()}));
        assertTrue(out.contains("eng used 1 galaxy-mod:porter"), out);
        // After the walk the porter stands within 4.5 blocks of him, on the ground at y 64.
        assertTrue(Math.abs(at[0][0] - -1688) < 4.5 && at[0][1] == 64.0, "porter at " + at[0][0]);
        assertTrue(Math.abs(at[1][0] - -1600) < 4.5, "porter at " + at[1][0]);
    }

    /** An idle moose walks about now and then (WanderAroundFarGoal): 1200 ticks after it was summoned beside a player it stands elsewhere. */
    @Test
    void anIdleMooseWalksAbout() {
        String out = HostSteps.run("wim: hi", "op: /tp wim -1700 64 -2600", "op: /summon galaxy-mod:moose -1695 64 -2600", "tick 1200", "wim where Entity moose");
        // Summoned at -1695 -2600 it would stand at -1694.5 -2599.5, so any other spot means it
        // walked.
        assertTrue(out.contains("[Server] Entity moose (") && !out.contains("is at -1694.5 64.0 -2599.5"), out);
    }

    private static EagleEntity eagle(net.minecraft.class_3176 server) {
        for (var e : server.method_30002().method_27909()) if (e instanceof EagleEntity eagle) return eagle;
        throw new AssertionError("no eagle");
    }

    private static PorterEntity porter(net.minecraft.class_3176 server) {
        for (var e : server.method_30002().method_27909()) if (e instanceof PorterEntity porter) return porter;
        throw new AssertionError("no porter");
    }
}
