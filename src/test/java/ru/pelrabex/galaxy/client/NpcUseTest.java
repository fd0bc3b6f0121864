/*
 * Each test builds or brings in an NPC and uses it by name once while out of reach, then moves
 * within reach and uses it again. The output is split at the message that marks the move: no
 * screen of that kind may appear before it, and the screen's title and one line of its contents
 * must appear after it.
 */
package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Capital NPCs used by the client's right click (interactEntityAtLocation, then interactEntity, to the server's
 * handler and the bot's interactMob, or Fabric's UseEntityCallback): out of reach nothing opens; in reach the union
 * bot opens its page (and takes a quest), the trader its search board, a race bot its race's page, another player the
 * player menu, the suit vendor on Enigma (reached through the portal) its shop, and the pawn broker his screen.
 */
class NpcUseTest {
    @Test
    void unionBotOpensItsPageInReach() {
        String out = ClientSession.run("click Welcome skip", "server op: /galaxy unions here", "interact Медик",
                "server op: /tp Alice -22 64 22", "interact Медик", "click Union quest");
        // The teleport's success message marks where the out-of-reach try ends and the in-reach
        // try begins.
        int near = out.indexOf("commands.teleport.success");
        assertFalse(out.substring(0, near).contains("=== screen UnionScreen"), out);
        assertTrue(out.indexOf("=== screen UnionScreen: Union title") > near, out);
        assertTrue(out.contains("  Medic about\n"), out);
        // The quest button's click must bring the bot's chat line to Alice.
        assertTrue(out.contains("[Alice] <Медик> Begin medic"), out);
    }

    @Test
    void traderOpensTheSearchBoardInReach() {
        String out = ClientSession.run("click Welcome skip", "server op: /galaxy market", "interact Торговка",
                "server op: /tp Alice 61 64 -54", "interact Торговка");
        int near = out.indexOf("commands.teleport.success");
        assertFalse(out.substring(0, near).contains("=== screen TraderScreen"), out);
        assertTrue(out.indexOf("=== screen TraderScreen: Trader title") > near, out);
        assertTrue(out.contains("  Trader nothing\n"), out);
    }

    @Test
    void raceBotOpensTheRacePageInReach() {
        String out = ClientSession.run("click Welcome skip", "server op: /galaxy races", "server tick 240", "interact Человек",
                "server op: /tp Alice -64 64 -84", "interact Человек");
        int near = out.indexOf("commands.teleport.success");
        assertFalse(out.substring(0, near).contains("=== screen GalaxyScreen"), out);
        assertTrue(out.indexOf("=== screen GalaxyScreen: Screen title") > near, out);
        assertTrue(out.contains("  Plus 0\n"), out);
    }

    @Test
    void anotherPlayerOpensThePlayerMenuInReach() {
        String out = ClientSession.run("click Welcome skip", "server bob: hi", "server op: /tp bob 20 64 0", "interact bob",
                "server op: /tp bob Alice", "interact bob");
        // The .entity key matches only the second teleport, bob to Alice, because the first one,
        // to coordinates, reports a location key; so near falls between the two interacts.
        int near = out.indexOf("commands.teleport.success.entity");
        assertFalse(out.substring(0, near).contains("=== screen PlayerMenuScreen"), out);
        assertTrue(out.indexOf("=== screen PlayerMenuScreen: Player menu title: ") > near, out);
        assertTrue(out.contains("  [Player menu trade]\n"), out);
    }

    @Test
    void suitVendorOnEnigmaOpensItsShopInReach() {
        // The two moves and the server tick take Alice through the portal before the first try,
        // and the later move brings her within reach.
        String out = ClientSession.runWithOps(java.util.Set.of("op", "alice"), "click Welcome skip", "server tick 200",
                "server op: /tp Alice -16.5 64 -50", "server Alice move -16.5 64 -54.5", "server Alice move -16.5 63 -54.5", "server tick 1", "interact Снабженец",
                "server Alice move 0.5 101 -2.5", "interact Снабженец");
        // Here the server's position report for that move, naming the enigma dimension, is the
        // divider instead of a teleport message.
        int near = out.indexOf("[Server] Alice is at 0.5 101.0 -2.5 in galaxy-mod:enigma");
        assertTrue(near > 0, out);
        assertFalse(out.substring(0, near).contains("=== screen SuitShopScreen"), out);
        assertTrue(out.indexOf("=== screen SuitShopScreen: Vendor title") > near, out);
        assertTrue(out.contains("  Item acid suit helmet\n"), out);
    }

    @Test
    void pawnBrokerOpensThePawnScreenAndAnEmptyTraySellsNothing() {
        // The pawnshop is built with here and no move follows, so there is no out-of-reach try;
        // the sell click on the empty tray must bring the server's refusal.
        String out = ClientSession.run("click Welcome skip", "server op: /galaxy pawnshop here", "interact Скупщик", "click Pawn sell");
        assertTrue(out.contains("=== screen PawnScreen: Pawn title"), out);
        assertTrue(out.contains("[Alice] Pawn empty"), out);
    }
}
