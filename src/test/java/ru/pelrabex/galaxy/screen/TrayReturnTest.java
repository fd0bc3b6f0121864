package ru.pelrabex.galaxy.screen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1542;
import net.minecraft.class_238;

import ru.pelrabex.galaxy.HostSteps;

/** The exchange's tray comes back when its screen closes (TrayReturn): into the inventory, or, where that is full, dropped by the player. */
class TrayReturnTest {

    /** The item entities lying within 5 blocks of (2400, 64, -2800) after the close: "count at x y z". */
    private static final List<String> lying = new ArrayList<>();

    private static String closeWithTray(String... fill) {
        // The list is shared by the tests, so each run starts it empty.
        lying.clear();
        List<Object> steps = new ArrayList<>(List.of("tra: hi", "trb: hi", "op: /tp tra 2400 64 -2800", "op: /give tra galaxy-mod:exchange",
                "op: /give tra galaxy-mod:ogre_bone 7", "op: /tp trb 2410 64 -2800", "tra use ~2 ~-1 ~0", "tra use ~2 ~ ~0", "tra click 32", "tra click 0"));
        steps.addAll(List.of(fill));
        // Forty-one ticks let any thrown item's pickup delay run out before the count. After that,
        // trb steps onto it and picks it up within 1 tick.
        steps.addAll(List.of("tra close", "tick 41", HostSteps.act(s -> {
            // The box spans x 2395 to 2406 and z -2805 to -2795 around the closing player.
            for (class_1542 item : s.method_30002().method_8390(class_1542.class, new class_238(2395, 59, -2805, 2406, 69, -2795), e -> true))
                lying.add(item.method_6983().method_7947() + " at " + item.method_23317() + " " + item.method_23318() + " " + item.method_23321());
        }), "op: /tp trb 2400 64 -2797", "tick 1", "tra status", "trb status"));
        return HostSteps.run(steps.toArray());
    }

    /** A full inventory: the bones are thrown ahead of the player and lie on the grass, where the one who steps there picks them up. */
    @Test
    void fullInventoryDropsTheRest() {
        // 2304 obsidian is 36 stacks of 64, enough to fill all 36 inventory slots before the tray
        // comes back.
        String out = closeWithTray("op: /give tra minecraft:obsidian 2304");
        assertTrue(out.contains("[Server] tra: health 20.0, food 20, effects [], holds 64 minecraft:obsidian,"), out);
        assertTrue(out.contains("[Server] trb: health 20.0, food 20, effects [], holds 7 galaxy-mod:ogre_bone,"), out);
        // One stack of 7 lies 4 to 5 blocks along +z from the player at z -2800, on the ground at
        // y 64.
        assertTrue(lying.size() == 1 && lying.get(0).matches("7 at 2400\\.\\d+ 64\\.0 -279[56]\\.\\d+"), lying.toString());
    }

    /** With room, they go back into the player's own inventory: nothing is dropped. */
    @Test
    void roomTakesThemBack() {
        String out = closeWithTray();
        assertTrue(out.contains("[Server] tra: health 20.0, food 20, effects [], holds 7 galaxy-mod:ogre_bone,"), out);
        assertTrue(out.contains("[Server] trb: health 20.0, food 20, effects [], holds 0 minecraft:air,"), out);
        assertTrue(lying.isEmpty(), lying.toString());
    }
}
