package ru.pelrabex.galaxy.entity;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSteps;

/** The mod's melee mobs: they go to a player they target and hit him, strike back when hurt, a piranha bites in water, a varan blinks. */
class MobMeleeTest {

    /** At midnight a goblin summoned a few blocks off walks up to a player of level 3 or more and hits him. */
    @Test
    void aGoblinWalksToAPlayerAtNightAndHitsHim() {
        // Keeps the goblin's starting value of method_23321 for the check after 100 ticks.
        double[] start = new double[1];
        String out = HostSteps.run("kai: hi", "op: /galaxy give build 100000 kai", "op: /time set midnight", "op: /tp kai -1700 64 -1700",
                "op: /summon galaxy-mod:goblin -1700 64 -1694", HostSteps.act(s -> start[0] = goblin(s).method_23321()), "tick 100", "kai status");
        assertTrue(out.contains("[Server] kai: health ") && !out.contains("[Server] kai: health 20.0"), out);
        // Summoned at -1694 with kai at -1700, the goblin must have come more than 3 of those 6
        // blocks toward him.
        assertTrue(goblin(ru.pelrabex.galaxy.HostSession.last).method_23321() < start[0] - 3, out);
    }

    /** The goblin's player target leaves gnomes out (GoblinEntity's predicate): a gnome beside it keeps his health (by day: no varans come). */
    @Test
    void goblinsLeaveAGnomeAlone() {
        // It is noon, and the gnome stands 3 blocks from the goblin; after 200 ticks he must be
        // unhurt.
        String out = HostSteps.run("gno: hi", "op: /galaxy give build 100000 gno", "op: /galaxy race gnome gno", "op: /time set noon",
                "op: /tp gno -1700 64 -1800", "op: /summon galaxy-mod:goblin -1700 64 -1797", "tick 200", "gno status");
        assertTrue(out.contains("[Server] gno: health 20.0"), out);
    }

    /** A moose never hunts, but one hit by a player takes him as its target (RevengeGoal) and hits back. */
    @Test
    void aMooseHitByAPlayerStrikesBack() {
        String out = HostSteps.run("pat: hi", "op: /tp pat -1700 64 -1900", "op: /summon galaxy-mod:moose -1697 64 -1900", "tick 100", "pat status",
                "pat hit Entity moose", "tick 120", "pat status");
        // pat is untouched before the hit, and the hit takes the moose from 40.0 to 39.0.
        assertTrue(out.contains("[Server] pat: health 20.0") && out.contains("[Server] pat hit Entity moose: health 40.0 -> 39.0"), out);
        // Only the output after the hit is checked for a status with lost health.
        assertTrue(out.substring(out.indexOf("pat hit Entity moose")).matches("(?s).*\\[Server\\] pat: health (?!20\\.0).*"), out);
    }

    /** A piranha swims to a player in its pool and bites him (its reach needs him in water). */
    @Test
    void aPiranhaBitesAPlayerInWater() {
        List<Object> lines = new ArrayList<>(List.of("wade: hi", "op: /galaxy give build 100000 wade"));
        // Fills a pool 9 by 7 and two deep (y 62 and 63) around wade and the piranha.
        for (int x = -1706; x <= -1698; x++) for (int z = -2003; z <= -1997; z++) for (int y = 62; y <= 63; y++) lines.add("op: /setblock " + x + " " + y + " " + z + " minecraft:field_10382");
        lines.addAll(List.of("op: /tp wade -1705.5 63 -2000.5", "op: /summon galaxy-mod:piranha -1701.5 62 -2000.5", "tick 200", "wade status"));
        String out = HostSteps.run(lines.toArray());
        assertTrue(out.contains("[Server] wade: health ") && !out.contains("[Server] wade: health 20.0"), out);
    }

    /**
     * A varan in a pen of stone 3 high looks up at a player on its wall and, at a blink roll (one in 300 ticks of its age, by
     * a chance of 1 in 5), blinks out beside him (VaranEntity.blinkTo); under a lid of glowstone in glass it never sees him.
     */
    @Test
    void aPennedVaranBlinksToAPlayerItSeesNotThroughGlass() {
        assertTrue(blinksOut(false));
        assertFalse(blinksOut(true));
    }

    /** Whether within 40 blink rolls (its age set to just before each) the varan left its pen, vic on the pen's east wall. */
    private static boolean blinksOut(boolean lid) {
        List<Object> lines = new ArrayList<>(List.of("vic: hi", "op: /galaxy give build 100000 vic"));
        // Stone on the four sides of -1695 -2100, three high (y 64 to 66), makes a pen one block
        // wide.
        for (int y = 64; y <= 66; y++) for (int[] d : new int[][] {{-1, 0}, {1, 0}, {0, -1}, {0, 1}}) lines.add("op: /setblock " + (-1695 + d[0]) + " " + y + " " + (-2100 + d[1]) + " minecraft:stone");
        // The lid goes in the pen's own column at y 66, over the varan.
        if (lid) lines.add("op: /setblock -1695 66 -2100 galaxy-mod:glowstone_in_glass");
        // vic stands on top of the east wall (block -1694, y 67).
        lines.addAll(List.of("op: /tp vic -1693.9 67 -2099.5", "op: /summon galaxy-mod:varan -1695 64 -2100", "tick 20"));
        boolean[] out = new boolean[1];
        // Setting the age to 299 before each tick makes that tick a blink roll; at 1 in 5, forty
        // rolls miss with odds 0.8^40, about 0.013%.
        for (int i = 0; i < 40; i++) lines.addAll(List.of(HostSteps.act(s -> varan(s).field_6012 = 299), "tick 1",
                HostSteps.act(s -> out[0] |= varan(s).method_31477() != -1695 || varan(s).method_31479() != -2100)));
        HostSteps.run(lines.toArray());
        return out[0];
    }

    /**
     * The first varan in the world's entity list; the test fails if there is none.
     */
    private static VaranEntity varan(net.minecraft.class_3176 server) {
        for (var e : server.method_30002().method_27909()) if (e instanceof VaranEntity varan) return varan;
        throw new AssertionError("no varan");
    }

    private static GoblinEntity goblin(net.minecraft.class_3176 server) {
        for (var e : server.method_30002().method_27909()) if (e instanceof GoblinEntity goblin) return goblin;
        throw new AssertionError("no goblin");
    }
}
