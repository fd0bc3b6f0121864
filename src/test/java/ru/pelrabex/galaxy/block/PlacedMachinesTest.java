package ru.pelrabex.galaxy.block;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/**
 * Machines placed by a player from the hotbar (BlockItem.place through the zone and height guards) and used with
 * an empty hand: their screens open, the chunk loader registers in ChunkLoaders. Away from the spawn's roads (/newland).
 */
class PlacedMachinesTest {

    /**
     * Each test starts on its own land, off the spawn's roads, which refuse placement.
     */
    private static final String[] LAND = {"mako status", "op: /galaxy give build 100000 mako", "mako: /newland"};

    /**
     * This prepends LAND to the test's own lines.
     */
    private static String[] lines(String... more) {
        java.util.List<String> all = new java.util.ArrayList<>(java.util.List.of(LAND));
        all.addAll(java.util.List.of(more));
        return all.toArray(String[]::new);
    }

    @Test
    void exchangePumpAndFurnaceOpenTheirScreens() {
        // Hotbar: exchange 0, pump 1, filter 2, furnace 3. Slot 4 is an empty hand, used to open
        // each placed machine.
        String out = HostSession.run(lines("op: /give mako galaxy-mod:exchange", "op: /give mako galaxy-mod:pump",
                "op: /give mako galaxy-mod:lead_pipe_filter", "op: /give mako galaxy-mod:uranium_furnace",
                "mako use ~2 ~-1 ~0", "mako hold 4", "mako use ~2 ~ ~0",
                "mako hold 1", "mako use ~-2 ~-1 ~0", "mako hold 2", "mako use ~-3 ~-1 ~0", "mako hold 4", "mako use ~-2 ~ ~0", "mako use ~-3 ~ ~0",
                "mako hold 3", "mako use ~0 ~-1 ~2", "mako hold 4", "mako use ~0 ~ ~2", "tick 5"));
        assertTrue(out.contains("[op] commands.give.success.single"), out);
        // CONSUME with 1 held means the placement took the item. The y of 63 puts it on the
        // ground.
        assertTrue(out.matches("(?s).*mako used 1 galaxy-mod:exchange on minecraft:field_10219 at -?\\d+ 63 -?\\d+: CONSUME.*"), out);
        assertTrue(out.contains("[Server] mako opened ExchangeScreenHandler"), out);
        assertTrue(out.contains("[Server] mako opened PumpScreenHandler"), out);
        assertTrue(out.contains("[Server] mako opened class_1716"), out);
        assertTrue(out.contains("[Server] mako opened UraniumFurnaceScreenHandler"), out);
    }

    @Test
    void chunkLoaderWorksUpToTheLimit() {
        // The three loaders take hotbar 0. Slot 1 is empty, so the last use opens the third loader
        // by hand.
        String out = HostSession.run(lines("op: /give mako galaxy-mod:chunk_loader 3",
                "mako use ~2 ~-1 ~0", "mako use ~-2 ~-1 ~0", "mako use ~0 ~-1 ~2", "mako hold 1", "mako use ~0 ~ ~2"));
        assertTrue(out.contains("[mako] Chunk loader working"), out);
        // two loaders a player; the third is placed but does not load
        assertTrue(out.contains("[mako] Chunk loader limit"), out);
        assertTrue(out.matches("(?s).*mako used 0 minecraft:air on galaxy-mod:chunk_loader at .*: CONSUME.*"), out);
    }

    @Test
    void roadRefusesThePlacement() {
        // at the spawn: the road's zone rights refuse the exchange; the item stays in the hand
        String out = HostSession.run("mako status", "op: /give mako galaxy-mod:exchange", "mako use ~2 ~-1 ~0", "mako status");
        assertTrue(out.contains("[mako] Road protected"), out);
        assertTrue(out.contains(": FAIL"), out);
        // A refused placement consumes nothing.
        assertTrue(out.contains("holds 1 galaxy-mod:exchange"), out);
        assertFalse(out.contains("opened"), out);
    }
}
