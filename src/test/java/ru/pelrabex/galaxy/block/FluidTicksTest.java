package ru.pelrabex.galaxy.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2338;
import net.minecraft.class_2404;
import ru.pelrabex.galaxy.HostSession;

/**
 * Fluid ticks a logged block of the mod schedules when a neighbour changes (WorldAccess.scheduleFluidTick): water flows on
 * from a waterlogged pipe, acid from an acid-logged niobium crystal, into a cell broken beside them; a crystal with no acid
 * left beside it dries out and lets none.
 */
class FluidTicksTest {

    @Test
    void waterFlowsOnFromAWaterloggedPipe() {
        String out = HostSession.run("op: /tp op 7398 64 7400", "op: /setblock 7400 63 7400 minecraft:field_10382", "op: /give op galaxy-mod:pipe",
                "op use 7400 62 7400", "op break 7401 63 7400", "tick 10", "op use 7401 63 7400");
        assertTrue(out.contains("[Server] op used 0 minecraft:air on minecraft:field_10382 at 7401 63 7400: PASS"), out);
        // flowing water a level below the pipe's source
        assertEquals(1, HostSession.last.method_30002().method_8320(new class_2338(7401, 63, 7400)).method_11654(class_2404.field_11278));
    }

    private static String crystal(int x, String... between) {
        java.util.List<String> lines = new java.util.ArrayList<>(java.util.List.of("op: /tp op " + (x - 2) + " 64 7500", "op: /setblock " + x + " 63 7500 galaxy-mod:acid",
                "op: /setblock " + (x + 1) + " 63 7500 galaxy-mod:acid", "op: /give op galaxy-mod:niobium_ore", "op use " + (x + 1) + " 62 7500"));
        lines.addAll(java.util.List.of(between));
        lines.addAll(java.util.List.of("op break " + (x + 2) + " 63 7500", "tick 10", "op use " + (x + 2) + " 63 7500"));
        return HostSession.run(lines.toArray(String[]::new));
    }

    @Test
    void acidFlowsOnFromAnAcidLoggedCrystal() {
        assertTrue(crystal(7500).contains("[Server] op used 0 minecraft:air on galaxy-mod:acid at 7502 63 7500: PASS"));
    }

    @Test
    void aCrystalWithNoAcidBesideItDriesOut() {
        String out = crystal(7600, "op: /setblock 7600 63 7500 minecraft:stone");
        assertTrue(out.contains("[Server] op used 0 minecraft:air on minecraft:air at 7602 63 7500: PASS"), out);
    }
}
