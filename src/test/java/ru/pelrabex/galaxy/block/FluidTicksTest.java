package ru.pelrabex.galaxy.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2404;
import net.minecraft.class_3218;
import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.block.pump.FluidDistributorBlockEntity;
import ru.pelrabex.galaxy.block.pump.PumpStructure;
import ru.pelrabex.galaxy.item.CanisterItem;

/**
 * Fluid ticks a logged block of the mod schedules when a neighbour changes (WorldAccess.scheduleFluidTick): water flows on
 * from a waterlogged pipe, acid from an acid-logged niobium crystal, into a cell broken beside them; a crystal with no acid
 * left beside it dries out and lets none. Water poured beside a pump's power wire (solid by its settings) leaves it be.
 */
class FluidTicksTest {

    @Test
    void waterFlowsOnFromAWaterloggedPipe() {
        // Using the top of 7400 62 7400 places the pipe into the water cell, logging it. Breaking
        // 7401 63 7400 then changes a neighbour.
        String out = HostSession.run("op: /tp op 7398 64 7400", "op: /setblock 7400 63 7400 minecraft:field_10382", "op: /give op galaxy-mod:pipe",
                "op use 7400 62 7400", "op break 7401 63 7400", "tick 10", "op use 7401 63 7400");
        assertTrue(out.contains("[Server] op used 0 minecraft:air on minecraft:field_10382 at 7401 63 7400: PASS"), out);
        // flowing water a level below the pipe's source
        assertEquals(1, HostSession.last.method_30002().method_8320(new class_2338(7401, 63, 7400)).method_11654(class_2404.field_11278));
    }

    private static String crystal(int x, String... between) {
        // Acid at x and x + 1. The crystal is placed into x + 1, logged with acid, and x + 2 is
        // broken beside it after the between steps.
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
        // Stone over the acid at x leaves the crystal with no acid beside it before x + 2 opens.
        String out = crystal(7600, "op: /setblock 7600 63 7500 minecraft:stone");
        assertTrue(out.contains("[Server] op used 0 minecraft:air on minecraft:air at 7602 63 7500: PASS"), out);
    }

    /** A pump at x started by that player, with a canister, a pipe east, water poured north of its wire (and by day a lit generator beyond it when lit). */
    private static List<String> pump(String pu, int x, boolean lit) {
        // Wire at x + 1, pump at x + 2, distributor south of the pump, pipes east. The water
        // bucket is poured at x + 1 64 3604, north of the wire.
        List<String> lines = new ArrayList<>(List.of(pu + ": hi", "op: /tp " + pu + " " + (x + 2.5) + " 64 3602.5", "op: /setblock " + (x + 1) + " 64 3605 galaxy-mod:power_wire",
                "op: /setblock " + (x + 2) + " 64 3605 galaxy-mod:pump", "op: /setblock " + (x + 2) + " 64 3606 galaxy-mod:fluid_distributor",
                "op: /setblock " + (x + 3) + " 64 3605 galaxy-mod:pipe", "op: /setblock " + (x + 4) + " 64 3605 galaxy-mod:pipe", "op: /give " + pu + " galaxy-mod:canister",
                "op: /give " + pu + " minecraft:field_8705", pu + " use " + (x + 2) + " 64 3606", pu + " click 45", pu + " click 0", pu + " close", pu + " use " + (x + 2) + " 64 3605",
                pu + " button 0", pu + " close", pu + " hold 1", pu + " look " + (x + 1) + " 63 3604", pu + " use", pu + " hold 0", "tick 100"));
        // Inserted right after the join line, so the generator stands west of the wire before the
        // pump is started.
        if (lit) lines.add(1, "op: /setblock " + x + " 64 3605 galaxy-mod:collider_generator");
        return lines;
    }

    private static int canisterWater(class_3218 world, int x) {
        // Reads the canister in the distributor's slot 0, south of the pump.
        return CanisterItem.water(((FluidDistributorBlockEntity) world.method_8321(new class_2338(x + 2, 64, 3606))).method_5438(0));
    }

    @Test
    void aPumpBesideWaterKeepsItsWireAndTakesTheWaterWhenPowered() {
        // Noon, so the lit generator has daylight.
        List<Object> steps = new ArrayList<>(List.of("op: /time set noon"));
        steps.addAll(pump("pu", 3700, true));
        steps.addAll(pump("pv", 3720, false));
        steps.add(HostSteps.act(s -> {
            class_3218 world = s.method_30002();
            assertTrue(world.method_8320(new class_2338(3701, 64, 3605)).method_27852(GalaxyBlocks.POWER_WIRE));
            assertEquals(1, canisterWater(world, 3700));
            // The water cell north of the powered wire is gone into the canister, which now holds
            // 1.
            assertFalse(PumpStructure.isWater(world, new class_2338(3701, 64, 3604)));
            // no lit generator: the pump has no power and leaves the water
            assertEquals(0, canisterWater(world, 3720));
            assertTrue(PumpStructure.isWaterSource(world, new class_2338(3721, 64, 3604)));
        }));
        HostSteps.run(steps.toArray());
    }
}
