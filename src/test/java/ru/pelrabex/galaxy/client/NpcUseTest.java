package ru.pelrabex.galaxy.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Capital NPCs used by the client's right click (interactEntityAtLocation, then interactEntity, to the server's
 * handler and the bot's interactMob): out of reach nothing opens; in reach the union bot opens its page (and
 * takes a quest), the trader its search board.
 */
class NpcUseTest {
    @Test
    void unionBotOpensItsPageInReach() {
        String out = ClientSession.run("click Welcome skip", "server op: /galaxy unions here", "interact Медик",
                "server op: /tp Alice -22 64 22", "interact Медик", "click Union quest");
        int near = out.indexOf("commands.teleport.success");
        assertFalse(out.substring(0, near).contains("=== screen UnionScreen"), out);
        assertTrue(out.indexOf("=== screen UnionScreen: Union title") > near, out);
        assertTrue(out.contains("  Medic about\n"), out);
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
}
