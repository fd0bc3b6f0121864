package ru.pelrabex.galaxy.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/**
 * Blocks read by their shapes, from the start's lines: the builder block lays only full cubes (BuilderBlockEntity.buildable),
 * a bucket's raycast crosses a bush's outline (offset by its position), a player walks through the bushes (no collision), a
 * jump vine holds by the centre of its support's face, a big bush stands two blocks high.
 */
class BlockShapesTest {

    /**
     * Planks go out east a block each step until spent; the chest (it has a block entity) and the torches north (no full
     * cube) are refused and drop with the builder.
     */
    @Test
    void builderBlockLaysOutFullBlocksAndDropsWhatItRefuses() {
        // The builder stands at 3502 64 3500, placed on the block below it, and lays four planks
        // east at 3503 to 3506. The fifth cell, 3507, stays empty.
        String out = HostSession.run("bob: hi", "op: /galaxy profession builder bob", "op: /tp bob 3500 64 3500", "op: /give bob galaxy-mod:builder_block",
                "op: /give bob minecraft:oak_planks 4", "op: /give bob minecraft:chest", "op: /give bob minecraft:torch 3", "bob use 3502 63 3500",
                "bob use 3502 64 3500", "bob click 55", "bob click 14", "bob click 56", "bob click 12", "bob click 57", "bob click 10", "bob button 0",
                "tick 40", "bob use 3506 64 3500", "bob use 3507 64 3500", "bob items");
        assertTrue(out.contains("[bob] Builder block done: 4"), out);
        assertTrue(out.contains("on minecraft:oak_planks at 3506 64 3500"), out);
        assertTrue(out.contains("on minecraft:air at 3507 64 3500"), out);
        // The report is cut at its first "]", so only the items near bob are checked. No entry may
        // hold a "]" of its own.
        String items = out.substring(out.indexOf("items near bob: [")).split("]")[0];
        assertTrue(items.contains("1 minecraft:chest at ") && items.contains("3 minecraft:torch at ") && items.contains("1 galaxy-mod:builder_block at "), out);
    }

    /** The bush and the big bush (its lower half) let a walker through; the stone behind them stops him. */
    @Test
    void playerWalksThroughBushesButNotStone() {
        // Half-block coordinates keep the walk on one straight line along z, through the bush at
        // 3502 and the big bush at 3504, into the stone at 3507.
        String out = HostSession.run("wa: hi", "op: /tp wa 3500.5 64 3500.5", "op: /setblock 3500 64 3502 galaxy-mod:bush",
                "op: /setblock 3500 64 3504 galaxy-mod:big_bush", "op: /setblock 3500 64 3507 minecraft:stone", "wa move 3500.5 64 3503.5",
                "wa move 3500.5 64 3505.5", "wa move 3500.5 64 3507.5");
        assertTrue(out.contains("wa is at 3500.5 64.0 3503.5 "), out);
        // past the big bush, and back there from the stone
        assertEquals(2, out.split("wa is at 3500.5 64.0 3505.5 ", -1).length - 1, out);
    }

    /** A big bush placed from its item stands two blocks high, is refused under stone (the item stays), and goes whole with its upper half. */
    @Test
    void bigBushStandsTwoHighIsRefusedUnderABlockAndGoesWholeWithItsUpperHalf() {
        // The stone at 3503 65 3502 takes the cell the second bush's upper half needs, so that
        // placement fails and the item stays. Holding the empty slot 1, the use on the upper half
        // passes.
        String out = HostSession.run("bb: hi", "op: /tp bb 3500 64 3500", "op: /give bb galaxy-mod:big_bush 2", "op: /setblock 3503 65 3502 minecraft:stone",
                "bb use 3500 63 3502", "bb use 3503 63 3502", "bb hold 1", "bb use 3500 65 3502", "bb break 3500 65 3502", "bb use 3500 64 3502");
        assertTrue(out.contains("bb used 2 galaxy-mod:big_bush on minecraft:field_10219 at 3500 63 3502: CONSUME"), out);
        assertTrue(out.contains("bb used 1 galaxy-mod:big_bush on minecraft:field_10219 at 3503 63 3502: FAIL"), out);
        assertTrue(out.contains("on galaxy-mod:big_bush at 3500 65 3502: PASS"), out);
        // Breaking the upper half at 65 clears the lower half at 64 as well.
        assertTrue(out.contains("on minecraft:air at 3500 64 3502: PASS"), out);
    }

    /** Aimed across a bush, a water bucket pours (the mod's raycast checks the zones first); in the spawn zone it is refused. */
    @Test
    void bucketAimedAcrossABushPoursOutsideTheSpawnZone() {
        // ali is out in the open and bu is in the spawn zone. Each looks across a bush two blocks
        // ahead, at ground four blocks away.
        String out = HostSession.run("ali: hi", "bu: hi", "op: /tp ali 3500 64 3500", "op: /tp bu 250 64 -260",
                "op: /setblock 3500 64 3502 galaxy-mod:bush", "op: /setblock 250 64 -258 galaxy-mod:bush", "op: /give ali minecraft:field_8705",
                "op: /give bu minecraft:field_8705", "ali look 3500 63 3504", "ali use", "bu look 250 63 -256", "bu use", "tick 5", "ali use 3500 64 3501");
        assertTrue(out.contains("[Server] ali used 1 minecraft:field_8705, holds 1 minecraft:field_8550"), out);
        assertTrue(out.contains("on minecraft:field_10382 at 3500 64 3501"), out);
        assertTrue(out.contains("[bu] Zone protected: Default name spawn: Server"), out);
        // bu still holds the item he started with, so the pour was refused and not just made.
        assertTrue(out.contains("[Server] bu used 1 minecraft:field_8705, holds 1 minecraft:field_8705"), out);
    }

    /**
     * The vine holds on each side face of stone by the face's sturdy centre (a power wire has none to hold it), and falls
     * where it hangs once the stone is broken.
     */
    @Test
    void jumpVineHoldsOnEachSideOfStoneButNotOnAWireAndFallsWithTheStone() {
        String out = HostSession.run("jv: hi", "op: /tp jv 3500 64 3500", "op: /setblock 3500 64 3505 minecraft:stone",
                "op: /setblock 3504 64 3505 galaxy-mod:power_wire", "op: /give jv galaxy-mod:jump_vine 6", "jv use 3500 64 3505 north",
                "jv use 3500 64 3505 south", "jv use 3500 64 3505 east", "jv use 3500 64 3505 west", "jv use 3504 64 3505 north",
                "jv break 3500 64 3505", "jv use 3500 64 3504", "jv use 3500 64 3506", "jv use 3501 64 3505", "jv use 3499 64 3505");
        // One CONSUME for each of the stone's four side faces.
        assertEquals(4, out.split("jump_vine on minecraft:stone at 3500 64 3505: CONSUME", -1).length - 1, out);
        assertTrue(out.contains("jump_vine on galaxy-mod:power_wire at 3504 64 3505: FAIL"), out);
        // These are the cells where the four vines hung. Once the stone is broken, each is air.
        for (String at : new String[] {"3500 64 3504", "3500 64 3506", "3501 64 3505", "3499 64 3505"})
            assertTrue(out.contains("jump_vine on minecraft:air at " + at + ": FAIL"), out);
    }
}
