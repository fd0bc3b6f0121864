package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The mod's generic 9xN handler types open Minecraft's generic container screen on the client: the safe once its
 * keypad is set, and the Enigma cargo locker.
 */
class ContainerScreensTest {
    @Test
    void safeAndCargoLockerOpen() {
        // The safe is placed below and beside her, its keypad code is set to 2580, and a second
        // use opens it. Then she is teleported to the cargo locker.
        String out = ClientSession.run("click Welcome skip", "server op: /tp Alice 3000 64 3000", "server op: /give Alice galaxy-mod:safe",
                "hold 0", "use ~-2 ~-1 ~0", "use ~-2 ~ ~0", "click 2", "click 5", "click 8", "click 0", "click Keypad ok", "use ~-2 ~ ~0", "press ESCAPE",
                "tick 200", "server op: /tp Alice -18.5 64 -61.5", "use -19 64 -63");
        assertTrue(out.contains("=== screen class_476: Container safe"), out);
        assertTrue(out.contains("=== screen class_476: Block cargo locker"), out);
        // Every handler type must have a screen on the client.
        assertTrue(!out.contains("no screen registered"), out);
    }
}
