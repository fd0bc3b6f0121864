/*
 * Runs lena through receiving lapis pieces and then calling /heal. In the full-set case the
 * helmet, chestplate and leggings go on with the wear line and the boots with use. With only the
 * helmet worn, /heal is refused.
 */
package ru.pelrabex.galaxy.cmd;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** /heal needs the full lapis set worn (ProfessionArmorMechanics.isWearingFullLapis): pieces put on with the wear line and by using one (ArmorItem.use). */
class HealWearTest {

    @Test
    void fullLapisSetHeals() {
        String out = HostSession.run("lena status",
                "op: /give lena galaxy-mod:lapis_helmet", "lena wear", "op: /give lena galaxy-mod:lapis_chestplate", "lena wear",
                "op: /give lena galaxy-mod:lapis_leggings", "lena wear", "op: /give lena galaxy-mod:lapis_boots", "lena use",
                "lena status", "lena: /heal");
        // The wear line moves the held helmet to the head slot and leaves the hand empty.
        assertTrue(out.contains("[Server] lena wears 1 galaxy-mod:lapis_helmet (head), holds 0 minecraft:air"), out);
        // Status lists the worn pieces from boots to helmet.
        assertTrue(out.contains("wears [1 galaxy-mod:lapis_boots, 1 galaxy-mod:lapis_leggings, 1 galaxy-mod:lapis_chestplate, 1 galaxy-mod:lapis_helmet]"), out);
        assertTrue(out.contains("[lena] Heal done: "), out);
    }

    @Test
    void healWithoutTheSetIsRefused() {
        String out = HostSession.run("lena status", "op: /give lena galaxy-mod:lapis_helmet", "lena wear", "lena: /heal");
        // A single piece is not the full set, so /heal answers with the no-armor message.
        assertTrue(out.contains("[lena] Heal no armor"), out);
        assertFalse(out.contains("Heal done"), out);
    }
}
