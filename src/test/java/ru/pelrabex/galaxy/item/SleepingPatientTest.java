package ru.pelrabex.galaxy.item;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/**
 * A player asleep in a bed at night (/time set night, the bed's use → trySleep) is worked on: the wrench opens a
 * T-800's modules screen, the scalpel the operation screen.
 */
class SleepingPatientTest {

    @Test
    void wrenchOpensTheModulesOfASleepingT800() {
        // The first bed use places the bed. The second, by day, is refused. The third, after /time
        // set night, puts slc to sleep before slb's interact.
        String out = HostSession.run("slb: hi", "slc: hi", "op: /galaxy profession engineer slb", "op: /galaxy race t800 slc",
                "op: /galaxy give build 100000 slc", "slc: /newland", "op: /give slc minecraft:field_10120", "slc use ~2 ~-1 ~0",
                "slc use ~2 ~ ~0", "op: /time set night", "slc use ~2 ~ ~0",
                "op: /give slb galaxy-mod:wrench", "op: /tp slb slc", "slb interact slc");
        // by day the bed is refused, at night he sleeps
        assertTrue(out.contains("[slc] block.minecraft.bed.no_sleep"), out);
        assertTrue(out.contains("[Server] slb opened ModuleScreenHandler"), out);
        // On a sleeping T-800 the wrench opens the modules screen instead of repairing.
        assertFalse(out.contains("[slb] Wrench repaired"), out);
    }

    @Test
    void scalpelOperatesOnASleeperAtNightOnly() {
        // /time set day and one tick wake sle, so the second scalpel interact meets an awake
        // patient.
        String out = HostSession.run("sld: hi", "sle: hi", "op: /galaxy profession medic sld", "op: /galaxy give build 100000 sle",
                "sle: /newland", "op: /give sle minecraft:field_10120", "sle use ~2 ~-1 ~0", "op: /time set night", "sle use ~2 ~ ~0",
                "op: /give sld galaxy-mod:scalpel", "op: /tp sld sle", "sld interact sle", "op: /time set day", "tick 1", "sld interact sle");
        // The first interact, at night, opens the screen. The refusal checked below is the second
        // one's.
        assertTrue(out.contains("[Server] sld opened OperationScreenHandler"), out);
        // day came: the patient woke up
        assertTrue(out.contains("[sld] Operation not sleeping"), out);
    }
}
