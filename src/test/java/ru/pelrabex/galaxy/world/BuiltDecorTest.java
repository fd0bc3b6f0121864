package ru.pelrabex.galaxy.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1533;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2741;
import net.minecraft.class_2756;
import net.minecraft.class_3218;
import ru.pelrabex.galaxy.HostSession;

/**
 * What the mod builds with Minecraft's pieces: the ogre lair (built at the start) hangs its blades in item frames and grows
 * tall grass and large ferns in two halves on its hill; the races and unions quarters' frames hold their items.
 */
class BuiltDecorTest {

    private static List<class_1533> frames(class_3218 world, class_238 box) {
        return world.method_8390(class_1533.class, box, e -> true);
    }

    @Test
    void lairFramesHoldBladesAndItsTallGrassStands() {
        // The lair is built at the start; these commands build the two quarters whose frames are
        // checked below.
        HostSession.run("op: /galaxy races", "op: /galaxy unions");
        class_3218 world = HostSession.last.method_30002();
        class_2338 c = OgreLair.centre(world);
        List<class_1533> blades = frames(world, OgreLair.arena(world));
        // Each list is checked non-empty first, so its loop cannot pass with nothing in it.
        assertTrue(!blades.isEmpty());
        for (class_1533 frame : blades) assertEquals(1, frame.method_6940().method_7947(), "a blade in each");
        int tall = 0;
        // Scans 65 by 26 by 65 positions, 274,625 in all, around the lair's centre.
        for (class_2338 pos : class_2338.method_10097(c.method_10069(-32, -3, -32), c.method_10069(32, 22, 32))) {
            var state = world.method_8320(pos);
            // Only lower halves are counted, so each plant counts once, and each must have the
            // same block above it as its upper half.
            if ((state.method_27852(class_2246.field_10214) || state.method_27852(class_2246.field_10313))
                    && state.method_11654(class_2741.field_12533) == class_2756.field_12607) {
                assertTrue(world.method_8320(pos.method_10084()).method_27852(state.method_26204()));
                assertEquals(class_2756.field_12609, world.method_8320(pos.method_10084()).method_11654(class_2741.field_12533));
                tall++;
            }
        }
        assertTrue(tall > 0);
        // the races quarter (around -60, -60): every frame holds its item
        List<class_1533> quarter = frames(world, new class_238(-200, 40, -200, 0, 120, 0));
        assertTrue(!quarter.isEmpty());
        for (class_1533 frame : quarter) assertTrue(!frame.method_6940().method_7960());
        // the unions quarter (around -56, 56) likewise
        List<class_1533> unions = frames(world, new class_238(-140, 40, 1, 30, 120, 140));
        assertTrue(!unions.isEmpty());
        for (class_1533 frame : unions) assertTrue(!frame.method_6940().method_7960());
    }
}
