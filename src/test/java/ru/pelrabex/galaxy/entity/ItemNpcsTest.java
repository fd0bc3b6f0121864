/*
 * Each test builds one scripted session and checks its output text; engineer prefixes the lines
 * that give a player the engineer profession, a large build grant and land of his own. The tests
 * cover menus opening for the owner, refusal for another player, the level requirement, the wrench
 * taking a drone back, the defender's zone and vip needs, and the porter following a teleported
 * owner.
 */
package ru.pelrabex.galaxy.entity;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/**
 * Bots that items bring (the item's useOnBlock places the entity) and their use (the interact line: interactAt, then
 * interactMob): drone, android and porter open their menus for their owner; the defender stands in the owner's zone.
 */
class ItemNpcsTest {

    /** An engineer past the bots' level on land of his own, then the lines. */
    private static String engineer(String nick, String... then) {
        // The four setup lines always come first, in this order, before the caller's lines.
        List<String> lines = new ArrayList<>(List.of(nick + ": hi", "op: /galaxy profession engineer " + nick,
                "op: /galaxy give build 10000000 " + nick, nick + ": /newland"));
        lines.addAll(List.of(then));
        return HostSession.run(lines.toArray(String[]::new));
    }

    @Test
    void botsArePlacedAndOpenTheirMenus() {
        // The three bots go on three different spots next to the player, and the interactions
        // follow one tick later.
        String out = engineer("nba", "op: /give nba galaxy-mod:drone", "nba use ~2 ~-1 ~0", "op: /give nba galaxy-mod:android", "nba use ~3 ~-1 ~0",
                "op: /give nba galaxy-mod:porter", "nba use ~-2 ~-1 ~0", "tick 1",
                "nba interact Entity drone", "nba interact Entity android", "nba interact Entity porter");
        assertTrue(out.contains("[nba] Drone placed"), out);
        assertTrue(out.contains("[nba] Android placed"), out);
        assertTrue(out.contains("[Server] nba opened DroneScreenHandler (galaxy-mod:drone)"), out);
        assertTrue(out.contains("[Server] nba opened AndroidScreenHandler (galaxy-mod:android)"), out);
        assertTrue(out.contains("[Server] nba opened PorterScreenHandler (galaxy-mod:porter)"), out);
    }

    @Test
    void anotherPlayersBotsStayShut() {
        // nbc joins without the setup and is teleported onto nbb, so only ownership differs from
        // the accepted case.
        String out = engineer("nbb", "op: /give nbb galaxy-mod:android", "nbb use ~3 ~-1 ~0", "nbc: hi", "op: /tp nbc nbb",
                "nbc interact Entity android");
        assertTrue(out.contains("[nbc] Android not yours"), out);
        assertFalse(out.contains("nbc opened"), out);
    }

    @Test
    void botNeedsTheLevel() {
        // nbd gets no profession and no build grant, so using the drone on the block below him
        // ends in FAIL.
        String out = HostSession.run("nbd status", "nbd: /newland", "op: /give nbd galaxy-mod:drone", "nbd use ~2 ~-1 ~0");
        assertTrue(out.contains("[nbd] Bot too low"), out);
        assertTrue(out.contains("[Server] nbd used 1 galaxy-mod:drone on minecraft:field_10219 at "), out);
        assertTrue(out.contains(": FAIL"), out);
    }

    @Test
    void wrenchTakesTheDroneBack() {
        String out = engineer("nbe", "op: /give nbe galaxy-mod:drone", "nbe use ~2 ~-1 ~0", "op: /give nbe galaxy-mod:wrench",
                "nbe interact Entity drone", "nbe hold 1");
        // The interaction uses the wrench just given; afterwards slot 1 holds a drone again and no
        // drone menu was opened.
        assertTrue(out.contains("[Server] nbe used Entity drone: accepted"), out);
        assertTrue(out.contains("[Server] nbe holds 1 galaxy-mod:drone (slot 1)"), out);
        assertFalse(out.contains("nbe opened DroneScreenHandler"), out);
    }

    @Test
    void defenderStandsInTheOwnersZone() {
        // Only nbf is put in the vip group, after he claims a home zone; the defender is then used
        // on the block below him three along z.
        String out = engineer("nbf", "op: /tp nbf 3500 64 -3600", "nbf: /zone home", "op: /galaxy group vip nbf", "op: /give nbf galaxy-mod:defender", "nbf use ~0 ~-1 ~3");
        assertTrue(out.contains("[nbf] Defender placed: Default name home: nbf"), out);
        assertTrue(out.contains(": CONSUME"), out);
    }

    @Test
    void defenderNeedsVip() {
        // The same steps without the vip group end in the vip refusal.
        String out = engineer("nbg", "op: /tp nbg 4500 64 4600", "nbg: /zone home", "op: /give nbg galaxy-mod:defender", "nbg use ~0 ~-1 ~3");
        assertTrue(out.contains("[nbg] Defender need vip"), out);
    }

    @Test
    void porterCatchesUpWithItsOwner() {
        // out of reach right after its owner's teleport, in reach again once it has followed him
        String out = engineer("nbh", "op: /tp nbh 2000 64 2000", "op: /give nbh galaxy-mod:porter", "nbh use ~2 ~-1 ~0",
                "op: /tp nbh 2060 64 2000", "nbh interact Entity porter", "tick 40", "nbh interact Entity porter");
        // Right after a 60-block teleport the porter is out of reach and the use passes; after 40
        // ticks the use is accepted and the menu opens.
        assertTrue(out.contains("[Server] nbh used Entity porter: passed\n"), out);
        assertTrue(out.contains("[Server] nbh used Entity porter: accepted\n[Server] nbh opened PorterScreenHandler (galaxy-mod:porter)"), out);
    }
}
