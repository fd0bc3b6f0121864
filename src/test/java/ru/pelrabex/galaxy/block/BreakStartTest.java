package ru.pelrabex.galaxy.block;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** A dig's start (the start-destroy action) runs the block's onBlockBreakStart: a punch, and the start of a finished dig. */
class BreakStartTest {

    /** SluiceGateBlock: a punch passes the block above the gate to the space below. */
    @Test
    void punchFiresTheSluiceGate() {
        // sly stands at 3402 64 3405, so ~0 ~2 ~-3 is the gate at 3402 66 3402.
        String out = HostSession.run("sly: hi", "op: /tp sly 3402 64 3405", "op: /setblock 3402 66 3402 galaxy-mod:sluice_gate",
                "op: /setblock 3402 67 3402 galaxy-mod:limestone", "sly punch ~0 ~2 ~-3", "sly use 3402 65 3402", "sly use 3402 67 3402");
        assertTrue(out.contains("[Server] sly punched galaxy-mod:sluice_gate at 3402 66 3402"), out);
        // The limestone passed from 67, above the gate, to 65, below it.
        assertTrue(out.contains("on galaxy-mod:limestone at 3402 65 3402"), out);
        assertTrue(out.contains("on minecraft:air at 3402 67 3402"), out);
    }

    /** NiobiumCrystalBlock: digging a crystal logged with acid warns. */
    @Test
    void diggingAnAcidLoggedCrystalWarns() {
        // The crystal is placed from the block below into the acid's cell, which logs it with
        // acid.
        String out = HostSession.run("nia: hi", "op: /tp nia 3502 64 3505", "op: /setblock 3500 64 3500 galaxy-mod:acid",
                "op: /give nia galaxy-mod:niobium_ore", "nia use 3500 63 3500", "nia break 3500 64 3500");
        assertTrue(out.contains("[nia] Niobium wet"), out);
        assertTrue(out.contains("[Server] nia broke galaxy-mod:niobium_ore at 3500 64 3500"), out);
    }
}
