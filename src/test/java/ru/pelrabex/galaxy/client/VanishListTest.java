package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * /galaxy vanish takes the player off the others' player list (the party tab's online players show it), /galaxy vanish
 * again puts him back (PlayerListS2CPacket.entryFromPlayer); a player who joins while he is hidden does not list him.
 */
class VanishListTest {
    /** What the party tab drew after its invite label (the online players first) in each of its frames, in order. */
    private static java.util.List<String> lists(String out, String screen) {
        java.util.List<String> lists = new java.util.ArrayList<>();
        // The search starts at at + 1 so the same header is not found twice.
        for (int at = out.indexOf(screen); at >= 0; at = out.indexOf(screen, at + 1)) {
            int label = out.indexOf("  PARTY INVITE LABEL\n", at);
            // A frame is skipped when it has no invite label before the next "===" header. The +3
            // steps past this frame's own "===".
            if (label < 0 || out.indexOf("===", at + 3) < label) continue;
            StringBuilder drawn = new StringBuilder();
            // This collects the two-space indented lines from the label on. The first unindented
            // line ends the frame.
            for (String line : out.substring(label).split("\n")) {
                if (!line.startsWith("  ")) break;
                drawn.append(line).append('\n');
            }
            lists.add(drawn.toString());
        }
        return lists;
    }

    @Test
    void vanishOffListsThePlayerAgain() {
        // vbob is an operator so that he can vanish. vcarl first acts while vbob is hidden, so he
        // joins without seeing him.
        String out = ClientSession.runWithOps(Set.of("op", "vbob"), "click Welcome skip", "server vbob: hi",
                "key open_menu", "click Tab party", "press ESCAPE",
                "server vbob: /galaxy vanish", "key open_menu", "click Tab party", "press ESCAPE",
                "as vcarl key open_menu", "as vcarl click Tab party",
                "server vbob: /galaxy vanish", "key open_menu", "click Tab party");
        assertTrue(out.contains("[vbob] Vanish on") && out.contains("[vbob] Vanish off"), out);
        java.util.List<String> alice = lists(out, "=== screen GalaxyScreen");
        // Alice opened the party tab three times: before, during and after the vanish.
        assertTrue(alice.size() == 3, out);
        // The indent and newline match vbob as a whole list entry, not as part of another name.
        assertTrue(alice.get(0).contains("  vbob\n") && !alice.get(1).contains("vbob") && alice.get(2).contains("  vbob\n"), out);
        // vcarl joined while vbob was hidden: his list has Alice, not vbob
        java.util.List<String> carl = lists(out, "=== vcarl: screen GalaxyScreen");
        assertTrue(!carl.isEmpty() && carl.get(carl.size() - 1).contains("  Alice\n"), out);
        assertFalse(carl.get(carl.size() - 1).contains("vbob"), out);
    }

    /** A vanished player (spectator mode) is not sent to another client: his name label is no longer drawn, and is again once he shows. */
    @Test
    void aVanishedPlayerIsNotDrawn() {
        String out = ClientSession.runWithOps(Set.of("op", "vbob"), "click Welcome skip", "server vbob: hi", "screen",
                "server vbob: /galaxy vanish", "screen", "server vbob: /galaxy vanish", "screen");
        int on = out.indexOf("[vbob] Vanish on"), off = out.indexOf("[vbob] Vanish off");
        assertTrue(on > 0 && off > on, out);
        // The span starts at vbob's chat line, so the label is seen before the vanish. Its absence
        // during the vanish then comes from vanishing.
        assertTrue(out.substring(out.indexOf("[Alice] Tag local vbob: hi"), on).contains("  label: vbob\n"), out);
        assertFalse(out.substring(on, off).contains("label: vbob"), out);
        assertTrue(out.substring(off).contains("  label: vbob\n"), out);
    }
}
