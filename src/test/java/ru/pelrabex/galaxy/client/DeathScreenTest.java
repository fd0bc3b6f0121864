package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * /killme opens the death screen with the mod's choices; a vampire's death-place choice waits 200
 * ticks (the player stays dead) and then respawns at the death place; the spawn choice respawns at once.
 */
class DeathScreenTest {
    @Test
    void deathPlaceWaitsSpawnDoesNot() {
        // The first death-place click comes 100 ticks into the 200-tick wait, so the status after
        // it must still show health 0. The second click comes after another 100 ticks, so her
        // status must then show health 20 at the death place.
        String out = ClientSession.run("click Welcome skip", "server op: /galaxy race vampire Alice", "server Alice move 3 64 3",
                "tick 5", "/killme", "tick 100", "click Death death place", "server Alice status",
                "tick 100", "click Death death place", "server Alice status",
                "/killme", "tick 20", "click Death spawn", "server Alice status");
        // Each later search starts from the previous match, so the order is part of the check:
        // screen, held, back, second screen, then spawn.
        int screen = out.indexOf("=== screen class_418");
        assertTrue(screen > 0 && out.indexOf("[Death wait: Death death place, 10]", screen) > 0, out);
        int held = out.indexOf("[Server] Alice: health 0.0", screen);
        int back = out.indexOf("[Server] Alice: health 20.0", held);
        // Only the respawned status line is searched for the place, so an " at" on another line
        // cannot satisfy it.
        assertTrue(held > 0 && back > 0 && out.substring(back, out.indexOf('\n', back)).contains(" at 3 64 3, "), out);
        int second = out.indexOf("=== screen class_418", back);
        int spawn = out.indexOf("[Server] Alice: health 20.0", second);
        // The spawn at 0 64 0 differs from the death place at 3 64 3, so the two respawns can be
        // told apart.
        assertTrue(second > 0 && spawn > 0 && out.substring(spawn, out.indexOf('\n', spawn)).contains(" at 0 64 0, "), out);
    }

    /**
     * The kept offhand comes back in the offhand after the death screen's respawn for a player at the offhand gate's
     * level (22); below it the gate moves the offhand to the inventory while the player lies dead (the main hand).
     */
    @Test
    void offhandKeptThroughTheDeathScreen() {
        // The build grant lifts Alice to at least the gate's level 22. The second run leaves the
        // grant out, so the gate applies there.
        String out = ClientSession.run("click Welcome skip", "server op: /galaxy give build 100000000 Alice", "server op: /give Alice minecraft:field_8705 4",
                "server Alice hold offhand", "/killme", "tick 20", "click Death spawn", "tick 5", "server Alice status");
        assertTrue(out.contains("[Alice] Death kept") && out.contains("holds 0 minecraft:air, offhand 4 minecraft:field_8705, wears"), out);
        String low = ClientSession.run("click Welcome skip", "server op: /give Alice minecraft:field_8705 4",
                "server Alice hold offhand", "/killme", "tick 20", "click Death spawn", "server Alice status");
        // The 22 in the message is the level the offhand needs. Below it, the stack ends up in the
        // main hand and the offhand is empty.
        assertTrue(low.contains("[Alice] Offhand locked: 22") && low.contains("holds 4 minecraft:field_8705, offhand 0 minecraft:air"), low);
    }
}
