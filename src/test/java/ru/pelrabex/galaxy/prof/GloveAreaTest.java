package ru.pelrabex.galaxy.prof;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/**
 * The gravity glove's area mode (`/gloveconf 1`), worn (put on in a closet) with a charged cell in it by a builder of level
 * 21 and up: the first placed block is a corner, the second fills the box between them (GloveMechanics.fillArea, its
 * count from the box); a box of more cells than the level allows is refused before anything is placed.
 */
class GloveAreaTest {

    /**
     * The last "hold 1" reports slot 1 again, so the log shows the planks left after the fill.
     */
    private static String fill(String nick, String first, String second) {
        List<String> lines = new ArrayList<>(List.of(nick + ": hi", "op: /galaxy profession builder " + nick, "op: /galaxy give build 1000000 " + nick,
                "op: /tp " + nick + " 3000 64 3000", "op: /give " + nick + " galaxy-mod:gravity_glove", "op: /give " + nick + " minecraft:oak_planks 64",
                "op: /give " + nick + " galaxy-mod:closet", "op: /give " + nick + " galaxy-mod:bio_accumulator", "tick 101", nick + " hold 0", nick + " use",
                nick + " click 33", nick + " click 0", nick + " close", nick + " hold 2", nick + " use ~2 ~-1 ~0", nick + " use ~2 ~ ~0", nick + " click 61",
                nick + " click 33", nick + " close", nick + ": /gloveconf 1 3", nick + " hold 1", nick + " use " + first, nick + " use " + second, nick + " hold 1"));
        return HostSession.run(lines.toArray(String[]::new));
    }

    @Test
    void secondCornerFillsTheBox() {
        String out = fill("gla", "2997 63 3003", "2999 63 3005");
        // The first use only sets the corner.
        assertTrue(out.contains("[gla] Area corner: 32"), out);
        // 3 x 1 x 3 cells, the two corners already placed: 7 more planks
        assertTrue(out.contains("[gla] Area filled: 7"), out);
        // 64 planks, minus 2 corners, minus 7 fills, leaves 55.
        assertTrue(out.contains("[Server] gla holds 55 minecraft:oak_planks (slot 1)"), out);
    }

    @Test
    void tooBigABoxIsRefused() {
        // 7 x 1 x 7 = 49 cells, 47 of them besides the two corners.
        String out = fill("glb", "2997 63 3003", "3003 63 3009");
        assertTrue(out.contains("[glb] Area too big: 47, 32"), out);
        // 62 planks left: only the two corners were used, so the fill was refused before it placed
        // anything.
        assertTrue(out.contains("[Server] glb holds 62 minecraft:oak_planks (slot 1)"), out);
    }
}
