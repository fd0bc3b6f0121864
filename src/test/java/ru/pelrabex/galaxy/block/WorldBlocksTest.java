package ru.pelrabex.galaxy.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1928;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.block.field.ForceFieldGeneratorBlock;
import ru.pelrabex.galaxy.fluid.GalaxyFluids;

/** Blocks in the world from the start's lines: a force field and the EMP, a door in the spawn zone, leaves and vines, fire and oil. */
class WorldBlocksTest {

    /** /gamerule randomTickSpeed 300: random ticks a hundred times as often, so the growth and decay take few ticks. */
    private static final Object FAST_RANDOM_TICKS = HostSteps.act(s -> s.method_3767().method_20746(class_1928.field_19399).method_35236(300, s));

    /**
     * The server of the last finished session, for reading the world after run returns.
     */
    private static class_3218 overworld() {
        return HostSession.last.method_30002();
    }

    /** A placed generator projects its column (its onBlockAdded); a plutonium bomb's blast beside it jams it and drops the column. */
    @Test
    void forceFieldColumnIsJammedByTheBlast() {
        // The column is checked at y 100 before and after. The bomb sits six blocks east and is
        // lit from hotbar 1. 140 ticks pass before the second check.
        String out = HostSession.run("op: /tp op 7980 64 8000", "op: /setblock 8000 64 8000 galaxy-mod:force_field_generator", "op use 8000 100 8000",
                "op: /give op galaxy-mod:plutonium_bomb", "op: /give op minecraft:field_8884", "op use 8006 63 8000", "op hold 1", "op use 8006 64 8000",
                "tick 140", "op use 8000 100 8000");
        assertTrue(out.contains("on galaxy-mod:force_field at 8000 100 8000"), out);
        assertTrue(out.contains("on minecraft:air at 8000 100 8000"), out);
        // The generator block survives the blast, jammed.
        assertTrue(overworld().method_8320(new class_2338(8000, 64, 8000)).method_11654(ForceFieldGeneratorBlock.JAMMED));
    }

    /** A generator under a block projects nothing. */
    @Test
    void generatorUnderABlockProjectsNothing() {
        // The stone is set first, so the generator is added already covered. y 66 lies above the
        // stone.
        HostSession.run("op: /tp op 2980 64 3000", "op: /setblock 3000 65 3000 minecraft:stone", "op: /setblock 3000 64 3000 galaxy-mod:force_field_generator");
        assertTrue(overworld().method_22347(new class_2338(3000, 66, 3000)));
    }

    /** The spawn zone's door rule meets the door: a player without the right is refused, the door stays shut. */
    @Test
    void doorInTheSpawnZoneRefusesAPlayerWithoutTheRight() {
        // dora tries the door, then walks toward z -89.5. She must still be at -86.5, so the door
        // stayed shut.
        String out = HostSession.run("op: /galaxy races", "dora: hi", "op: /tp dora -63.5 64 -86.5", "dora use -64 64 -88", "dora move -63.5 64 -89.5");
        assertTrue(out.contains("[dora] Zone protected"), out);
        assertTrue(out.contains("[Server] dora is at -63.5 64.0 -86.5 in minecraft:overworld"), out);
    }

    /**
     * Counts palm leaves in a 31 by 26 by 31 box around the palm at 3000 64 3000.
     */
    private static int palmLeaves() {
        int leaves = 0;
        for (class_2338 pos : class_2338.method_10097(new class_2338(2985, 60, 2985), new class_2338(3015, 85, 3015)))
            if (overworld().method_8320(pos).method_26204() instanceof PalmLeavesBlock) leaves++;
        return leaves;
    }

    /** A felled palm (its logs broken by a player, top first) loses its leaves; a vine under stone grows down. */
    @Test
    void felledPalmDecaysAndVineGrows() {
        HostSteps.run("fela: hi", "op: /tp fela 2990 64 2990", "op: /place feature galaxy-mod:palm 3000 64 3000", HostSteps.act(s -> {
            List<class_2338> logs = new ArrayList<>();
            for (class_2338 pos : class_2338.method_10097(new class_2338(2985, 64, 2985), new class_2338(3015, 85, 3015)))
                if (s.method_30002().method_8320(pos).method_27852(PalmWood.LOG)) logs.add(pos.method_10062());
            // Highest y first, so logs are broken top first.
            logs.sort((a, b) -> b.method_10264() - a.method_10264());
            for (class_2338 log : logs) s.act(HostSteps.player(s, "fela"), "break", log.method_10263() + " " + log.method_10264() + " " + log.method_10260());
        }), "op: /setblock 3008 71 3008 minecraft:stone", "op: /setblock 3008 70 3008 galaxy-mod:tropical_vine", FAST_RANDOM_TICKS, "tick 600");
        // 600 ticks at 300 random ticks per chunk section leave no leaf.
        assertEquals(0, palmLeaves());
        // The vine under stone turns to plant, and the block below it is either more plant or the
        // new tip.
        assertTrue(overworld().method_8320(new class_2338(3008, 70, 3008)).method_27852(GalaxyBlocks.TROPICAL_VINE_PLANT));
        assertTrue(overworld().method_8320(new class_2338(3008, 69, 3008)).method_26204() instanceof TropicalVinePlantBlock
                || overworld().method_8320(new class_2338(3008, 69, 3008)).method_27852(GalaxyBlocks.TROPICAL_VINE));
    }

    /** A standing palm keeps its leaves; a vine with nothing to hang from breaks. */
    @Test
    void standingPalmKeepsItsLeavesAndAHangingVineNeedsSupport() {
        // Leaves are checked right after placement, so the felled test's zero comes from decay,
        // not from a missing palm.
        HostSteps.run("fela: hi", "op: /tp fela 2990 64 2990", "op: /place feature galaxy-mod:palm 3000 64 3000", HostSteps.act(s -> assertTrue(palmLeaves() > 0)),
                "op: /setblock 3008 70 3008 galaxy-mod:tropical_vine", FAST_RANDOM_TICKS, "tick 600");
        int before = palmLeaves();
        assertTrue(before > 50, "leaves: " + before);
        // The vine at y 70 with nothing above has broken to air.
        assertTrue(overworld().method_22347(new class_2338(3008, 70, 3008)));
    }

    /**
     * Oil spreads over the ground (its fluid ticks) and would wash away a fire lit beside it; beside a campfire, which its flow
     * cannot fill, the oil's random tick finds the flame and the source burns (its fire then washed out by the oil that ran
     * from it, as it dries up). Oil with no flame beside it stays.
     */
    @Test
    void oilBesideACampfireBurns() {
        // A campfire east of one oil source; the second source, ten blocks off, has no flame and
        // is the control.
        HostSteps.run("op: /tp op 2995 64 3000", "op: /setblock 3000 64 3000 galaxy-mod:oil", "op: /setblock 3001 64 3000 minecraft:field_17350",
                "op: /setblock 3000 64 3010 galaxy-mod:oil", FAST_RANDOM_TICKS, "tick 400");
        // Either still burning or already burnt out and gone.
        assertTrue(overworld().method_8320(new class_2338(3000, 64, 3000)).method_27852(class_2246.field_10036)
                || overworld().method_22347(new class_2338(3000, 64, 3000)));
        assertTrue(overworld().method_8320(new class_2338(3000, 64, 3010)).method_27852(GalaxyFluids.OIL));
    }

    /** With his head in oil a player loses a unit of air a second (a movement packet a tick, as a client sends). */
    @Test
    void oilOverTheHeadTakesAir() {
        // Oil at both the feet and the head block.
        List<String> lines = new ArrayList<>(List.of("olia: hi", "op: /tp olia 3000.5 64 3000.5", "op: /setblock 3000 64 3000 galaxy-mod:oil",
                "op: /setblock 3000 65 3000 galaxy-mod:oil"));
        // One movement packet per tick, as a client sends.
        for (int tick = 0; tick < 70; tick++) lines.addAll(List.of("olia move 3000.5 64 3000.5", "tick 1"));
        lines.addAll(List.of("olia move 3000.5 64 3000.5", "olia status"));
        String out = HostSession.run(lines.toArray(String[]::new));
        // 70 ticks are 3.5 seconds; the check expects 4 units lost from the full 300.
        assertTrue(out.contains("air 296"), out);
    }
}
