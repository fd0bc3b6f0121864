package ru.pelrabex.galaxy.screen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1304;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import ru.pelrabex.galaxy.HostSteps;

/** The closet's worn slots: the worn armour by its equipment slot, a bound piece kept on. */
class ClosetWornSlotsTest {

    /** Leggings put into the worn legs slot are worn as leggings; bound, they stay on; once the sweep strips the curse they come off. */
    @Test
    void boundLeggingsStayOnUntilTheCurseIsStripped() {
        // The curse is enchanted onto the leggings held in hand, before the closet is opened.
        String out = HostSteps.run("cloe: hi", "op: /galaxy give build 100000 cloe", "cloe: /newland", "op: /give cloe galaxy-mod:closet",
                "cloe use ~2 ~-1 ~0", "op: /give cloe minecraft:leather_leggings", "op: /enchant cloe minecraft:binding_curse",
                "cloe use ~2 ~ ~0", "cloe click 61", "cloe click 28",
                HostSteps.act(s -> assertTrue(HostSteps.player(s, "cloe").method_6118(class_1304.field_6172)
                        .method_31574(class_7923.field_41178.method_10223(class_2960.method_60656("leather_leggings"))))),
                "cloe click 28", "cloe close", "tick 20", "cloe use ~2 ~ ~0", "cloe click 28");
        // The bound click changes nothing: the slot keeps the leggings and the cursor stays empty.
        assertTrue(out.contains("cloe in ClosetScreenHandler clicked slot 28: slot 1 minecraft:leather_leggings, cursor 0 minecraft:air"), out);
        assertTrue(out.contains("[cloe] Removed enchant"), out);
        assertTrue(out.contains("cloe in ClosetScreenHandler clicked slot 28: slot 0 minecraft:air, cursor 1 minecraft:leather_leggings"), out);
    }
}
