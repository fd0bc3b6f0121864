package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The scoreboard's teams as clients show them: karma's team (Karma.paint) marks its member's name tag red with its
 * tag, a player without karma stays plain; the hunter's own set (ProfessionArmorMechanics.hideName) hides his name tag,
 * the set on another profession does not.
 */
class TeamNamesTest {
    /** The labels of the last HUD frame printed. */
    private static String lastHud(String out) {
        // Takes the frame of the final "screen", so frames drawn before the players arrived are
        // ignored.
        return out.substring(out.lastIndexOf("=== no screen (HUD)"));
    }

    @Test
    void karmaMarksTheNameRed() {
        List<String> lines = new ArrayList<>(List.of("click Welcome skip"));
        // Each player joins by saying hi, gets build points and claims land with /newland.
        for (String nick : new String[] {"tked", "tkat"}) lines.addAll(List.of("server " + nick + ": hi", "server op: /galaxy give build 100000 " + nick, "server " + nick + ": /newland"));
        lines.add("server op: /tp tkat tked");
        // 40 hits, 11 server ticks apart, are sent before the karma check.
        for (int i = 0; i < 40; i++) lines.addAll(List.of("server tked hit tkat", "server tick 11"));
        // tkat respawns after the hits, then both are brought to Alice for the final frame.
        lines.addAll(List.of("server tkat respawn", "server op: /tp tked Alice", "server op: /tp tkat Alice", "screen"));
        String out = ClientSession.run(lines.toArray(String[]::new));
        assertTrue(out.contains("[tked] Karma gained"), out);
        String hud = lastHud(out);
        // The team tag comes directly before the name, with its own colour.
        assertTrue(hud.contains("  label: Karma tagtked (colours: Karma tag dark_red, tked red)\n"), out);
        assertTrue(hud.contains("  label: tkat\n"), out);
    }

    @Test
    void hunterSetHidesTheNameTag() {
        // Only thun is made a hunter. tpal wears the same set under another profession.
        List<String> lines = new ArrayList<>(List.of("click Welcome skip", "server thun: hi", "server tpal: hi", "server op: /galaxy profession hunter thun"));
        for (String nick : new String[] {"thun", "tpal"}) {
            for (String piece : new String[] {"helmet", "chestplate", "leggings", "boots"}) lines.add("server op: /give " + nick + " galaxy-mod:hunter_" + piece);
            // The four pieces sit in hotbar slots 0 to 3 in the order given, and each is worn from
            // the hand.
            for (int slot = 0; slot < 4; slot++) lines.addAll(List.of("server " + nick + " hold " + slot, "server " + nick + " wear"));
            lines.add("server op: /tp " + nick + " Alice");
        }
        lines.addAll(List.of("tick 20", "screen"));
        String out = ClientSession.run(lines.toArray(String[]::new));
        String hud = lastHud(out);
        // thun's label must be absent entirely, not just uncoloured.
        assertTrue(!hud.contains("label: thun"), out);
        assertTrue(hud.contains("  label: tpal\n"), out);
    }
}
