package ru.pelrabex.galaxy.cmd;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.impl.networking.PayloadChannel;
import net.fabricmc.loader.impl.launch.Main;
import net.minecraft.class_1713;
import net.minecraft.class_3176;
import net.minecraft.class_3222;
import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.net.RespawnChoicePayload;

/** /killme through KillMeCommand: death (the drop roll), then the respawn request. */
class KillMeTest {

    @Test
    void killedPlayerRespawnsOnRequest() {
        String out = HostSession.run("kim: hi", "kim respawn", "kim: /killme", "kim respawn");
        assertTrue(out.contains("[Server] kim is not respawned (health 20.0)"), out);
        assertTrue(out.contains("[kim] death.attack.genericKill"), out);
        assertTrue(out.contains("[kim] Death kept"), out);
        assertTrue(out.contains("[Server] kim respawned at 0 64 0"), out);
    }

    /** Three kills of players without karma raise the killer's karma (drop chance 18 %): at his death the roll drops some of 36 stacks and keeps the rest, the offhand (a stack clicked there) out of the roll (DeathDropGateMixin); all come back with the respawn. */
    @Test
    void karmaRaisesTheDropRollTheOffhandIsKept() throws IOException {
        List<String> lines = new ArrayList<>(List.of("op: hi", "op: /galaxy give build 100000000 op", "op: /newland"));
        for (String victim : new String[] {"kva", "kvb", "kvc"}) {
            lines.addAll(List.of(victim + ": hi", "op: /galaxy give build 100000 " + victim, victim + ": /newland"));
            for (int i = 0; i < 40; i++) lines.addAll(List.of("op hit " + victim, "tick 11"));
        }
        lines.addAll(List.of("op: /galaxy exchange stock ogre_bone 5000", "op: /galaxy money 1000000 op", "op: /galaxy buy ogre_bone 2304",
                "click op 36", "click op 45", "op: /killme", "op respawn", "op screen"));
        String out = session(lines.toArray(String[]::new));
        assertTrue(out.contains("[op] Death dropped: "), out);
        assertTrue(out.contains("[Server] op respawned at 0 64 0"), out);
        // the inventory screen's slots: 9-44 the main inventory and the hotbar, 45 the offhand (read before leaving:
        // a player who leaves with a combat tag drops his things, FleeGuard)
        String slots = out.substring(out.indexOf("[Server] op in "));
        assertTrue(slots.contains("45: 64 galaxy-mod:ogre_bone"), out);
        Matcher slot = Pattern.compile("(\\d+): 64 galaxy-mod:ogre_bone").matcher(slots.substring(0, slots.indexOf('\n')));
        int kept = 0;
        while (slot.find()) if (Integer.parseInt(slot.group(1)) < 45) kept++;
        assertTrue(kept > 1 && kept < 36, out);
    }

    /** The death screen's "death place" choice (RespawnChoicePayload) holds the respawn request for 200 ticks after the death (RespawnDelayMixin). */
    @Test
    void deathPlaceChoiceHoldsTheRespawn() throws IOException {
        String out = session("kel: hi", "kel: /killme", "choice kel death", "kel respawn", "tick 200", "kel respawn");
        assertTrue(out.contains("[Server] kel is not respawned (health 0.0)"), out);
        assertTrue(out.contains("[Server] kel respawned at 0 64 0"), out);
    }

    /** A session as HostSession runs it, where "choice <nick> <choice>" is that player's client sending its respawn choice (the payload) and "click <nick> <slot>" its click on a slot of its open screen (the click packet's onSlotClick). */
    private static synchronized String session(String... lines) throws IOException {
        System.setProperty("host.seed", "1");
        Main.initialize();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            class_3176 server = new class_3176(Files.createTempDirectory("galaxy-world"), Set.of("op"));
            server.run(new BufferedReader(new StringReader(String.join("\n", lines))) {
                @Override
                public String readLine() throws IOException {
                    String line = super.readLine();
                    while (line != null && (line.startsWith("choice ") || line.startsWith("click "))) {
                        String[] words = line.split(" ");
                        class_3222 player = server.method_3760().method_14566(words[1]);
                        if (words[0].equals("choice")) PayloadChannel.receivePlay(player, new RespawnChoicePayload(words[2]));
                        else player.field_7512.method_7593(Integer.parseInt(words[2]), 0, class_1713.field_7790, player);
                        line = super.readLine();
                    }
                    return line;
                }
            });
        } finally {
            System.setOut(out);
        }
        String text = printed.toString(StandardCharsets.UTF_8);
        out.print(text);
        return text;
    }
}
