package ru.pelrabex.galaxy.screen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** The exchange's tray comes back when its screen closes (TrayReturn): into the inventory, or, where that is full, dropped by the player. */
class TrayReturnTest {

    private static String closeWithTray(String... fill) {
        String[] head = {"tra: hi", "trb: hi", "op: /tp tra 2400 64 -2800", "op: /give tra galaxy-mod:exchange", "op: /give tra galaxy-mod:ogre_bone 7",
                "tra use ~2 ~-1 ~0", "tra use ~2 ~ ~0", "tra click 32", "tra click 0"};
        String[] tail = {"tra close", "op: /tp trb 2400 64 -2799", "tick 41", "tra status", "trb status"};
        String[] lines = new String[head.length + fill.length + tail.length];
        System.arraycopy(head, 0, lines, 0, head.length);
        System.arraycopy(fill, 0, lines, head.length, fill.length);
        System.arraycopy(tail, 0, lines, head.length + fill.length, tail.length);
        return HostSession.run(lines);
    }

    /** A full inventory: the bones fall beside the player, and the one standing there picks them up. */
    @Test
    void fullInventoryDropsTheRest() {
        String out = closeWithTray("op: /give tra minecraft:obsidian 2304");
        assertTrue(out.contains("[Server] tra: health 20.0, food 20, effects [], holds 64 minecraft:obsidian,"), out);
        assertTrue(out.contains("[Server] trb: health 20.0, food 20, effects [], holds 7 galaxy-mod:ogre_bone,"), out);
    }

    /** With room, they go back into the player's own inventory: nothing is dropped. */
    @Test
    void roomTakesThemBack() {
        String out = closeWithTray();
        assertTrue(out.contains("[Server] tra: health 20.0, food 20, effects [], holds 7 galaxy-mod:ogre_bone,"), out);
        assertTrue(out.contains("[Server] trb: health 20.0, food 20, effects [], holds 0 minecraft:air,"), out);
    }
}
