package ru.pelrabex.galaxy.quest;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSteps;

/**
 * The miner's first step (a thousand stone broken, 256 cobblestone handed in): stone mined with a pickaxe (a pickaxe
 * block: its speed, and its drop, cobblestone) brings the last stone and the last cobblestone; broken by hand (which
 * does not harvest it) it counts but drops nothing, and the miner asks for the one missing.
 */
class MinedStoneHandInTest {

    /** The player saved on that step breaks the grass, then the stone under it, with the pickaxe (hotbar slot 0) or his hand (slot 8), then answers the miner. */
    private static String mine(String nick, boolean pickaxe) {
        // The two variants use separate ground. 255 cobblestone is one short of 256. The 1000th
        // stone comes from the stone broken here. Slot 8 is the empty hand.
        int x = pickaxe ? 6600 : 6700;
        // saved on the current chain's first miner step, 999 stone broken
        return HostSteps.run(RedstoneBlockQuestTest.saved(nick, "miner", 0, 999, false), nick + ": hi", "op: /galaxy unions here",
                "op: /tp " + nick + " " + x + " 64 6600", "op: /give " + nick + " galaxy-mod:steel_pickaxe",
                "op: /give " + nick + " minecraft:cobblestone 255", nick + " hold " + (pickaxe ? 0 : 8),
                nick + " break " + (x + 1) + " 63 6600", "tick 12", nick + " break " + (x + 1) + " 62 6600", "tick 12",
                HostSteps.walkToItems(nick), RedstoneBlockQuestTest.answer(nick, "miner"));
    }

    @Test
    void minedStoneBringsTheLastCobblestone() {
        String out = mine("mna", true);
        // 6 ticks with the steel pickaxe, which also harvests the stone.
        assertTrue(out.contains("[Server] mna broke minecraft:stone at 6601 62 6600 (6 ticks)"), out);
        // The mined stone dropped the 256th cobblestone, so the hand-in succeeded.
        assertTrue(out.contains("[mna] <Шахтёр> Taken items"), out);
    }

    @Test
    void stoneBrokenByHandDropsNothing() {
        String out = mine("mnb", false);
        // 150 ticks by hand, and no drop.
        assertTrue(out.contains("[Server] mnb broke minecraft:stone at 6701 62 6600 (150 ticks)"), out);
        // The stone still counts toward the thousand, but the miner asks for the one cobblestone
        // missing.
        assertTrue(out.contains("[mnb] <Шахтёр> Quest need: Quest item: block.minecraft.cobblestone, 1"), out);
    }
}
