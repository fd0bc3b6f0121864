/*
 * Exercises player-versus-player hits through one shared helper that brings in both fighters plus
 * carol and raises the two fighters past the PvP level gate. The three tests cover a kill away
 * from spawn that pays a bounty and karma, a hit at spawn that is refused, and a hit between party
 * members that is blocked.
 */
package ru.pelrabex.galaxy.pvp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** Hits (AttackEntityCallback, PlayerEntity.attack, damage) between players: the PvP gate, the kill's head, bounty and karma. */
class PvpKillTest {

    /** The two players past the PvP gate's level, then the lines (nicks differ by test: combat tags outlive a session). */
    private static String run(String a, String b, String... then) {
        // Carol joins in every test, but only the bounty test uses her.
        List<String> lines = new ArrayList<>(List.of(a + ": hi", b + ": hi", "carol: hi"));
        for (String nick : new String[] {a, b}) lines.add("op: /galaxy give build 100000 " + nick);
        lines.addAll(List.of(then));
        return HostSession.run(lines.toArray(String[]::new));
    }

    @Test
    void killAwayFromSpawnTakesTheHeadWithTheBounty() {
        // /newland takes both fighters away from spawn; carol then pays 100 of her 500 to put a
        // bounty on bob.
        List<String> lines = new ArrayList<>(List.of("alice: /newland", "bob: /newland", "op: /galaxy money 500 carol", "carol: /bounty bob 100"));
        for (int i = 0; i < 40; i++) lines.addAll(List.of("alice hit bob", "tick 11"));
        lines.add("carol: /bounty");
        String out = run("alice", "bob", lines.toArray(String[]::new));
        // One hit takes 1 health, 20.0 to 19.0, so the 40 hits spaced by ticks are more than
        // enough for the kill.
        assertTrue(out.contains("[Server] alice hit bob: health 20.0 -> 19.0"), out);
        assertTrue(out.contains("[bob] death.attack.player"), out);
        assertTrue(out.contains("[alice] Head taken: bob, 150"), out);
        assertTrue(out.contains("[alice] Karma gained: 100, 100, 10"), out);
        // The bounty was claimed by the kill, so carol's listing is now empty.
        assertTrue(out.contains("[carol] Bounty empty"), out);
    }

    @Test
    void hitAtSpawnIsRefused() {
        // Without /newland both players stay at spawn, where the hit is refused and health stays
        // at 20.0.
        String out = run("dan", "eve", "dan hit eve");
        assertTrue(out.contains("[dan] Spawn no pvp"), out);
        assertTrue(out.contains("[Server] dan hit eve: health 20.0 -> 20.0"), out);
    }

    @Test
    void partyMembersCannotHurtEachOther() {
        // Both move off spawn before the hit, so only the party rule can refuse it.
        String out = run("fay", "gus", "fay: /party invite gus", "gus: /party accept fay", "fay: /newland", "gus: /newland", "fay hit gus");
        assertTrue(out.contains("[fay] Party no friendly fire"), out);
        // The hit must not reduce health, which rules out a refusal message sent while damage
        // still went through.
        assertFalse(out.contains("fay hit gus: health 20.0 -> 19.0"), out);
    }
}
