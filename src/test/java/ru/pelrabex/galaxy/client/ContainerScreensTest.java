package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The generic 9xN handler types open Minecraft's generic container screen on the client: a placed chest (a slot click
 * moves a stack into it), the safe once its keypad is set, and the Enigma cargo locker.
 */
class ContainerScreensTest {
    @Test
    void chestSafeAndCargoLockerOpen() {
        String out = ClientSession.run("click Welcome skip", "server op: /tp Alice 3000 64 3000", "server op: /give Alice minecraft:chest",
                "server op: /give Alice galaxy-mod:safe", "server op: /give Alice minecraft:field_8705 5", "hold 0", "use ~2 ~-1 ~0", "use ~2 ~ ~0",
                "slot 56", "slot 4", "press ESCAPE", "use ~2 ~ ~0", "slot 999", "press ESCAPE",
                "hold 1", "use ~-2 ~-1 ~0", "use ~-2 ~ ~0", "click 2", "click 5", "click 8", "click 0", "click Keypad ok", "use ~-2 ~ ~0", "press ESCAPE",
                "tick 200", "server op: /tp Alice -18.5 64 -61.5", "use -19 64 -63");
        int chest = out.indexOf("=== screen class_476: container.chest");
        int again = out.indexOf("=== screen class_476: container.chest", out.indexOf("=== no screen", chest));
        // the chest holds the stack after its screen closed and opened again
        assertTrue(chest > 0 && again > 0 && out.substring(again, out.indexOf("container.inventory", again)).contains("item.minecraft.field_8705 x5"), out);
        assertTrue(out.indexOf("[client] no slot 999 (the screen has ", again) > 0, out);
        assertTrue(out.indexOf("=== screen class_476: Container safe", again) > 0, out);
        assertTrue(out.contains("=== screen class_476: Block cargo locker"), out);
        assertTrue(!out.contains("no screen registered"), out);
    }
}
