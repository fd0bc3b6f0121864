package ru.pelrabex.galaxy;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1297;
import net.minecraft.class_1590;
import net.minecraft.class_1642;

/** Mixin rules' own cases (race, perk, place...) set up from the server start's lines (README "Mixin rules from the starts"). */
class MixinCasesTest {

    /** In the lagoon's water, off the ground, an amphibian digs a pier post five times faster than a human (AmphibianMiningSpeedMixin). */
    @Test
    void amphibianDigsFastSwimming() {
        // amsb is given no race, so he is the human measure: 60 vs 300 ticks is five times faster.
        String out = HostSession.run("amsa: hi", "amsb: hi", "op: /galaxy races", "op: /galaxy race amphibian amsa",
                "op: /tp amsa -70.5 62.5 -49.5", "op: /tp amsb -70.5 62.5 -48.5", "tick 1", "amsa break -72 62 -49", "amsb break -72 62 -49");
        assertTrue(out.contains("[Server] amsa did not break galaxy-mod:palm_log at -72 62 -49 (60 ticks)"), out);
        assertTrue(out.contains("[Server] amsb did not break galaxy-mod:palm_log at -72 62 -49 (300 ticks)"), out);
    }

    /** A summoned zombie may be made to break doors (setCanBreakDoors, as its saved CanBreakDoors does); a zombified piglin may not (PiglinDoorMixin). */
    @Test
    void zombifiedPiglinKeepsDoors() {
        // Index 0 is the zombie, 1 the class_1590.
        boolean[] breaks = new boolean[2];
        String out = HostSteps.run("op: /summon minecraft:zombie 3001 64 3000", "op: /summon minecraft:field_6050 3003 64 3000", HostSteps.act(s -> {
            for (class_1297 e : s.method_30002().method_27909()) if (e instanceof class_1642 zombie) {
                // Both get method_7201(true); only the zombie's method_7211 is expected to read
                // true.
                zombie.method_7201(true);
                breaks[zombie instanceof class_1590 ? 1 : 0] = zombie.method_7211();
            }
        }));
        assertTrue(out.contains("[op] commands.summon.success"), out);
        assertArrayEquals(new boolean[] {true, false}, breaks, out);
    }

    /** A player teleported into a block may not move on inside it (StrictClipMixin; Minecraft's check lets a step within a block he is already in), but may step out. */
    @Test
    void noStepInsideABlock() {
        // The limestone goes at 3002 63 3000, then stca is teleported inside its block before he
        // moves.
        String out = HostSession.run("stca: hi", "op: /tp stca 3000 64 3000", "op: /give stca galaxy-mod:limestone", "stca use 3002 63 3000",
                "op: /tp stca 3002.5 64 3000.5", "stca move 3002.5 64 3000.7", "stca move 3002.5 64 3001.5");
        // The move to z 3000.7 stays within the block and is refused, so he is still at 3000.5;
        // the move to 3001.5 is accepted.
        assertTrue(out.contains("[Server] stca is at 3002.5 64.0 3000.5 in minecraft:overworld"), out);
        assertTrue(out.contains("[Server] stca is at 3002.5 64.0 3001.5 in minecraft:overworld"), out);
    }

    /** A raider's nuclear blast by a home (its edge on a chunk's: the blast's probed blocks reach into it) raids it; the loot he leaves there (his flight's drop, thrown about), picked up by another player who walks to it, tags that one too (ZoneLootPickupMixin). */
    @Test
    void lootFromARaidedHomeTagsTheLooter() {
        // zlr sets the bomb 60 blocks east of zlo's home and is teleported away for the 140 ticks;
        // he then leaves, so his drop is the loot zll walks to.
        String out = HostSteps.run("zlo: hi", "op: /galaxy give build 100000 zlo", "op: /tp zlo 2995 64 2995", "zlo: /zone home", "zlr: hi",
                "op: /galaxy give build 100000 zlr", "op: /tp zlr 3050 64 2995", "op: /give zlr galaxy-mod:plutonium_bomb", "op: /give zlr minecraft:field_8884",
                "zlr use 3056 63 2995", "zlr hold 1", "zlr use 3056 64 2995", "op: /tp zlr op", "tick 140", "zll: hi", "op: /tp zlr 2995 64 2995",
                "op: /tp zll 2995 64 2995", "op: /tp zlo op", "leave zlr", "tick 60", HostSteps.walkToItems("zll"), "zll status");
        // Both the raider and the looter are tagged.
        assertTrue(out.contains("[zlr] Raid open: 3"), out);
        assertTrue(out.contains("[zll] Raid open: 3"), out);
        // zll holds the item only zlr was given, so the loot was picked up.
        assertTrue(out.contains("[Server] zll: health 20.0, food 20, effects [], holds 1 minecraft:field_8884,"), out);
    }
}
