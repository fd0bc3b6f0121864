package ru.pelrabex.galaxy.cmd;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.impl.networking.PayloadChannel;
import net.minecraft.class_1928;
import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.net.RespawnChoicePayload;

/** /killme through KillMeCommand: death (the drop roll), then the respawn request. */
class KillMeTest {

    @Test
    void killedPlayerRespawnsOnRequest() {
        // The first respawn comes before the death and is refused at full health.
        String out = HostSession.run("kim: hi", "kim respawn", "kim: /killme", "kim respawn");
        assertTrue(out.contains("[Server] kim is not respawned (health 20.0)"), out);
        assertTrue(out.contains("[kim] death.attack.genericKill"), out);
        assertTrue(out.contains("[kim] Death kept"), out);
        assertTrue(out.contains("[Server] kim respawned at 0 64 0"), out);
    }

    /** Three kills of players without karma raise the killer's karma (drop chance 18 %): at his death the roll drops some of 36 stacks and keeps the rest, the offhand (a stack clicked there) out of the roll (DeathDropGateMixin); all come back with the respawn. */
    @Test
    void karmaRaisesTheDropRollTheOffhandIsKept() {
        List<String> lines = new ArrayList<>(List.of("op: hi", "op: /galaxy give build 100000000 op", "op: /newland"));
        for (String victim : new String[] {"kva", "kvb", "kvc"}) {
            lines.addAll(List.of(victim + ": hi", "op: /galaxy give build 100000 " + victim, victim + ": /newland"));
            for (int i = 0; i < 40; i++) lines.addAll(List.of("op hit " + victim, "tick 11"));
        }
        // 2304 bones are 36 stacks of 64. Clicks 36 and 45 move one stack into the offhand slot.
        lines.addAll(List.of("op: /galaxy exchange stock ogre_bone 5000", "op: /galaxy money 1000000 op", "op: /galaxy buy ogre_bone 2304",
                "op click 36", "op click 45", "op: /killme", "op respawn", "op screen"));
        String out = HostSession.run(lines.toArray(String[]::new));
        assertTrue(out.contains("[op] Death dropped: "), out);
        assertTrue(out.contains("[Server] op respawned at 0 64 0"), out);
        // the inventory screen's slots: 9-44 the main inventory and the hotbar, 45 the offhand
        String slots = out.substring(out.lastIndexOf("[Server] op in class_1723, slots"));
        assertTrue(slots.contains("45: 64 galaxy-mod:ogre_bone"), out);
        // Only the first line of the slot dump is scanned.
        Matcher slot = Pattern.compile("(\\d+): 64 galaxy-mod:ogre_bone").matcher(slots.substring(0, slots.indexOf('\n')));
        int kept = 0;
        while (slot.find()) if (Integer.parseInt(slot.group(1)) < 45) kept++;
        // The roll must drop some stacks and keep others, neither all nor none.
        assertTrue(kept > 1 && kept < 36, out);
    }

    /** With the keepInventory game rule on, a death keeps every stack whatever the roll's chance (DeathDropGateMixin leaves it to Minecraft). */
    @Test
    void keepInventoryRuleKeepsEverything() {
        // The config is shared by the whole run, so the chance is put back in finally.
        int chance = GalaxyConfig.get().deathBaseDropChance;
        String out;
        try {
            out = HostSteps.run("kik: hi", "op: /give kik galaxy-mod:ogre_bone 5", HostSteps.act(s -> {
                        // Without the rule, a chance of 100 would drop everything.
                        GalaxyConfig.get().deathBaseDropChance = 100;
                        s.method_3767().method_20746(class_1928.field_19389).method_20758(true, s);
                    }), "kik: /killme", "kik respawn", "kik screen");
        } finally {
            GalaxyConfig.get().deathBaseDropChance = chance;
        }
        assertFalse(out.contains("[kik] Death dropped"), out);
        // All five bones stay in slot 36.
        assertTrue(out.contains("[Server] kik in class_1723, slots [36: 5 galaxy-mod:ogre_bone]"), out);
    }

    /** The death screen's "death place" choice (RespawnChoicePayload) holds the respawn request for 200 ticks after the death (RespawnDelayMixin). */
    @Test
    void deathPlaceChoiceHoldsTheRespawn() {
        // the death screen's choice as kel's client sends it (the payload)
        String out = HostSteps.run("kel: hi", "kel: /killme",
                HostSteps.act(s -> PayloadChannel.receivePlay(HostSteps.player(s, "kel"), new RespawnChoicePayload("death"))),
                "kel respawn", "tick 200", "kel respawn");
        // Within 200 ticks of the death the request is held, and the player still has no health.
        assertTrue(out.contains("[Server] kel is not respawned (health 0.0)"), out);
        assertTrue(out.contains("[Server] kel respawned at 0 64 0"), out);
    }
}
