package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The tape measure's fill (a builder of level 21, the glove worn with a charged cell, as GloveAirTest puts it on): two corners
 * marked three cells apart, then the gesture (sneaking, the tape in the off hand, planks in the main one) fills them. A player
 * in creative mode (/gamemode creative: isInCreativeMode) keeps his planks; in survival the fill takes three.
 */
class TapeCreativeTest {
    private static String fill(String mode) {
        List<String> lines = new ArrayList<>(List.of("click Welcome skip", "server op: /galaxy profession builder Alice",
                "server op: /galaxy give build 1000000 Alice", "/newland", "tick 2", "server op: /give Alice galaxy-mod:gravity_glove",
                "server op: /give Alice minecraft:oak_planks 8", "server op: /give Alice galaxy-mod:closet", "server op: /give Alice galaxy-mod:bio_accumulator",
                "tick 101", "hold 0", "use", "slot 33", "slot 0", "press ESCAPE", "hold 2", "use ~2 ~-1 ~0", "use ~2 ~ ~0", "slot 61", "slot 33", "press ESCAPE"));
        // Both tests share everything before this line and differ only in the game mode. The
        // corners at z ~0 and ~2 span three cells.
        lines.addAll(List.of("server op: /gamemode " + mode + " Alice", "server op: /give Alice galaxy-mod:tape_measure", "hold 0",
                "server Alice use ~-3 ~-1 ~0", "tick 10", "server Alice use ~-3 ~-1 ~2", "server Alice hold offhand", "server Alice hold 1",
                "server Alice sneak", "server Alice use ~0 ~-1 ~-2", "tick 20", "server Alice sneak off", "server Alice status", "server Alice use ~-3 ~ ~1"));
        return ClientSession.run(lines.toArray(String[]::new));
    }

    @Test
    void creativeFillKeepsThePlanks() {
        String out = fill("creative");
        assertTrue(out.contains("[op] commands.gamemode.success.other"), out);
        // Creative keeps all 8 planks after the fill.
        assertTrue(out.contains("holds 8 minecraft:oak_planks, offhand 1 galaxy-mod:tape_measure"), out);
        // "used 8" shows that the following use still had all 8 planks in hand.
        assertTrue(out.matches("(?s).*used 8 minecraft:oak_planks on minecraft:oak_planks at .*"), out);
    }

    @Test
    void survivalFillTakesThem() {
        String out = fill("survival");
        // Survival pays one plank per cell: 8 − 3 = 5.
        assertTrue(out.contains("holds 5 minecraft:oak_planks, offhand 1 galaxy-mod:tape_measure"), out);
    }
}
