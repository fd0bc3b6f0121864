package ru.pelrabex.galaxy.prof;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** The builder's tape fills a box with crates (a falling block) only where each would stand: none over air (TapeMechanics). */
class TapeFillTest {

    @Test
    void noCrateOverAir() {
        String out = HostSession.run("tap: hi", "op: /galaxy profession builder tap", "op: /galaxy give build 1000000 tap", "op: /tp tap 2200 64 -2600",
                "op: /give tap galaxy-mod:gravity_glove", "op: /give tap galaxy-mod:closet", "op: /give tap galaxy-mod:bio_accumulator",
                "op: /give tap galaxy-mod:tape_measure", "op: /give tap galaxy-mod:crate 16", "tick 101",
                // the charged cell into the glove, the glove into the closet's glove slot
                "tap use", "tap click 32", "tap click 0", "tap close", "tap hold 1", "tap use ~-2 ~-1 ~0", "tap use ~-2 ~ ~0", "tap click 61",
                "tap click 33", "tap close",
                // a 3x2x3 box over the air, two stones under two of its corners
                "op: /setblock 2204 65 -2600 minecraft:stone", "op: /setblock 2206 66 -2602 minecraft:stone", "tap hold 3", "tap use 2204 65 -2600",
                "tick 10", "tap use 2206 66 -2602", "tap hold offhand", "tap hold 4", "tap sneak", "tap use 2200 63 -2603", "tick 60",
                "tap sneak off", "tap hold 5", "tap use 2204 67 -2600", "tap use 2205 66 -2601", "tap use 2206 67 -2602");
        // The box's cells to be filled.
        assertTrue(out.contains("[tap] Fill started: Block crate, Target 1, 15"), out);
        // 3 crates placed and 12 cells skipped make up the 15 from the start.
        assertTrue(out.contains("[tap] Fill with skipped: Fill done: 3, 12"), out);
        // Crates stand only where a block was beneath them.
        assertTrue(out.contains("on galaxy-mod:crate at 2204 67 -2600") && out.contains("on galaxy-mod:crate at 2206 67 -2602"), out);
        // The middle cell had air under it and stays air.
        assertTrue(out.contains("on minecraft:air at 2205 66 -2601"), out);
    }
}
