package ru.pelrabex.galaxy.cmd;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import ru.pelrabex.galaxy.HostSession;

/** /killme through KillMeCommand: death (the drop roll), then the respawn request. */
class KillMeTest {

    @Test
    void killedPlayerRespawnsOnRequest() {
        String out = HostSession.run("kim: hi", "kim respawn", "kim: /killme", "kim respawn");
        assertTrue(out.contains("[Server] kim is not respawned (health 20.0)"), out);
        assertTrue(out.contains("[kim] death.attack.genericKill"), out);
        assertTrue(out.contains("[kim] galaxy.death.kept"), out);
        assertTrue(out.contains("[Server] kim respawned at 0 64 0"), out);
    }

    /** Three kills of players without karma raise the killer's karma (drop chance 18 %): at his death the roll drops some of 36 stacks (DeathDropGateMixin) and keeps the rest through the respawn. */
    @Test
    void karmaRaisesTheDropRollAndTheRestIsKept() {
        List<String> lines = new ArrayList<>(List.of("op: hi", "op: /galaxy give build 100000 op", "op: /newland"));
        for (String victim : new String[] {"kva", "kvb", "kvc"}) {
            lines.addAll(List.of(victim + ": hi", "op: /galaxy give build 100000 " + victim, victim + ": /newland"));
            for (int i = 0; i < 20; i++) lines.addAll(List.of("op hit " + victim, "tick 11"));
        }
        lines.addAll(List.of("op: /galaxy exchange stock ogre_bone 5000", "op: /galaxy money 1000000 op", "op: /galaxy buy ogre_bone 2304",
                "op: /killme", "op respawn", "leave op", "/galaxy inv op"));
        String out = HostSession.run(lines.toArray(String[]::new));
        assertTrue(out.contains("[op] galaxy.death.dropped"), out);
        assertTrue(out.contains("[Server] op respawned at 0 64 0"), out);
        Matcher kept = Pattern.compile("\\[Server\\] op: инвентарь \\((\\d+)\\)").matcher(out);
        assertTrue(kept.find() && Integer.parseInt(kept.group(1)) > 0 && Integer.parseInt(kept.group(1)) < 36, out);
    }
}
