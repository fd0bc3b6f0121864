package ru.pelrabex.galaxy.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.block.mech.CompressorBlockEntity;
import ru.pelrabex.galaxy.item.AccumulatorItem;
import ru.pelrabex.galaxy.item.CanisterItem;
import ru.pelrabex.galaxy.item.GalaxyItems;

/** Stacks taken out of the mod's containers, dropped contents, lead pipes between chests, stacked wardrobes. */
class InventoryJobsTest {

    /** A plain click takes a stack back from a market stall and the collider generator (the brewing rack's: ConsumablesTest). */
    @Test
    void aPlainClickTakesTheStackBack() {
        // The stall's stack is put in, the screen closed, then taken back on reopening, so it must
        // survive the close. nika's three clicks put the accumulator into the generator's slot and
        // take it out again.
        String out = HostSession.run("op: /galaxy market", "op: /give op galaxy-mod:silicon 7", "op: /tp op 58.5 65 -64.5",
                "op use 58 65 -66", "op click 72", "op click 9", "op close", "op use 58 65 -66", "op click 9",
                "nika: hi", "op: /galaxy give build 100000 nika", "nika: /newland",
                "op: /give nika galaxy-mod:collider_generator", "op: /give nika galaxy-mod:bio_accumulator",
                "nika use ~-2 ~-1 ~0", "nika use ~-2 ~ ~0", "nika click 32", "nika click 2", "nika click 2");
        // This line comes from the click after reopening: the slot is empty and all 7 silicon are
        // on the cursor, so none was lost.
        assertTrue(out.contains("[Server] op in MarketStallScreenHandler clicked slot 9: slot 0 minecraft:air, cursor 7 galaxy-mod:silicon"), out);
        assertTrue(out.contains("[Server] nika in GeneratorScreenHandler clicked slot 2: slot 0 minecraft:air, cursor 1 galaxy-mod:bio_accumulator"), out);
    }

    /** A working compressor's product lands beside it (the player at hand picks it up), one with a dry canister makes none; broken, its contents drop. */
    @Test
    void theCompressorsProductAppearsABrokenOneDropsItsContents() {
        // The act lambdas can only write results out through arrays, since captured locals must be
        // effectively final. counts holds the products, canisters and accumulators counted.
        int[] counts = new int[3];
        class_2338[] at = new class_2338[2];
        HostSteps.run("kora: hi", "op: /galaxy give build 100000 kora", "kora: /newland", HostSteps.act(s -> {
            class_3222 p = HostSteps.player(s, "kora");
            // One compressor stands one block each side of the player along z, so what lands
            // beside either is within pickup reach.
            at[0] = p.method_24515().method_10069(0, 0, 1);
            at[1] = p.method_24515().method_10069(0, 0, -1);
            for (int i = 0; i < 2; i++) {
                p.method_51469().method_8652(at[i], GalaxyBlocks.COMPRESSOR.method_9564(), 3);
                CompressorBlockEntity compressor = (CompressorBlockEntity) p.method_51469().method_8321(at[i]);
                class_1799 cell = new class_1799(GalaxyItems.LEAD_ACCUMULATOR);
                AccumulatorItem.setCharge(cell, 5);
                class_1799 canister = new class_1799(GalaxyItems.CANISTER);
                // Only the first compressor's canister is filled. The second stays dry and must
                // add nothing to the product count.
                if (i == 0) CanisterItem.fill(canister, 3);
                compressor.method_5447(CompressorBlockEntity.POWER_SLOT, cell);
                compressor.method_5447(CompressorBlockEntity.WATER_SLOT, canister);
            }
        }), "tick 30", HostSteps.act(s -> {
            class_3222 p = HostSteps.player(s, "kora");
            // After 30 ticks exactly one product must be held, all of it from the first
            // compressor. That compressor is then broken so its contents drop.
            counts[0] = p.method_31548().method_18861(class_1802.field_8246);
            p.field_13974.method_14266(at[0]);
        }), "tick 2", HostSteps.act(s -> {
            class_3222 p = HostSteps.player(s, "kora");
            // Each count is 1 because only the broken compressor dropped its canister and cell;
            // the other keeps its own.
            counts[1] = p.method_31548().method_18861(GalaxyItems.CANISTER);
            counts[2] = p.method_31548().method_18861(GalaxyItems.LEAD_ACCUMULATOR);
        }));
        assertEquals(1, counts[0]);
        assertEquals(1, counts[1]);
        assertEquals(1, counts[2]);
    }

    /**
     * An extractor on a chest sends what the filter's sample names through the pipes into a wardrobe, a second extractor
     * from there into another chest; an item the filter does not name stays in the first chest.
     */
    @Test
    void leadPipesMoveThroughTheFilterFromChestToChest() {
        // Hotbar: chests 0, extractors 1, pipes 2, filter 3, wardrobe 4, lead 5, plastic 6. The
        // row at z 3 runs chest, extractor, filter, pipe, wardrobe, extractor, pipe, chest from x
        // -4 to 3. In the filter screen slot 41 is hotbar 5. A right click lifts 5 of the 9 lead,
        // one goes in as the sample, and 4 return. In the chest screen, 59 and 60 are hotbar 5 and
        // 6.
        String out = HostSession.run("pipa: hi", "op: /galaxy give build 100000 pipa", "pipa: /newland",
                "op: /give pipa minecraft:chest 2", "op: /give pipa galaxy-mod:lead_pipe_extractor 2", "op: /give pipa galaxy-mod:lead_pipe 2",
                "op: /give pipa galaxy-mod:lead_pipe_filter", "op: /give pipa galaxy-mod:wardrobe", "op: /give pipa galaxy-mod:lead 9",
                "op: /give pipa galaxy-mod:plastic 4",
                "pipa use ~-4 ~-1 ~3", "pipa use ~3 ~-1 ~3", "pipa hold 4", "pipa use ~0 ~-1 ~3", "pipa hold 1", "pipa use ~-3 ~-1 ~3",
                "pipa use ~1 ~-1 ~3", "pipa hold 2", "pipa use ~-1 ~-1 ~3", "pipa use ~2 ~-1 ~3", "pipa hold 3", "pipa use ~-2 ~-1 ~3",
                "pipa use ~-2 ~ ~3", "pipa click 41 right", "pipa click 0 right", "pipa click 41", "pipa close",
                "pipa use ~-4 ~ ~3", "pipa click 59", "pipa click 4", "pipa click 60", "pipa click 5", "pipa close", "tick 100",
                "pipa use ~-4 ~ ~3", "pipa screen", "pipa close", "pipa use ~3 ~ ~3", "pipa screen");
        assertTrue(out.contains("[Server] pipa opened class_1716"), out);
        // The sample is a single lead with 4 still on the cursor, leaving 8 lead to travel.
        assertTrue(out.contains("[Server] pipa in class_1716 clicked slot 0: slot 1 galaxy-mod:lead, cursor 4 galaxy-mod:lead"), out);
        // the first chest keeps the plastic only, the second holds the lead (9 less the filter's sample)
        assertTrue(out.contains("[Server] pipa in class_1707, slots [5: 4 galaxy-mod:plastic], cursor"), out);
        assertTrue(out.contains("[Server] pipa in class_1707, slots [0: 8 galaxy-mod:lead], cursor"), out);
    }

    /** Two stacked wardrobes open as one of 54 slots and keep what is put in either half; with their doors blocked they do not open. */
    @Test
    void stackedWardrobesOpenAsOneAndKeepWhatIsPutIn() {
        // This is an array so the act below can report whether a screen opened.
        boolean[] opened = new boolean[1];
        // Sneaking makes the use on the first wardrobe place the second on top of it instead of
        // opening it. Slot 82 is hotbar 1, the rubber. One goes in slot 50 and five in slot 7.
        // Reopening from the lower wardrobe must show both.
        String out = HostSteps.run("wara: hi", "op: /galaxy give build 100000 wara", "wara: /newland",
                "op: /give wara galaxy-mod:wardrobe 2", "op: /give wara galaxy-mod:rubber 6",
                "wara use ~2 ~-1 ~0", "wara sneak", "wara use ~2 ~ ~0", "wara sneak off", "wara use ~2 ~1 ~0",
                "wara click 82", "wara click 50 right", "wara click 7", "wara close", "wara use ~2 ~ ~0", "wara screen", "wara close",
                HostSteps.act(s -> {
                    class_3222 p = HostSteps.player(s, "wara");
                    // Stone goes on the upper wardrobe's -z side. The lower one is then used, so a
                    // block at one half keeps the pair shut.
                    class_2338 front = p.method_24515().method_10069(2, 1, -1);
                    p.method_51469().method_8652(front, class_2246.field_10340.method_9564(), 3);
                    HostSteps.use(p, front.method_10069(0, -1, 1));
                    opened[0] = p.field_7512 != p.field_7498;
                }));
        assertTrue(out.contains("[Server] wara opened WardrobeScreenHandler"), out);
        assertTrue(out.contains("[Server] wara in WardrobeScreenHandler, slots [7: 5 galaxy-mod:rubber, 50: 1 galaxy-mod:rubber], cursor 0 minecraft:air"), out);
        assertTrue(out.contains("[wara] Wardrobe blocked"), out);
        assertFalse(opened[0]);
    }
}
