package ru.pelrabex.galaxy.pvp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** Hits (AttackEntityCallback, PlayerEntity.attack, damage) between players: the PvP gate, the kill's head, bounty and karma. */
class PvpKillTest {

    /** alice and bob at level 5 and away from the spawn, then the lines. */
    private static String run(String... then) {
        List<String> lines = new ArrayList<>(List.of("alice: hi", "bob: hi", "carol: hi"));
        for (String nick : new String[] {"alice", "bob"}) lines.add("op: /galaxy give build 100000 " + nick);
        lines.addAll(List.of(then));
        return HostSession.run(lines.toArray(String[]::new));
    }

    @Test
    void killAwayFromSpawnTakesTheHeadWithTheBounty() {
        List<String> lines = new ArrayList<>(List.of("alice: /newland", "bob: /newland", "op: /galaxy money 500 carol", "carol: /bounty bob 100"));
        for (int i = 0; i < 20; i++) lines.addAll(List.of("alice hit bob", "tick 11"));
        lines.add("carol: /bounty");
        String out = run(lines.toArray(String[]::new));
        assertTrue(out.contains("[Server] alice hit bob: health 20.0 -> 19.0"), out);
        assertTrue(out.contains("[bob] death.attack.player"), out);
        assertTrue(out.contains("[alice] galaxy.head.taken"), out);
        assertTrue(out.contains("[alice] galaxy.karma.gained"), out);
        assertTrue(out.contains("[carol] Bounty empty"), out);
    }

    @Test
    void hitAtSpawnIsRefused() {
        String out = run("alice hit bob");
        assertTrue(out.contains("[alice] galaxy.spawn.no_pvp"), out);
        assertTrue(out.contains("[Server] alice hit bob: health 20.0 -> 20.0"), out);
    }

    @Test
    void partyMembersCannotHurtEachOther() {
        String out = run("alice: /party invite bob", "bob: /party accept alice", "alice: /newland", "bob: /newland", "alice hit bob");
        assertTrue(out.contains("[alice] galaxy.party.no_friendly_fire"), out);
        assertFalse(out.contains("alice hit bob: health 20.0 -> 19.0"), out);
    }
}
