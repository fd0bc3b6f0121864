/*
 * Shows that the glove's inserted cell survives a restart. The first session charges a bio cell,
 * puts it into the glove and places a closet, then captures the world's save path in its last
 * step. The second session runs on that path: it wears the glove through the closet, switches to
 * area mode and fills a box.
 */
package ru.pelrabex.galaxy.prof;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.minecraft.class_5218;
import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.HostSteps;

/** The glove's modules are its container component, saved with the player's inventory: the cell put in still fills an area after a restart. */
class GloveRestartTest {

    @Test
    void theGlovesCellFillsAfterARestart() {
        Path[] world = new Path[1];
        // The player stands at 3000 64 3000, so "use ~2 ~-1 ~0" targets 3002 63 3000, and the
        // closet ends up at 3002 64 3000, where the second session opens it.
        HostSteps.run("gir: hi", "op: /galaxy profession builder gir", "op: /galaxy give build 1000000 gir", "op: /tp gir 3000 64 3000",
                "op: /give gir galaxy-mod:gravity_glove", "op: /give gir minecraft:oak_planks 64", "op: /give gir galaxy-mod:closet",
                "op: /give gir galaxy-mod:bio_accumulator", "tick 101", "gir hold 0", "gir use", "gir click 33", "gir click 0", "gir close",
                "gir hold 2", "gir use ~2 ~-1 ~0", HostSteps.act(s -> world[0] = s.method_27050(class_5218.field_24188)));
        String out = HostSession.run(world[0], "gir: hi", "gir hold 0", "gir use 3002 64 3000", "gir click 61", "gir click 33", "gir close",
                "gir: /gloveconf 1 3", "gir hold 1", "gir use 2998 63 3003", "gir use 3000 63 3005");
        // The corners 2998 63 3003 and 3000 63 3005 span 3 × 1 × 3 = 9 cells; with both corners
        // already placed, that leaves 7.
        assertTrue(out.contains("[gir] Area filled: 7"), out);
    }
}
