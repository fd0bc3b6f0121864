package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Boss bars on the client's HUD (ServerBossBar's viewers, the bar packets, BossBarHud): the first steps' bar from the
 * join, Dracula's on the arena with its percent after a hit, the ogre chief's in his arena and gone outside it.
 */
class BossBarsTest {
    @Test
    void firstStepsBarFromTheJoin() {
        String out = ClientSession.run("click Welcome skip", "screen");
        // The HUD dump lists the bar's sprites and then its title line, in that order. The
        // first-steps bar stands full with 0 of 3.
        assertTrue(out.contains("=== no screen (HUD)\n  (boss_bar/green_background 100%)\n  First bar count: First places, 0, 3\n"), out);
    }

    @Test
    void draculaBarShowsHisHealth() {
        String out = ClientSession.runWithOps(Set.of("op", "alice"), "click Welcome skip", "/galaxy arena", "/galaxy dracula start",
                "tick 25", "hit Entity count dracula", "tick 2", "screen");
        // Only the last HUD dump is checked, the one taken after the hit.
        String hud = out.substring(out.lastIndexOf("=== no screen (HUD)"));
        // The backgrounds stay at 100% while both progress sprites drop to 99% after one hit.
        assertTrue(hud.contains("  (boss_bar/purple_background 100%)\n  (boss_bar/notched_10_background 100%)\n"
                + "  (boss_bar/purple_progress 99%)\n  (boss_bar/notched_10_progress 99%)\n  Entity count dracula\n"), out);
    }

    @Test
    void ogreChiefBarOnlyInHisArena() {
        // In creative: the chief, who sees her in his arena, leaves her alone (no death screen over the HUD).
        String out = ClientSession.runWithOps(Set.of("op", "alice"), "click Welcome skip", "/gamemode creative", "/tp Alice 130 64 133",
                "/summon galaxy-mod:ogre_chief 130 64 128", "tick 25", "screen", "/tp Alice 300 64 300", "tick 25", "screen");
        // Searching from the summon skips the earlier teleport into the arena, so this finds the
        // teleport out to 300, 64, 300.
        int left = out.indexOf("[Alice] commands.teleport.success.location.single", out.indexOf("commands.summon.success"));
        int bar = out.indexOf("  (boss_bar/red_progress 100%)\n  (boss_bar/notched_10_progress 100%)\n  Entity ogre chief\n");
        // The bar must show in the first screen, which comes before she leaves. bar > 0 also rules
        // out a missing bar (-1).
        assertTrue(bar > 0 && bar < left, out);
        // The last HUD dump comes after she has left the arena, so no chief's bar may be in it.
        assertFalse(out.substring(out.lastIndexOf("=== no screen (HUD)")).contains("ogre chief"), out);
    }

    @Test
    void ogreChiefBarLeavesForTheNetherAndComesBack() {
        // The chief's refresh walks his own world: in the nether she leaves his bar as she stops tracking him.
        String out = ClientSession.runWithOps(Set.of("op", "alice"), "click Welcome skip", "/gamemode creative", "/tp Alice 128 64 131",
                "/summon galaxy-mod:ogre_chief 127 64 126", "tick 25", "screen", "/execute in minecraft:the_nether run tp Alice 10 130 10",
                "tick 25", "screen", "/execute in minecraft:overworld run tp Alice 128 64 131", "tick 25", "screen");
        String bar = "  (boss_bar/red_progress 100%)\n  (boss_bar/notched_10_progress 100%)\n  Entity ogre chief\n";
        // The first teleport after the summon goes to the nether, and the next one brings her
        // back.
        int nether = out.indexOf("[Alice] commands.teleport.success", out.indexOf("commands.summon.success"));
        int back = out.indexOf("[Alice] commands.teleport.success", nether + 1);
        // The three slices are before the nether, in the nether and after the return: the bar,
        // then no bar, then the bar again.
        assertTrue(out.substring(0, nether).contains(bar) && !out.substring(nether, back).contains("ogre chief") && out.substring(back).contains(bar), out);
    }
}
